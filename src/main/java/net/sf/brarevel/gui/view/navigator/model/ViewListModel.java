/*
 * Fixed list model of three navigator views, album, filter and radio, in that order; its rows
 * never change after construction, so it fires no change events, and getView maps a row index to
 * its GUI.VIEW.
 */
package net.sf.brarevel.gui.view.navigator.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import net.sf.brarevel.gui.GUI;

import org.apache.log4j.Logger;

public class ViewListModel extends AbstractListModel {

  private static Logger LOG   = Logger.getLogger(ViewListModel.class);

  private List<ViewRow> rowList;

  public ViewListModel() {
    createMonitoringModel();
  }

  private void createMonitoringModel() {
    List<ViewRow> list = new ArrayList<ViewRow>();
    list.add(new ViewRow(GUI.VIEW.ALBUM));
    list.add(new ViewRow(GUI.VIEW.FILTER));
    list.add(new ViewRow(GUI.VIEW.RADIO));
    rowList = list;
  }

  public int getSize() {
    return rowList.size();
  }

  /**
   * An index outside the three rows throws from List.get.
   */
  public Object getElementAt(int index) {
    return rowList.get(index);
  }

  public GUI.VIEW getView(int index) {
    return rowList.get(index).getView();
  }
}
