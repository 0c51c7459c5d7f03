/*
 * Draws the rating column with one RatingField shared by every row: each call sets the cell's
 * rating and colours on it and returns it, and the table paints it before the next cell overwrites
 * it. The value must be an Integer.
 */
package net.sf.brarevel.gui.view.collection.table.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import net.sf.brarevel.gui.view.RatingField;

/**
 * Renders the rating column (0..10) as stars.
 */
public class RatingCellRenderer implements TableCellRenderer {

	private final static RatingCellRenderer instance = new RatingCellRenderer();

	private final RatingField ratingField = new RatingField();

	private RatingCellRenderer() {
		// Opaque, so the background colours set by colorize are actually painted.
		ratingField.setOpaque(true);
	}

	public static RatingCellRenderer getInstance() {
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		ratingField.setRating((Integer) value);
		StringCellRenderer.colorize(ratingField, table, isSelected);
		return ratingField;
	}
}
