/*
 * Records a window's position, size and three divider locations as plain ints for JAXB, each
 * written as its own element under a short name. All fields default to 0 when an element is
 * missing from the XML. The accessors do no range checks, so negative or zero sizes pass through
 * unchanged.
 */
package net.sf.brarevel.io.config;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Element order follows this list: position, then size, then the left, right and center divider
 * locations.
 */
@XmlType(propOrder = { "x", "y", "width", "height", "leftDividerLocation",
		"rightDividerLocation", "centerDividerLocation" })
public class XMLWindow {

	private int x;
	private int y;
	private int width;
	private int height;

	private int leftDividerLocation;
	private int rightDividerLocation;
	private int centerDividerLocation;

	// Short names LDL, RDL and CDL are the XML element names for the left, right and center
	// divider locations.
	@XmlElement(name = "LDL")
	public int getLeftDividerLocation() {
		return leftDividerLocation;
	}

	public void setLeftDividerLocation(int leftDividerLocation) {
		this.leftDividerLocation = leftDividerLocation;
	}

	@XmlElement(name = "RDL")
	public int getRightDividerLocation() {
		return rightDividerLocation;
	}

	public void setRightDividerLocation(int rightDividerLocation) {
		this.rightDividerLocation = rightDividerLocation;
	}

	@XmlElement(name = "CDL")
	public int getCenterDividerLocation() {
		return centerDividerLocation;
	}

	public void setCenterDividerLocation(int centerDividerLocation) {
		this.centerDividerLocation = centerDividerLocation;
	}

	@XmlElement(name = "WIDTH")
	public int getWidth() {
		return width;
	}

	public void setWidth(int windowWidth) {
		this.width = windowWidth;
	}

	@XmlElement(name = "HEIGHT")
	public int getHeight() {
		return height;
	}

	public void setHeight(int windowHeight) {
		this.height = windowHeight;
	}

	@XmlElement(name = "X")
	public int getX() {
		return x;
	}

	public void setX(int windowX) {
		this.x = windowX;
	}

	@XmlElement(name = "Y")
	public int getY() {
		return y;
	}

	public void setY(int windowY) {
		this.y = windowY;
	}

}
