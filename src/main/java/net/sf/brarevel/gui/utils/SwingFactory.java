/*
 * Builds themed Swing components through static factory methods. Each call creates a new
 * component, applies colors from COLORS (the TEXT foreground on most, and one of the
 * CONTENT_PANEL, BUTTON_PANEL or COMPONENT backgrounds), and returns it. Lists and combo boxes
 * also get the renderer returned by EmmiListCellRenderer.getInstance() or
 * EmmiComboBoxRenderer.getInstance(). The methods keep no state of their own between calls, so
 * they can be called in any order.
 */
package net.sf.brarevel.gui.utils;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.text.Document;

import net.sf.brarevel.gui.COLORS;


public class SwingFactory<T> {


	public static JPanel createContentPanel() {
		JPanel panel = new JPanel();
		panel.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
		panel.setForeground(COLORS.TEXT.createAWTColor());
		return panel;
	}


	/**
	 * Differs from createContentPanel only by using the BUTTON_PANEL background.
	 */
	public static JPanel createButtonPanel() {
		JPanel panel = new JPanel();
		panel.setBackground(COLORS.BUTTON_PANEL.createAWTColor());
		panel.setForeground(COLORS.TEXT.createAWTColor());
		return panel;
	}


	/**
	 * Unlike the other builders, both button overloads leave colors at the look-and-feel defaults,
	 * and a null icon in the second overload gives a text-only button.
	 */
	public static JButton createButton(String label) {
		JButton button = new JButton(label);
		return button;
	}

	public static JButton createButton(String label, ImageIcon icon) {
		JButton button = new JButton(label, icon);
		return button;
	}


	/**
	 * The three createList overloads differ only in the JList constructor they use. Each applies
	 * the TEXT foreground, the COMPONENT background and the shared list renderer, which replaces
	 * the renderer JList installs by default.
	 */
	public static <T> JList<T> createList(ListModel<T> model) {
		JList<T> list = new JList<T>(model);
		list.setForeground(COLORS.TEXT.createAWTColor());
		list.setBackground(COLORS.COMPONENT.createAWTColor());
		list.setCellRenderer(EmmiListCellRenderer.getInstance());
		return list;
	}


	public static <T> JList<T> createList() {
		JList<T> list = new JList<T>();
		list.setForeground(COLORS.TEXT.createAWTColor());
		list.setBackground(COLORS.COMPONENT.createAWTColor());
		list.setCellRenderer(EmmiListCellRenderer.getInstance());
		return list;
	}


	public static <T> JList<T> createList(T[] data) {
		JList<T> list = new JList<T>(data);
		list.setForeground(COLORS.TEXT.createAWTColor());
		list.setBackground(COLORS.COMPONENT.createAWTColor());
		list.setCellRenderer(EmmiListCellRenderer.getInstance());
		return list;
	}


	/**
	 * Unlike createList, the background here is CONTENT_PANEL. One RepaintMouseListener instance
	 * is registered for both motion events and button events.
	 */
	public static <T> JList<T> createFancyList(ListCellRenderer<T> cellRenderer) {
		JList<T> list = new JList<T>();
		list.setForeground(COLORS.TEXT.createAWTColor());
		list.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
		list.addMouseMotionListener(RepaintMouseListener.instance());
		list.addMouseListener(RepaintMouseListener.instance());
		// A null renderer falls back to a new NavigatorListCellRenderer for each list, so in that
		// case no renderer is shared between lists.
		if (cellRenderer == null) {
			list.setCellRenderer(new NavigatorListCellRenderer());
		} else {
			list.setCellRenderer(cellRenderer);
		}
		return list;
	}


	/**
	 * Gives a flat splitter with a 2-pixel divider and no border on the pane.
	 */
	public static JSplitPane createSplitter() {
		JSplitPane splitPane = new JSplitPane();
		splitPane.setBackground(COLORS.COMPONENT.createAWTColor());
		splitPane.setDividerSize(2);
		splitPane.setBorder(BorderFactory.createEmptyBorder());
		// The divider is a child component of the pane, so its border is reached by scanning
		// getComponents(). If the UI delegate uses no BasicSplitPaneDivider, the loop changes
		// nothing.
		for (Component component : splitPane.getComponents()) {
			if (component instanceof BasicSplitPaneDivider) {
				((BasicSplitPaneDivider) component).setBorder(BorderFactory.createEmptyBorder());
			}
		}
		return splitPane;
	}


	public static JTabbedPane createTabbedPane() {
		JTabbedPane pane = new JTabbedPane();
		pane.setBackground(COLORS.COMPONENT.createAWTColor());
		pane.setForeground(COLORS.TEXT.createAWTColor());
		return pane;
	}


	/**
	 * The five createLabel overloads set only the TEXT foreground, so labels stay transparent over
	 * their parent's background. align takes a SwingConstants horizontal value such as LEFT or
	 * CENTER.
	 */
	public static JLabel createLabel() {
		JLabel label = new JLabel();
		label.setForeground(COLORS.TEXT.createAWTColor());
		return label;
	}


	public static JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setForeground(COLORS.TEXT.createAWTColor());
		return label;
	}

	public static JLabel createLabel(Icon icon) {
		JLabel label = new JLabel(icon);
		label.setForeground(COLORS.TEXT.createAWTColor());
		return label;
	}


	public static JLabel createLabel(String text, Icon icon, int align) {
		JLabel label = new JLabel(text, icon, align);
		label.setForeground(COLORS.TEXT.createAWTColor());
		return label;
	}


	public static JLabel createLabel(String text, int align) {
		JLabel label = new JLabel(text, align);
		label.setForeground(COLORS.TEXT.createAWTColor());
		return label;
	}

	/**
	 * The three combo box overloads share the TEXT foreground, the COMPONENT background and the
	 * renderer from EmmiComboBoxRenderer.getInstance(). They differ only in where the items come
	 * from: none, an array, or a given model.
	 */
	public static <T> JComboBox<T> createComboBox() {
		JComboBox<T> comboBox = new JComboBox<T>();
		comboBox.setForeground(COLORS.TEXT.createAWTColor());
		comboBox.setBackground(COLORS.COMPONENT.createAWTColor());
		comboBox.setRenderer(EmmiComboBoxRenderer.getInstance());
		return comboBox;
	}

	public static <T> JComboBox<T> createComboBox(T[] array) {
		JComboBox<T> comboBox = new JComboBox<T>(array);
		comboBox.setForeground(COLORS.TEXT.createAWTColor());
		comboBox.setBackground(COLORS.COMPONENT.createAWTColor());
		comboBox.setRenderer(EmmiComboBoxRenderer.getInstance());
		return comboBox;
	}

	public static <T> JComboBox<T> createComboBox(DefaultComboBoxModel<T> comboModel) {
		JComboBox<T> comboBox = new JComboBox<T>(comboModel);
		comboBox.setForeground(COLORS.TEXT.createAWTColor());
		comboBox.setBackground(COLORS.COMPONENT.createAWTColor());
		comboBox.setRenderer(EmmiComboBoxRenderer.getInstance());
		return comboBox;
	}


	/**
	 * Text fields take the COMPONENT background like lists and combo boxes. In the three-argument
	 * overload, a null doc makes JTextField create its default document.
	 */
	public static JTextField createTextField() {
		JTextField label = new JTextField();
		label.setForeground(COLORS.TEXT.createAWTColor());
		label.setBackground(COLORS.COMPONENT.createAWTColor());
		return label;
	}


	public static JTextField createTextField(String text) {
		JTextField label = new JTextField(text);
		label.setForeground(COLORS.TEXT.createAWTColor());
		label.setBackground(COLORS.COMPONENT.createAWTColor());
		return label;
	}


	public static JTextField createTextField(Document doc, String text, int columns) {
		JTextField label = new JTextField(doc, text, columns);
		label.setForeground(COLORS.TEXT.createAWTColor());
		label.setBackground(COLORS.COMPONENT.createAWTColor());
		return label;
	}


	/**
	 * Check boxes and radio buttons take the CONTENT_PANEL background, so they match panels made
	 * by createContentPanel.
	 */
	public static JCheckBox createCheckBox() {
		JCheckBox label = new JCheckBox();
		label.setForeground(COLORS.TEXT.createAWTColor());
		label.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
		return label;
	}


	public static JCheckBox createCheckBox(String text) {
		JCheckBox label = new JCheckBox(text);
		label.setForeground(COLORS.TEXT.createAWTColor());
		label.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
		return label;
	}


	public static JRadioButton createRadioButton() {
		JRadioButton radio = new JRadioButton();
		radio.setForeground(COLORS.TEXT.createAWTColor());
		radio.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
		return radio;
	}


	public static JRadioButton createRadioButton(String text) {
		JRadioButton radio = new JRadioButton(text);
		radio.setForeground(COLORS.TEXT.createAWTColor());
		radio.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
		return radio;
	}


	/**
	 * Only the title color is themed. The line drawn around the content keeps the look-and-feel's
	 * default border.
	 */
	public static TitledBorder createTitledBorder(String title) {
		TitledBorder titledBorder = new TitledBorder(title);
		titledBorder.setTitleColor(COLORS.TEXT.createAWTColor());
		return titledBorder;
	}

}
