/*
 * Holds an RGB color plus a flag for using the default color, mapped by JAXB as the attributes
 * DEFAULT, R, G and B. createAWTColor builds a java.awt.Color once and caches it; each RGB setter
 * clears the cache so the next call rebuilds it.
 */
package net.sf.brarevel.io.config;

import java.awt.Color;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlType(propOrder = {"defaultColor", "r", "g", "b"} )
public class XMLColor {

  private boolean defaultColor;
  private int r;
  private int g;
  private int b;
  
  // Cache for createAWTColor; null means it must be rebuilt from r, g and b.
  private Color awtColor = null;
  
  public XMLColor() {}
  
  public XMLColor(boolean system, int r, int g, int b) {
    this.defaultColor = system;
    this.r = r;
    this.g = g;
    this.b = b;
  }
  
  public XMLColor(boolean system,  Color color) {
    this.defaultColor = system;
    this.r = color.getRed();
    this.g = color.getGreen();
    this.b = color.getBlue();
  }

  // java.awt.Color rejects components outside 0 to 255 with IllegalArgumentException, so values
  // read from XML must lie in that range.
  public Color createAWTColor(){
    if(awtColor == null) {
      awtColor = new Color(r, g, b);
    }
    return awtColor;
  }
  
  @XmlAttribute(name = "DEFAULT")
  public boolean isDefaultColor() {
    return defaultColor;
  }
  
  // The cache is kept here because the flag is not part of the built Color.
  public void setDefaultColor(boolean value) {
    this.defaultColor = value;
  }
  
  @XmlAttribute(name = "R")
  public int getR() {
    return r;
  }
  
  public void setR(int r) {
    this.r = r;
    awtColor = null;
  }
  
  @XmlAttribute(name = "G")
  public int getG() {
    return g;
  }
  
  public void setG(int g) {
    this.g = g;
    awtColor = null;
  }

  @XmlAttribute(name = "B")
  public int getB() {
    return b;
  }
  
  public void setB(int b) {
    this.b = b;
    awtColor = null;
  }

}
