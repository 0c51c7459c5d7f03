package net.sf.brarevel.gui.view.collection.filter.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * List model for the genre filter list.
 * 
 */
public class GenreFilterListModel extends AbstractListModel {
	/**
	 * Row 0 is a synthetic "show all" entry; every genre is at its rowList index + 1.
	 */
	private static Logger LOG = Logger.getLogger(GenreFilterListModel.class);

	private final FilterParameter filterParameter;
	private List<GenreType> rowList;

	/**
	 * Create a new instance.
	 * 
	 * @param filterParameter
	 *            the filter parameters
	 */
	public GenreFilterListModel(FilterParameter filterParameter) {
		this.filterParameter = filterParameter;
		rowList = new ArrayList<GenreType>(30);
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
			return ResourceBundle.get("0278"); // show all
		}
		// Shows the genre's first label, but getGenre and indexOf work on the GenreType itself.
		return rowList.get(index - 1).getFirstLabel();
	}

	/**
	 * Get the genre at the given index. The method respects the position of the
	 * "show all" entry.
	 * 
	 * @param index
	 *            the entry index
	 * @return the genre or <code>null</code>
	 */
	public GenreType getGenre(int index) {
		// 1-based view index: with 3 genres, indexes 1..3 map to rowList 0..2; 0 and 4 give null.
		if ((index >= 1) && (index <= rowList.size())) {
			return rowList.get(index - 1);
		}

		return null;
	}

	/**
	 * Get index of the genre. The method respects the
	 * position of the "show all" entry.
	 * 
	 * @param genre
	 *            the genre
	 * @return the genre index or <code>-1</code>
	 */
	public int indexOf(GenreType genre) {
		int index = rowList.indexOf(genre);
		return (index > -1) ? index + 1 : -1;
	}

	/**
	 * Get the genres for the current filter. The method is called when a
	 * property of the model configuration has been changed. The method respects
	 * the position of the "show all" entry.
	 */
	public void refresh() {
		try {
			// The genre filter does not restrict itself, so the list shows every genre matching
			// the other filters.
			rowList = MediaDBFinder.findGenreByFilter(filterParameter
					.getYearList(), filterParameter.getAlbumList(),
					filterParameter.getArtistList(), GUI.getFilterText());
			// The range covers size + 1 rows because of the "show all" row. On a database error
			// the old rows are kept.
			fireContentsChanged(this, 0, rowList.size() + 1);
		} catch (MediaDBException e) {
			LOG.error(e);
		}
	}
}
