/*
 * Base for the album popup actions. On activation it expands the albums given at construction into
 * the Media details of all their tracks and passes that list to the subclass's
 * actionPerformed(List). If the list is empty, an error message from the resource bundle is shown
 * instead, so subclasses are only called with at least one item. Whether the action is enabled
 * depends only on whether any album was selected.
 */
package net.sf.brarevel.gui.view.collection.album.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

abstract class AbstractAlbumMenuAction implements MenuAction {
	private static final Logger LOG = EmmiLogManager.getLogger(AbstractAlbumMenuAction.class);
	private final List<Album> albumSelectionList;

	public AbstractAlbumMenuAction(List<Album> albumSelectionList) {
		this.albumSelectionList = albumSelectionList;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// getSelectedMedia never returns null; the list is empty when the albums have no tracks or
		// every lookup failed.
		List<Media> mediaList = getSelectedMedia();
		if (mediaList != null && !mediaList.isEmpty())
			actionPerformed(mediaList);
		else
			GUI.showErrorMessage(ResourceBundle.get("0023"));
	}

	private List<Media> getSelectedMedia() {

		List<Media> mediaList = new ArrayList<Media>();

		for (Album album : albumSelectionList) {
			// The order is albums first, then their tracks; for example, two albums with 3 and 2
			// tracks give at most 5 items. A track whose details cannot be read is logged and left
			// out.
			for (Long mediaID : album.getTrackList()) {
				try {
					Media media = MediaManager.readDetails(mediaID);
					mediaList.add(media);
				} catch (MediaDBException e) {
					LOG.error(e);
				}
			}
		}

		return mediaList;
	}

	public abstract void actionPerformed(List<Media> mediaList);

	@Override
	public void itemStateChanged(ItemEvent e) {
		// not needed
	}

	@Override
	public boolean isEnabled() {
		// A null or empty selection leaves the item disabled.
		return albumSelectionList != null && !albumSelectionList.isEmpty();
	}
}
