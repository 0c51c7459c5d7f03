/*
 * Base panel that shows HTML fetched for the active media's artist in a read-only editor pane
 * inside a scroll pane. Subclasses supply fetch. refresh shows a waiting message, then runs fetch
 * on a new low-priority thread through FinderRunnable, which writes the result into the pane. Each
 * refresh clears the status flag of the previous runnable, and a runnable whose flag is cleared
 * after its run starts drops its result. Active-media change events call refresh while the panel
 * is visible.
 */
package net.sf.brarevel.gui.view.info;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.html.HTMLEditorKit;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.utils.InternHyperlinkListener;
import net.sf.brarevel.gui.view.Refreshable;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public abstract class DefaultBrowserPanel extends JPanel implements Refreshable {

   @SuppressWarnings("unused")
   private static final Logger LOG = EmmiLogManager.getLogger(DefaultBrowserPanel.class);

   private final JScrollPane scrollPane;
   protected final JEditorPane browser;

   private FinderRunnable runnable = null;

   /**
    * Creates new panel for showing fetched html content
    */
   public DefaultBrowserPanel() {

      this.setBorder(BorderFactory.createEmptyBorder());
      this.setLayout(new BorderLayout());
      this.setBackground(COLORS.CONTENT_PANEL.createAWTColor());

      this.scrollPane = new JScrollPane();
      this.scrollPane.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
      this.scrollPane.setBorder(BorderFactory.createEmptyBorder());
      this.add(this.scrollPane, BorderLayout.CENTER);

      this.browser = new JEditorPane();
      this.scrollPane.setViewportView(this.browser);
      this.browser.setEditorKit(new HTMLEditorKit());
      this.browser.setEditable(false);
      this.browser.addHyperlinkListener(InternHyperlinkListener.getInstance());
      this.browser.setBorder(BorderFactory.createEmptyBorder());

      // register event listener
      AppEventListener appEventListener = new AppEventListener();
      EventManager.register(EventType.ACTIVE_MEDIA_CHANGED, appEventListener);
   }

   /**
    * Returns the HTML for the given media and runs on the worker thread; FinderRunnable turns a
    * null result or a thrown exception into an error page.
    */
   public abstract String fetch(Media media);

   @Override
   public void refresh() {

      Media media = MediaManager.getActiveMedia();
      // Fetching needs a visible panel and a non-empty artist; otherwise the pane is emptied.
      if (this.isVisible() && media != null && media.getArtist() != null && media.getArtist().length() > 0) {

         this.browser.setText("searching ... please wait!");

         // Marks the earlier runnable as outdated so that its result is discarded when it finishes
         // after this one.
         if (this.runnable != null) {
            this.runnable.status = false;
         }

         this.runnable = new FinderRunnable(media);

         Thread thread = new Thread(this.runnable);
         thread.setPriority(Thread.MIN_PRIORITY);
         thread.start();

      }
      else {
         this.browser.setText("");
      }
   }

   private class FinderRunnable implements Runnable {

      private final Media media;
      /**
       * Set true when run begins; refresh sets it false on the previous runnable to cancel the
       * display of its result.
       */
      public boolean status = false;

      public FinderRunnable(Media media) {
         this.media = media;
      }

      @Override
      public void run() {

         this.status = true;
         String html = null;
         try {
            html = fetch(this.media);
         }
         catch (Exception e) {
            // An exception becomes a page holding its message; a null result from fetch gets the
            // generic error page below.
            html = "<html><body><p>" + e.getMessage() + "</p></body></html>";
         }
         if (html == null) {
            html = "<html><body><p>error</p></body></html>";
         }

         // if status is still true then set html content 
         if (this.status) {
            DefaultBrowserPanel.this.browser.setText(html);
            this.status = false;
         }
      }
   }

   private class AppEventListener implements EventListener {

      @Override
      public void receive(EventObject event) {
         if (DefaultBrowserPanel.this.isVisible()) {
            refresh();
         }
      }
   }
}
