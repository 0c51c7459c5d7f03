package net.sf.brarevel.gui.view.collection;

import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.view.Refreshable;

/**
 * In order to use diffrent views for the MediaData/Playlist a common interface for those views are needed in order to use them interchangeably.
 * This interface should be implemented from any view which will handle a playlist list.
 *
 */
public interface MediaCollectionViewer extends Refreshable {

	/**
	 * The Playlist for this view. This should be a  {@link Playlist} object. 
	 * @return playlist
	 */
	public Playlist getPlaylist();
	
	/**
	 * Will return all selected {@link Media} objects of this view.
	 * @return selected media
	 */
	public List<Media> getSelectedMedia();
	
	/**
	 * Will return the VIEW type of this component. This is not neccessary but helps to determine a view if more than one view is present.
	 * @return view type
	 */
	public GUI.VIEW getViewType();
	
	/**
	 * A VIEW should be closed here.
	 */
	public void closeView();
}
