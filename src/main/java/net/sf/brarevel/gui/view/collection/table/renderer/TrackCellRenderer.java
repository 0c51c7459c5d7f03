package net.sf.brarevel.gui.view.collection.table.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders the track column: the value is the label the table model builds (the position with the
 * playing or error icon).
 */
public class TrackCellRenderer implements TableCellRenderer {

	private final static TrackCellRenderer instance = new TrackCellRenderer();

	private TrackCellRenderer() {
	}

	public static TrackCellRenderer getInstance() {
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The value must be the JLabel built by the table model; the model's own label is
		// recoloured and returned.
		JLabel label = (JLabel) value;
		StringCellRenderer.colorize(label, table, isSelected);
		// Without opacity the background colours set above would not be painted.
		label.setOpaque(true);
		return label;
	}
}
