package net.sf.brarevel.gui.view.navigator.model;

import net.sf.brarevel.core.enumtypes.MonitoringType;

/**
 * An unchangeable row of the monitoring list. The size is shown after the title, so a type with 12
 * media reads "<title> (12)".
 */
public class MonitoringRow {

  private final MonitoringType monitoringType;
  private final int size;

  public MonitoringRow(MonitoringType monitoringType, int size) {
    this.monitoringType = monitoringType;
    this.size = size;
  }

  public MonitoringType getMonitoringType() {
    return monitoringType;
  }

  public int getSize() {
    return size;
  }

  /**
   * The type's title with the number of its media is the text the list shows.
   */
  public String toString() {
    return monitoringType.getTitle() + " (" + size + ")";
  }

}
