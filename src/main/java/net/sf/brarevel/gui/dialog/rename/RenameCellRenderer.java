/*
 * Draws each cell of the rename preview table as a new padded, opaque label, taking path, name or
 * preview from the RenameElement by column and showing marked rows in red.
 */
package net.sf.brarevel.gui.dialog.rename;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

import net.sf.brarevel.gui.utils.SwingFactory;

public class RenameCellRenderer implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// Every cell value must be a RenameElement; any other value fails this cast.
		RenameElement element = (RenameElement) value;
		String text = "";
		
		switch (column) {
			case 0:
				text = element.getPath();
				break;
			case 1:
				text = element.getName();
				break;
			case 2:
				text = element.getPreview();
				break;
			default:
				break;
		}
		
		JLabel label = SwingFactory.createLabel(text);

		if (hasFocus) {
			label.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
		} else {
			label.setBackground(table.getBackground());
			label.setBorder(null);
		}

		// Row colors for selection and error-highlighting
		if (isSelected) {
			label.setBackground(table.getSelectionBackground());
			label.setForeground(table.getSelectionForeground());
			label.setBorder(null);
		} else {
			label.setBackground(table.getBackground());
			label.setBorder(null);
		}
		
		// Applied last, so the red of a clashing target wins over the selection foreground.
		if (element.isMarked()) {
			label.setForeground(Color.RED);
		}

		label.setBorder(new CompoundBorder(new EmptyBorder(new Insets(8, 4, 8,
				4)), label.getBorder()));
		// JLabel is not opaque by default; without this the backgrounds set above would not be
		// painted.
		label.setOpaque(true);
		
		return label;
	}
}
