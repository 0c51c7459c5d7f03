/*
 * Pairs a MonitoringType with the table layout used for it, mapped by JAXB as the TYPE and
 * TABLE_LAYOUT elements. XMLConfig.createDefaultMonitoringSettings builds one per type through the
 * one-argument constructor, while JAXB needs the no-argument constructor to create instances when
 * reading.
 */
package net.sf.brarevel.io.config;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import net.sf.brarevel.core.enumtypes.MonitoringType;

@XmlType(propOrder = { "monitoringType", "columnLayout" })
public class XMLMonitoringSettings {

  private MonitoringType monitoringType;
  private XMLPlaylistLayout columnLayout;

  public XMLMonitoringSettings() {

  }

  // The type must not be null, since its getColumnLayout supplies the initial layout string, which
  // is wrapped in a new XMLPlaylistLayout.
  public XMLMonitoringSettings(MonitoringType monitoringType) {
    setMonitoringType(monitoringType);
    setColumnLayout(new XMLPlaylistLayout(monitoringType.getColumnLayout()));
  }

  @XmlElement(name = "TYPE")
  public MonitoringType getMonitoringType() {
    return monitoringType;
  }

  public void setMonitoringType(MonitoringType monitoringType) {
    this.monitoringType = monitoringType;
  }

  @XmlElement(name = "TABLE_LAYOUT")
  public XMLPlaylistLayout getColumnLayout() {
    return columnLayout;
  }

  public void setColumnLayout(XMLPlaylistLayout columnLayout) {
    this.columnLayout = columnLayout;
  }

  // Combines both fields with the usual 31 multiplier; a null field contributes 0.
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result
        + ((columnLayout == null) ? 0 : columnLayout.hashCode());
    result = prime * result
        + ((monitoringType == null) ? 0 : monitoringType.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (obj instanceof XMLMonitoringSettings) {
      XMLMonitoringSettings other = (XMLMonitoringSettings) obj;
      if (columnLayout == null) {
        if (other.columnLayout != null)
          return false;
      } else if (!columnLayout.equals(other.columnLayout))
        return false;
      return monitoringType == other.monitoringType;
    } else if (obj instanceof MonitoringType) {
      MonitoringType other = (MonitoringType) obj;
      return monitoringType == other;
    }
    
    return false;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("XMLMonitoringLayout [monitoringType=");
    builder.append(monitoringType);
    builder.append(", columnLayout=");
    builder.append(columnLayout);
    builder.append("]");
    return builder.toString();
  }
}
