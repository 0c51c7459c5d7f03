package net.sf.brarevel.gui.view.collection.filter.model;

import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.enumtypes.GenreType;

/**
 * This class represents all filter parameters for the components of the filter
 * view.<br>
 * 
 */
public class FilterParameter {
	/**
	 * Mutable lists shared by FilterPane and the four list models. The getters return these same
	 * instances, and callers clear and refill them in place. An empty list means no restriction
	 * for that field.
	 */
	private final List<Integer> yearList = new ArrayList<Integer>();
	private final List<GenreType> genreList = new ArrayList<GenreType>();
	private final List<String> albumList = new ArrayList<String>();
	private final List<String> artistList = new ArrayList<String>();

	/**
	 * Create a new instance.
	 */
	public FilterParameter() {
	}

	public List<Integer> getYearList() {
		return yearList;
	}

	public List<GenreType> getGenreList() {
		return genreList;
	}

	public List<String> getAlbumList() {
		return albumList;
	}

	public List<String> getArtistList() {
		return artistList;
	}
}
