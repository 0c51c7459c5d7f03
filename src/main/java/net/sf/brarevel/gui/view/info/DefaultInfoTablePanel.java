/*
 * Base panel with a headerless, gridless, single-selection table in a borderless scroll pane;
 * subclasses set the model. Control C copies column 1 of the selected row to the clipboard, and
 * drags go through DefaultTableTransferHandler with insert-row drops. On each resize column 1's
 * preferred width follows the panel width, so a model with fewer than two columns throws there.
 */
package net.sf.brarevel.gui.view.info;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.DefaultTableTransferHandler;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class DefaultInfoTablePanel extends JPanel {

   @SuppressWarnings("unused")
   private static final Logger LOG = EmmiLogManager.getLogger(DefaultInfoTablePanel.class);

   private final JScrollPane scrollPane;
   protected final JTable table;

   /**
    * Creates new panel with an info table
    */
   public DefaultInfoTablePanel() {

      this.setBorder(BorderFactory.createEmptyBorder());
      this.setLayout(new BorderLayout());
      this.setBackground(COLORS.CONTENT_PANEL.createAWTColor());

      this.scrollPane = new JScrollPane();
      this.scrollPane.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
      this.scrollPane.setBorder(BorderFactory.createEmptyBorder());
      this.add(this.scrollPane, BorderLayout.CENTER);

      this.table = new JTable();
      this.scrollPane.setViewportView(this.table);
      this.initTable();

      // add component listener
      this.addComponentListener(new InternComponentListener());
   }
   
   private void initTable() {

      // init copy for jtable 
      KeyStroke ks = KeyStroke.getKeyStroke("control C");
      this.table.getActionMap().put("copy", new CopyAction());
      // The action stored under "copy" in the table's own action map takes precedence over the
      // inherited copy action, and the ancestor condition lets the key work while a child such as
      // a cell editor has focus.
      this.table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "copy");

      this.table.setBorder(BorderFactory.createEmptyBorder());
      this.table.setBackground(COLORS.COMPONENT.createAWTColor());
      this.table.setShowGrid(false);
      this.table.getTableHeader().setVisible(false);
      // Hiding the header alone still leaves its space; a zero preferred height collapses it.
      this.table.getTableHeader().setPreferredSize(new Dimension(-1, 0));
      // Puts 2 pixels between columns and 4 between rows in place of grid lines.
      this.table.setIntercellSpacing(new Dimension(2, 4));
      this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      this.table.setFillsViewportHeight(true);
      this.table.setDragEnabled(true);
      this.table.setDropMode(DropMode.INSERT_ROWS);
      this.table.setTransferHandler(new DefaultTableTransferHandler());
   }
   
   private class CopyAction extends AbstractAction {

      public CopyAction() {
         super("copy");
      }

      @Override
      public void actionPerformed(ActionEvent event) {
         // getSelectedRow gives -1 with no selection, so the shortcut then does nothing;
         // concatenating with an empty string turns a null cell into the text null.
         if (DefaultInfoTablePanel.this.table.getSelectedRow() > -1) {
            GUI.transferToClipboard("" + DefaultInfoTablePanel.this.table.getModel().getValueAt(DefaultInfoTablePanel.this.table.getSelectedRow(), 1));
         }
      }
   }

   /**
    * {@link ComponentListener} for this panel
    * 
    */
   private class InternComponentListener implements ComponentListener {

      @Override
      public void componentResized(ComponentEvent e) {
         // set width for second column
         DefaultInfoTablePanel.this.table.getColumnModel().getColumn(1).setPreferredWidth(getWidth() - 150);
      }

      @Override
      public void componentShown(ComponentEvent e) {
      }

      @Override
      public void componentMoved(ComponentEvent e) {
      }

      @Override
      public void componentHidden(ComponentEvent e) {
      }
   }
}
