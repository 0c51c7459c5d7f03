/*
 * Shows media properties in the inherited info table through PropertiesTableModel, with
 * InfoCellRenderer on every column and a PropertiesPopupMenu attached. Pressing Delete removes the
 * selected row from the model. Active-media and media-changed events repaint all rows while the
 * panel is visible, and refresh does the same, so values are read again from the model rather than
 * handed new media.
 */
package net.sf.brarevel.gui.view.info;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.view.Refreshable;
import net.sf.brarevel.gui.view.info.model.PropertiesTableModel;
import net.sf.brarevel.gui.view.info.popup.PropertiesPopupMenu;
import net.sf.brarevel.gui.view.info.renderer.InfoCellRenderer;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class PropertiesPanel extends DefaultInfoTablePanel implements Refreshable {

   @SuppressWarnings("unused")
   private static final Logger LOG = EmmiLogManager.getLogger(PropertiesPanel.class);

   private final PropertiesTableModel tableModel;

   /**
    * Creates new panel for properties to manipulate
    */
   public PropertiesPanel() {

      this.tableModel = new PropertiesTableModel();
      this.table.setModel(this.tableModel);

      // set the info cell renderer for each column
      for (int i = 0; i < this.table.getColumnCount(); i++) {
         TableColumn tc = this.table.getColumnModel().getColumn(i);
         tc.setCellRenderer(InfoCellRenderer.getInstance());
      }

      new PropertiesPopupMenu(this.table);
      this.table.addKeyListener(new InternKeyListener());

      // register event listener
      AppEventListener appEventListener = new AppEventListener();
      EventManager.register(EventType.ACTIVE_MEDIA_CHANGED, appEventListener);
      EventManager.register(EventType.MEDIA_CHANGED, appEventListener);
   }

   @Override
   public void refresh() {
      // Tells the table that rows may have changed, so their cells are fetched from the model
      // again.
      this.tableModel.fireTableRowsUpdated(0, this.table.getRowCount());
   }

   private class InternKeyListener extends KeyAdapter {

      @Override
      public void keyPressed(KeyEvent e) {
         int rowIndex = PropertiesPanel.this.table.getSelectedRow();
         // Only Delete with a selected row acts; the view row index is passed to the model as is.
         if (rowIndex != -1 && e.getKeyCode() == KeyEvent.VK_DELETE) {
            PropertiesPanel.this.tableModel.remove(rowIndex);
         }
      }
   }

   private class AppEventListener implements EventListener {

      @Override
      public void receive(EventObject event) {

         if (PropertiesPanel.this.isVisible()) {
            // Both registered event types are cast to MediaEvent here, so each must deliver one.
            MediaEvent mediaEvent = (MediaEvent) event;
            if (mediaEvent.mediaList.contains(mediaEvent.getFirstMedia())) {
               AbstractTableModel tableModel = (AbstractTableModel) PropertiesPanel.this.table.getModel();
               tableModel.fireTableRowsUpdated(0, PropertiesPanel.this.table.getRowCount());
            }
         }
      }
   }
}
