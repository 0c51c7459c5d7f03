/*
 * Stores a visual theme for JAXB: a look-and-feel name plus sixteen named colors, each written as
 * its own element. The propOrder list fixes the order of elements in the XML, independent of the
 * order the accessors appear in the class. Every color starts as the same XMLColor built from
 * (true, 0, 0, 0), so a theme read from XML that lacks an element keeps that default instead of
 * becoming null. The class does no validation or conversion; it only passes values between the XML
 * and its callers.
 */
package net.sf.brarevel.io.config;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Element order in the written XML comes from this list. For example dialogTitle is written after
 * playbackBorder and before the gradients, even though its accessors are declared after gradient4.
 * Adding a property means adding its name here as well, or JAXB rejects the type.
 */
@XmlType(propOrder = { "lookAndFeel", "text", "contentPanel", "buttonPanel",
		"component", "property", "propertyText", "playbackBorder",
		"dialogTitle", "gradient1", "gradient2", "gradient3", "gradient4",
		"navMouseover", "navMouseoverBorder", "navSelection",
		"navSelectionBorder" })
public class XMLTheme {

	// Has no default, so it stays null until set or read from a LOOK_AND_FEEL element.
	private String lookAndFeel;
	
	// All sixteen colors are created with identical arguments, and each field holds its own
	// XMLColor instance. A setter that stores a shared instance makes later changes to that object
	// visible through every field that holds it.
	private XMLColor text = new XMLColor(true, 0, 0, 0);
	private XMLColor contentPanel = new XMLColor(true, 0, 0, 0);
	private XMLColor buttonPanel = new XMLColor(true, 0, 0, 0);
	private XMLColor component = new XMLColor(true, 0, 0, 0);
	private XMLColor property = new XMLColor(true, 0, 0, 0);
	private XMLColor propertyText = new XMLColor(true, 0, 0, 0);
	private XMLColor playbackBorder = new XMLColor(true, 0, 0, 0);
	private XMLColor dialogTitle = new XMLColor(true, 0, 0, 0);
	private XMLColor gradient1 = new XMLColor(true, 0, 0, 0);
	private XMLColor gradient2 = new XMLColor(true, 0, 0, 0);
	private XMLColor gradient3 = new XMLColor(true, 0, 0, 0);
	private XMLColor gradient4 = new XMLColor(true, 0, 0, 0);
	private XMLColor navMouseover = new XMLColor(true, 0, 0, 0);
	private XMLColor navMouseoverBorder = new XMLColor(true, 0, 0, 0);
	private XMLColor navSelection = new XMLColor(true, 0, 0, 0);
	private XMLColor navSelectionBorder = new XMLColor(true, 0, 0, 0);

	// Each getter's @XmlElement gives the element name, a C_ prefix for the colors. Renaming one
	// changes the file format, so older files would no longer fill that field.
	@XmlElement(name = "LOOK_AND_FEEL")
	public String getLookAndFeel() {
		return lookAndFeel;
	}

	public void setLookAndFeel(String lookAndFeel) {
		this.lookAndFeel = lookAndFeel;
	}

	@XmlElement(name = "C_TEXT")
	public XMLColor getText() {
		return text;
	}

	// Setters store the argument as given with no null check, and a null color is left null.
	public void setText(XMLColor text) {
		this.text = text;
	}

	@XmlElement(name = "C_CONTENT_PANEL")
	public XMLColor getContentPanel() {
		return contentPanel;
	}

	public void setContentPanel(XMLColor contentPanel) {
		this.contentPanel = contentPanel;
	}

	@XmlElement(name = "C_BUTTON_PANEL")
	public XMLColor getButtonPanel() {
		return buttonPanel;
	}

	public void setButtonPanel(XMLColor buttonPanel) {
		this.buttonPanel = buttonPanel;
	}

	@XmlElement(name = "C_COMPONENT")
	public XMLColor getComponent() {
		return component;
	}

	public void setComponent(XMLColor component) {
		this.component = component;
	}

	@XmlElement(name = "C_PROPERTY")
	public XMLColor getProperty() {
		return property;
	}

	public void setProperty(XMLColor property) {
		this.property = property;
	}

	@XmlElement(name = "C_PROPERTY_TEXT")
	public XMLColor getPropertyText() {
		return propertyText;
	}

	public void setPropertyText(XMLColor propertyText) {
		this.propertyText = propertyText;
	}

	@XmlElement(name = "C_PLAYBACK_BORDER")
	public XMLColor getPlaybackBorder() {
		return playbackBorder;
	}

	public void setPlaybackBorder(XMLColor border) {
		this.playbackBorder = border;
	}

	// The four gradient colors are separate, independent properties, each read and written on its
	// own.
	@XmlElement(name = "C_GRADIENT_1")
	public XMLColor getGradient1() {
		return gradient1;
	}

	public void setGradient1(XMLColor gradient1) {
		this.gradient1 = gradient1;
	}

	@XmlElement(name = "C_GRADIENT_2")
	public XMLColor getGradient2() {
		return gradient2;
	}

	public void setGradient2(XMLColor gradient2) {
		this.gradient2 = gradient2;
	}

	@XmlElement(name = "C_GRADIENT_3")
	public XMLColor getGradient3() {
		return gradient3;
	}

	public void setGradient3(XMLColor gradient3) {
		this.gradient3 = gradient3;
	}

	@XmlElement(name = "C_GRADIENT_4")
	public XMLColor getGradient4() {
		return gradient4;
	}

	public void setGradient4(XMLColor gradient4) {
		this.gradient4 = gradient4;
	}

	@XmlElement(name = "C_DIALOG_TITLE")
	public XMLColor getDialogTitle() {
		return dialogTitle;
	}

	public void setDialogTitle(XMLColor dialogTitle) {
		this.dialogTitle = dialogTitle;
	}

	// The navigation colors come as pairs: a fill color and a matching border color for mouseover
	// and for selection.
	@XmlElement(name = "C_NAV_MOUSEOVER")
	public XMLColor getNavMouseover() {
		return navMouseover;
	}

	public void setNavMouseover(XMLColor navMouseover) {
		this.navMouseover = navMouseover;
	}

	@XmlElement(name = "C_NAV_MOUSEOVER_BORDER")
	public XMLColor getNavMouseoverBorder() {
		return navMouseoverBorder;
	}

	public void setNavMouseoverBorder(XMLColor navMouseoverBorder) {
		this.navMouseoverBorder = navMouseoverBorder;
	}

	@XmlElement(name = "C_NAV_SELECTION")
	public XMLColor getNavSelection() {
		return navSelection;
	}

	public void setNavSelection(XMLColor navSelection) {
		this.navSelection = navSelection;
	}

	@XmlElement(name = "C_NAV_SELECTION_BORDER")
	public XMLColor getNavSelectionBorder() {
		return navSelectionBorder;
	}

	public void setNavSelectionBorder(XMLColor navSelectionBorder) {
		this.navSelectionBorder = navSelectionBorder;
	}

}
