package net.sf.brarevel.gui.view.collection.filter.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * List model for the year filter list.
 * 
 */
public class YearFilterListModel extends AbstractListModel {
	/**
	 * Row 0 is a synthetic "show all" entry; every year is at its rowList index + 1.
	 */
	private static Logger LOG = Logger.getLogger(YearFilterListModel.class);

	private final FilterParameter filterParameter;
	private List<Integer> rowList;

	/**
	 * Create a new instance.
	 * 
	 * @param filterParameter
	 *            the filter parameters
	 */
	public YearFilterListModel(FilterParameter filterParameter) {
		this.filterParameter = filterParameter;
		rowList = new ArrayList<Integer>(30);
		// Runs the database query at construction, so the filter text must already be available.
		refresh();
	}

	@Override
	public int getSize() {
		// + position for "show all";
		return rowList.size() + 1;
	}

	@Override
	public Object getElementAt(int index) {
		if (index == 0) {
			return ResourceBundle.get("0277"); // show all
		}
		return rowList.get(index - 1);
	}

	/**
	 * Get the year at the given index. The method respects the
	 * position of the "show all" entry.
	 * 
	 * @param index
	 *            the entry index
	 * @return the year or <code>null</code>
	 */
	public Integer getYear(int index) {
		// 1-based view index: with 3 years, indexes 1..3 map to rowList 0..2; 0 and 4 give null.
		if ((index >= 1) && (index <= rowList.size())) {
			return rowList.get(index - 1);
		}

		return null;
	}

	/**
	 * Get index of the year. The method respects the
	 * position of the "show all" entry.
	 * 
	 * @param year
	 *            the year as integer
	 * @return the year index or <code>-1</code>
	 */
	public int indexOf(Integer year) {
		int index = rowList.indexOf(year);
		return (index > -1) ? index + 1 : -1;
	}

	/**
	 * Get the years for the current filter. The method is called when a
	 * property of the model configuration has been changed. The method respects
	 * the position of the "show all" entry.
	 */
	public void refresh() {
		try {
			// The year filter does not restrict itself, so the list shows every year matching the
			// other filters.
			rowList = MediaDBFinder.findYearByFilter(filterParameter
					.getGenreList(), filterParameter.getAlbumList(),
					filterParameter.getArtistList(), GUI.getFilterText());
			// The range covers size + 1 rows because of the "show all" row. On a database error
			// the old rows are kept.
			fireContentsChanged(this, 0, rowList.size() + 1);
		} catch (MediaDBException e) {
			LOG.error(e);
		}
	}
}
