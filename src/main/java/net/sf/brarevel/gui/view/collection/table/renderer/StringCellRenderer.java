package net.sf.brarevel.gui.view.collection.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import net.sf.brarevel.gui.COLORS;

/**
 * Renders a text cell; null is shown as an empty cell. Selected rows take the table's selection
 * colours, the others the theme colours.
 */
public class StringCellRenderer extends DefaultTableCellRenderer {

	private final static StringCellRenderer instance = new StringCellRenderer();

	/**
	 * Private; the single instance is shared by every table that uses it, the radio table
	 * included.
	 */
	private StringCellRenderer() {
	}

	public static StringCellRenderer getInstance() {
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The superclass sets text, font and border first; colorize then replaces its colours.
		super.getTableCellRendererComponent(table, value == null ? "" : value, isSelected, hasFocus, row, column);
		colorize(this, table, isSelected);
		return this;
	}

	/**
	 * Gives a cell the selection colours of the table, or the theme colours.
	 */
	static void colorize(Component cell, JTable table, boolean isSelected) {
		if (isSelected) {
			cell.setForeground(table.getSelectionForeground());
			cell.setBackground(table.getSelectionBackground());
		} else {
			cell.setForeground(COLORS.TEXT.createAWTColor());
			cell.setBackground(COLORS.COMPONENT.createAWTColor());
		}
	}
}
