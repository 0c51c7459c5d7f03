/*
 * Shows the tags of one media in the inherited info table via TagTableModel, with InfoCellRenderer
 * on every column and dragging turned off. refresh loads the tags of the active media.
 * Active-media and media-changed events reload the model with the event's first media while the
 * panel is visible.
 */
package net.sf.brarevel.gui.view.info;

import javax.swing.table.TableColumn;

import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.view.Refreshable;
import net.sf.brarevel.gui.view.info.model.TagTableModel;
import net.sf.brarevel.gui.view.info.renderer.InfoCellRenderer;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class TagPanel extends DefaultInfoTablePanel implements Refreshable {

   @SuppressWarnings("unused")
   private static final Logger LOG = EmmiLogManager.getLogger(PropertiesPanel.class);
   private final TagTableModel tableModel;

   /**
    * Creates new panel showing the tags of the active media
    */
   public TagPanel() {

      this.tableModel = new TagTableModel();
      this.table.setModel(this.tableModel);
      // Overrides the drag enabled by the base table setup, so tag rows cannot be dragged out.
      this.table.setDragEnabled(false);

      // set the info cell renderer for each column
      for (int i = 0; i < this.table.getColumnCount(); i++) {
         TableColumn tc = this.table.getColumnModel().getColumn(i);
         tc.setCellRenderer(InfoCellRenderer.getInstance());
      }

      // register event listener
      AppEventListener appEventListener = new AppEventListener();
      EventManager.register(EventType.ACTIVE_MEDIA_CHANGED, appEventListener);
      EventManager.register(EventType.MEDIA_CHANGED, appEventListener);
   }

   @Override
   public void refresh() {

      // Unlike PropertiesPanel, the model is given media to load rather than only repainted.
      this.tableModel.updateModel(MediaManager.getActiveMedia());
   }

   private class AppEventListener implements EventListener {

      @Override
      public void receive(EventObject event) {

         if (TagPanel.this.isVisible()) {
            MediaEvent mediaEvent = (MediaEvent) event;
            if (mediaEvent.mediaList.contains(mediaEvent.getFirstMedia())) {
               // Loads the event's first media, not MediaManager's active media as refresh does.
               TagPanel.this.tableModel.updateModel(((MediaEvent) event).getFirstMedia());
            }
         }
      }
   }
}
