package net.sf.brarevel.gui.dialog.rename;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * The rename preview table: one row per element, three columns (path, name, preview); every cell
 * holds the whole {@link RenameElement}, the renderer picks what the column shows.
 */
public class FileRenametTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final List<RenameElement> elementList;

	public FileRenametTableModel(List<RenameElement> elementList) {
		// The list is kept as given, so changing it changes the rows; the table only sees such
		// changes once the model fires a change event.
		this.elementList = elementList;
	}

	public List<RenameElement> getElementList() {
		return elementList;
	}

	@Override
	public int getRowCount() {
		return elementList.size();
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The column is ignored; every cell returns the whole element.
		return elementList.get(rowIndex);
	}
}
