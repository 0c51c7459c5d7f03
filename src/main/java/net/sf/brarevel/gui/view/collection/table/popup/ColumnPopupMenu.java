/*
 * Offers a popup of check boxes, one per column type except the track column, that add or remove
 * table columns in the model's ColumnDiscriptor. Each time the popup is shown it records the
 * column under the click position. It then resyncs the check boxes with the descriptor without
 * firing their listeners. A newly checked box inserts its column relative to that recorded column,
 * and every toggle fires a structure change so the table rebuilds its columns.
 */
package net.sf.brarevel.gui.view.collection.table.popup;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

import net.sf.brarevel.core.enumtypes.ColumnType;
import net.sf.brarevel.gui.view.collection.table.model.ColumnDiscriptor;
import net.sf.brarevel.gui.view.collection.table.model.MediaTableModel;

import org.apache.log4j.Logger;

/**
 * Popup Menu for selecting columns
 */
public class ColumnPopupMenu extends JPopupMenu
{
  private static Logger LOG = Logger.getLogger(ColumnPopupMenu.class);
  private final MediaTableModel tableModel;
  /**
   * Column under the last popup position, used as the insertion anchor for newly checked columns;
   * it stays the track column until the first show.
   */
  private ColumnType selectedColumnType = ColumnType.PL_TRACK;
  /**
   * Lets show find each check box by its type when resyncing.
   */
  private final HashMap<ColumnType,JCheckBoxMenuItem> checkBoxMap = new HashMap<ColumnType,JCheckBoxMenuItem>();


  public ColumnPopupMenu(MediaTableModel tableModel)
  {
    this.tableModel = tableModel;
    for ( ColumnType type: ColumnType.values() ) {
      // The track column gets no box, so it cannot be removed from this menu.
      if ( type == ColumnType.PL_TRACK ) continue; // we exclude this column
      JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(type.getTitle());
      menuItem.setSelected(tableModel.getDiscriptor().contains(type));
      menuItem.addItemListener(new CheckboxListener(type));
      checkBoxMap.put(type, menuItem);
      add(menuItem);
    }
  }


  @Override
  public void show(Component invoker, int x, int y)
  {
    super.show(invoker, x, y);
    ColumnDiscriptor columnDiscriptor = tableModel.getDiscriptor();
    if ( LOG.isDebugEnabled() ) LOG.debug("Loading ColumnDiscriptor: "+columnDiscriptor);
    // x is the click position relative to the invoker, which the descriptor maps to the column
    // found there.
    selectedColumnType = columnDiscriptor.getColumnTypeByCoordinate(x);
    for ( ColumnType type: ColumnType.values() ) {
      if ( type == ColumnType.PL_TRACK ) continue; // we exclude this column
      JCheckBoxMenuItem menuItem = checkBoxMap.get(type);
      ItemListener[] listenerArray = menuItem.getItemListeners();
      // Listeners are detached while syncing, otherwise setSelected would fire itemStateChanged
      // and add or remove columns just from resyncing.
      for ( ItemListener listener: listenerArray ) menuItem.removeItemListener(listener);// remove listeners
      menuItem.setSelected(columnDiscriptor.contains(type));
      for ( ItemListener listener: listenerArray ) menuItem.addItemListener(listener); // add listeners
    }
  }


  private class CheckboxListener implements ItemListener
  {
    private final ColumnType type;


    public CheckboxListener(ColumnType type)
    {
      this.type = type;
    }


    @Override
    public void itemStateChanged(ItemEvent event)
    {
      JCheckBoxMenuItem checkBox = (JCheckBoxMenuItem)event.getSource();
      // Adds the column with the width its type gives, placed relative to the column recorded in
      // show.
      if  ( checkBox.isSelected() ) tableModel.getDiscriptor().add(type, type.getWidth(), selectedColumnType);
      else                          tableModel.getDiscriptor().remove(type);
      tableModel.fireTableStructureChanged();  // updating the layout view
    }
  }
}
