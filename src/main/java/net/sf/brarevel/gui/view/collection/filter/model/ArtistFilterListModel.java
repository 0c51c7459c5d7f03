package net.sf.brarevel.gui.view.collection.filter.model;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractListModel;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * List model for the artists filter list.
 * 
 */
public class ArtistFilterListModel extends AbstractListModel {
	/**
	 * Row 0 is a synthetic "show all" entry; every artist is at its rowList index + 1.
	 */
	private static Logger LOG = Logger.getLogger(ArtistFilterListModel.class);

	/** a shown artist name with its definite article moved behind, e.g. "X (the)" */
	private static final Pattern ARTICLE_PATTERN = Pattern.compile("(.*) \\((the|die|der|das)\\)");
	
	private final FilterParameter filterParameter;
	private List<String> rowList;

	/**
	 * Create a new instance.
	 * 
	 * @param filterParameter
	 *            the filter parameters
	 */
	public ArtistFilterListModel(FilterParameter filterParameter) {
		this.filterParameter = filterParameter;
		rowList = new ArrayList<String>(30);
		// Runs the database query at construction, so the filter text must already be available.
		refresh();
	}

	@Override
	public int getSize() {
		//+ position for "show all";
		return rowList.size() + 1;
	}

	@Override
	public Object getElementAt(int index) {
		if (index == 0) {
			return ResourceBundle.get("0280"); //show all
		}
		return rowList.get(index - 1);
	}

	/**
	 * Get the artist as string at the given index. The method respects the
	 * position of the "show all" entry.
	 * 
	 * @param index
	 *            the entry index
	 * @return the artist as stored, "X (the)" is given back as "the X", or <code>null</code>
	 */
	public String getArtist(int index) {
		// 1-based view index: with 3 artists, indexes 1..3 map to rowList 0..2; 0 and 4 give null.
		if ((index >= 1) && (index <= rowList.size())) {
			final Matcher matcher = ARTICLE_PATTERN.matcher(rowList.get(index - 1));
			return matcher.matches() ? matcher.group(2) + " " + matcher.group(1) : rowList.get(index - 1);
		}

		return null;
	}

	/**
	 * Get index of the artist. The method respects the
	 * position of the "show all" entry.
	 * 
	 * @param artist
	 *            the artist as string
	 * @return the artist index or <code>-1</code>
	 */
	public int indexOf(String artist) {
		// the list shows a stored "The X" as "X (the)"
		final Media media = new Media();
		media.setArtist(artist);
		int index = rowList.indexOf(media.getArtistWithoutDefiniteArticle(true));
		return (index > -1) ? index + 1 : -1;
	}

	/**
	 * Get the artists for the current filter. The method is called when a
	 * property of the model configuration has been changed. The method respects
	 * the position of the "show all" entry.
	 */
	public void refresh() {
		try {
			// The artist filter does not restrict itself, so the list shows every artist matching
			// the other filters.
			this.rowList = MediaDBFinder.findArtistByFilter(filterParameter
					.getYearList(), filterParameter.getGenreList(),
					filterParameter.getAlbumList(), GUI.getFilterText());
			// The range covers size + 1 rows because of the "show all" row. On a database error
			// the old rows are kept.
			fireContentsChanged(this, 0, rowList.size() + 1);
		} catch (MediaDBException e) {
			LOG.error(e);
		}
	}
}
