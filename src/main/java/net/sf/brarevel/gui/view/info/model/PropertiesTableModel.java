/*
 * Shows a list of property types as table rows, with the type's label in column 0 and its value
 * for the active media in column 1. The rows come from the configured properties list. The popup
 * menu edits that list through add, remove and contains, and drag reordering goes through reorder.
 * Each change notifies the table's listeners.
 */
package net.sf.brarevel.gui.view.info.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.enumtypes.PropertiesType;
import net.sf.brarevel.gui.utils.Reorderable;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class PropertiesTableModel extends AbstractTableModel implements Reorderable {

	private static final Logger LOG = EmmiLogManager.getLogger(PropertiesTableModel.class);

	/**
	 * Fetched once when the model is built; every edit below works on this same list.
	 */
	private final List<PropertiesType> visiblePropertyList = EmmiSettings.getConfig().getPropertiesList();

	@Override
	public int getRowCount() {
		return visiblePropertyList.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}
	
	/**
	 * Duplicates are ignored. An index of -1 (no selected row) appends; otherwise the type goes
	 * after the given row, so index 2 puts it at position 3.
	 */
	public void add(PropertiesType newType, int index) {
		if (!contains(newType)) {
			if (index == -1) visiblePropertyList.add(newType);
			else visiblePropertyList.add(index+1, newType);
			fireTableRowsUpdated(0, visiblePropertyList.size());
		}
	}
	
	public void remove(int index) {
		if (index != -1) {
			visiblePropertyList.remove(index);
			fireTableRowsDeleted(index, index);
		}
	}
	
	public boolean contains(PropertiesType type) {
		return visiblePropertyList.contains(type);
	}
	
	public List<PropertiesType> getVisibleProperties() {
		return new ArrayList<PropertiesType>(visiblePropertyList);
	}

	/**
	 * The value column is empty text whenever there is no active media or it has no file name.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		PropertiesType type = visiblePropertyList.get(rowIndex);
		if (columnIndex == 0) return type.getLabel();
		else {
			Media media = MediaManager.getActiveMedia();
			if (media != null && media.getFileName() != null) 
				return type.getValueFromMedia(MediaManager.getActiveMedia());
			else return "";
		}
	}

	/**
	 * Moves the row at fromIndex in front of the row now at toIndex, or to the end if toIndex is
	 * past the last row. The target row is looked up again after the removal, so [A,B,C,D] with
	 * 0→2 gives [B,A,C,D], and 3→1 gives [A,D,B,C].
	 */
	@Override
	public void reorder(int fromIndex, int toIndex) {
		PropertiesType fromRow = visiblePropertyList.get(fromIndex);
		if (toIndex >= visiblePropertyList.size()) {
			PropertiesType toRow = visiblePropertyList.get(visiblePropertyList.size()-1);
			visiblePropertyList.remove(fromRow);
			visiblePropertyList.add(fromRow);
		} else {
			PropertiesType toRow = visiblePropertyList.get(toIndex);
			visiblePropertyList.remove(fromRow);
			visiblePropertyList.add(visiblePropertyList.indexOf(toRow), fromRow);
		}
		fireTableRowsUpdated(0, visiblePropertyList.size()-1);
	}
}
