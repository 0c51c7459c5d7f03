package net.sf.brarevel.gui.view.collection.radio.renderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import net.sf.brarevel.gui.view.collection.table.renderer.StringCellRenderer;

/**
 * Renders the text columns of the radio table like those of the playlist table.
 */
public class RadioCellRenderer implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Uses the shared string renderer, so colours and null handling match the playlist table;
		// the component it returns is shared too.
		return StringCellRenderer.getInstance().getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	}
}
