/*
 * Renders each cell of the info tables as a fresh opaque label. Column 0 uses the component color
 * as background, and later columns use the property colors. Selected rows get bold text, and every
 * cell gets 2 px of padding top and bottom and 4 px on the sides.
 */
package net.sf.brarevel.gui.view.info.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.utils.SwingFactory;

public class InfoCellRenderer implements TableCellRenderer {

	/**
	 * One shared renderer, so the two colors below are created only once.
	 */
	private final static InfoCellRenderer instance = new InfoCellRenderer();

	private final Color FG_COLOR = COLORS.PROPERTY_TEXT.createAWTColor();
	private final Color BG_COLOR = COLORS.PROPERTY.createAWTColor();


	public static InfoCellRenderer getInstance() {
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// String concatenation turns a null value into the text "null".
		JComponent label = SwingFactory.createLabel(""+value);
		// Cleared so that the padding border added at the end wraps nothing the factory may have
		// set.
		label.setBorder(null);

		if (column == 0)					label.setBackground(COLORS.COMPONENT.createAWTColor());
		else if (column > 0) {
			label.setForeground(FG_COLOR);
			label.setBackground(BG_COLOR);
		}
		if (isSelected) {
			Font font = label.getFont();
			label.setFont(new Font(font.getName(), Font.BOLD, font.getSize()));
		}
		label.setBorder(new CompoundBorder(new EmptyBorder(new Insets(2,4,2,4)), label.getBorder()));
		// Without opacity the label would not paint the background colors chosen above.
		label.setOpaque(true);

		return label;
	}

	
}
