/*
 * List model for the navigator's monitoring categories, built from the configured monitoring
 * settings with a media count per type read from the database. The settings list in the
 * EmmiSettings config is the source of truth: add and remove change it and then rebuild the rows
 * through refreshModel, and reorder moves both the row and its settings entry. The model registers
 * itself for MEDIA_CHANGED and AGENT_FINISHED events at construction and rebuilds on each. With
 * smart monitoring on, types with no media get no row, so row indices and settings indices can
 * differ and reorder translates between them.
 */
package net.sf.brarevel.gui.view.navigator.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.enumtypes.MonitoringType;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.Reorderable;
import net.sf.brarevel.io.config.XMLMonitoringSettings;

import org.apache.log4j.Logger;

public class MonitoringListModel extends AbstractListModel implements EventListener,
    Reorderable {

  private static Logger LOG   = Logger.getLogger(MonitoringListModel.class);

  /**
   * Rows in settings order, possibly fewer than the configured settings.
   */
  private List<MonitoringRow> rowList;

  public MonitoringListModel() {
    createMonitoringModel();
    EventManager.register(EventType.MEDIA_CHANGED, this);
    EventManager.register(EventType.AGENT_FINISHED, this);
  }

  /**
   * Builds a fresh list and assigns it at the end; on a database error the rows counted before the
   * error become the model.
   */
  private void createMonitoringModel() {
    List<MonitoringRow> list = new ArrayList<MonitoringRow>();
    try {
      for (XMLMonitoringSettings settings : EmmiSettings.getConfig().getMonitoringList()) {
        int size = MediaDBFinder.countMediaByMonitoringType(settings.getMonitoringType());
        if (size > 0) {
          list.add(new MonitoringRow(settings.getMonitoringType(), size));
        } else {
          // With smart monitoring a type with no media is left out; otherwise it is shown with a
          // count of 0.
          if(!EmmiSettings.getConfig().isSmartMonitoring()){
            list.add(new MonitoringRow(settings.getMonitoringType(), size));
          }
        }
      }
    } catch (MediaDBException e) {
      LOG.error("database error by refreshing navigator", e);
      GUI.showErrorMessage(e.getMessage());
    }
    rowList = list;
  }

  public int getSize() {
    return rowList.size();
  }

  public Object getElementAt(int index) {
    // An index at or past the end returns null instead of throwing.
    if (index < rowList.size()) {
      return rowList.get(index);
    } else {
      return null;
    }
  }

  /**
   * No-op when the type is already configured; otherwise it goes right after after in the
   * settings, or at the end when after is not configured.
   */
  public void add(MonitoringType type, MonitoringType after) {
    int index = EmmiSettings.getConfig().containsMonitoringType(type);
    if (index == -1) {
      int afterIndex = EmmiSettings.getConfig().containsMonitoringType(after);
      if (afterIndex == -1) {
        EmmiSettings.getConfig().getMonitoringList().add(new XMLMonitoringSettings(type));
      } else {
        EmmiSettings.getConfig().getMonitoringList()
            .add(afterIndex + 1, new XMLMonitoringSettings(type));
      }
      refreshModel();
    }
  }

  /**
   * Removes the type's settings entry and rebuilds; a type that is not configured changes nothing.
   */
  public void remove(MonitoringType type) {
    int index = EmmiSettings.getConfig().containsMonitoringType(type);
    if (index != -1) {
      if ((index = EmmiSettings.getConfig().containsMonitoringType(type)) != -1) {
        EmmiSettings.getConfig().getMonitoringList().remove(index);
      }
      refreshModel();
    }
  }

  public MonitoringType getMonitoringType(int index) {
    return rowList.get(index).getMonitoringType();
  }

  /**
   * Matches the row by its type's title; -1 when no row has that label.
   */
  public int getIndexAt(String label) {
    for (int i = 0; i < rowList.size(); i++) {
      MonitoringRow modelRow = rowList.get(i);
      if (modelRow.getMonitoringType().getTitle().equals(label)) {
        return i;
      }
    }
    return -1;
  }

  public void receive(EventObject event) {
    switch (event.eventType) {
    // Both events rebuild all rows with fresh counts from the database.
    case MEDIA_CHANGED:
      refreshModel();
      break;
    case AGENT_FINISHED:
      refreshModel();
      break;
    }
  }

  public void refreshModel() {
    createMonitoringModel();
    // Tells listeners that every row may have changed.
    fireContentsChanged(this, 0, getSize());
  }

  public void reorder(int fromIndex, int toIndex) {
    MonitoringRow fromRow = rowList.get(fromIndex);
    // Settings indices are looked up before rowList changes, because toIndex refers to the rows as
    // they were before the move.
    int settingsFrom = EmmiSettings.getConfig().containsMonitoringType(fromRow.getMonitoringType());
    // A target past the last row maps to the settings list size, which reorderSettings treats as
    // append.
    int settingsTo = toIndex >= rowList.size() ? EmmiSettings.getConfig().getMonitoringList().size()
        : EmmiSettings.getConfig().containsMonitoringType(rowList.get(toIndex).getMonitoringType());
    if (toIndex >= rowList.size()) {
      MonitoringRow toRow = rowList.get(rowList.size() - 1);
      rowList.remove(fromRow);
      rowList.add(fromRow);
    } else {
      MonitoringRow toRow = rowList.get(toIndex);
      rowList.remove(fromRow);
      rowList.add(rowList.indexOf(toRow), fromRow);
    }
    // The rows' positions in the settings list are applied to it, so the order stays in step
    // even when categories are hidden by smart monitoring.
    reorderSettings(settingsFrom, settingsTo);
    fireContentsChanged(this, 0, rowList.size() - 1);
  }

  /**
   * Same move rule as the rows: the entry is removed and inserted before the entry that was at
   * toIndex, found again after removal, or appended when toIndex is at or past the end; the local
   * rowList here is the settings list.
   */
  private void reorderSettings(int fromIndex, int toIndex){
    List<XMLMonitoringSettings> rowList = EmmiSettings.getConfig().getMonitoringList();
    XMLMonitoringSettings fromRow = rowList.get(fromIndex);
    if (toIndex >= rowList.size()) {
      XMLMonitoringSettings toRow = rowList.get(rowList.size() - 1);
      rowList.remove(fromRow);
      rowList.add(fromRow);
    } else {
      XMLMonitoringSettings toRow = rowList.get(toIndex);
      rowList.remove(fromRow);
      rowList.add(rowList.indexOf(toRow), fromRow);
    }
  }

}
