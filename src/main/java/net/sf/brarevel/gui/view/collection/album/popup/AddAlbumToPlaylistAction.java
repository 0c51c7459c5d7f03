/*
 * Adds the tracks of the selected albums to the one playlist fixed at construction, then confirms
 * with a popup that shows the number of tracks added and the playlist name.
 */
package net.sf.brarevel.gui.view.collection.album.popup;

import java.util.List;

import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.resource.ResourceBundle;

class AddAlbumToPlaylistAction extends AbstractAlbumMenuAction {

	private final Playlist playlist;

	public AddAlbumToPlaylistAction(List<Album> cellSelectionList, Playlist playlist) {
		super(cellSelectionList);
		this.playlist = playlist;
	}

	@Override
	public void actionPerformed(List<Media> mediaList) {

		// Any exception from adding is shown as an error message, and then no confirmation popup
		// appears.
		try {
			PlaylistManager.addMedia(playlist.getPlayListID(), mediaList);
			GUI.showMessagePopup(ResourceBundle.get("0274", mediaList.size(), playlist.getName()));
		} catch (Exception e) {
			GUI.showErrorMessage(e.getMessage());
		}
	}

}
