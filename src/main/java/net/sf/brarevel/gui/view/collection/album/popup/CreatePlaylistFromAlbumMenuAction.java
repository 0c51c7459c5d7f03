/*
 * Creates a new playlist from all tracks of the selected albums by handing them to
 * CreatePlaylistFromSelectionMenuAction.createPlaylist.
 */
package net.sf.brarevel.gui.view.collection.album.popup;

import java.util.List;

import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.gui.menu.media.CreatePlaylistFromSelectionMenuAction;

import org.apache.log4j.Logger;

class CreatePlaylistFromAlbumMenuAction extends AbstractAlbumMenuAction {

    private static Logger LOG = Logger.getLogger(CreatePlaylistFromAlbumMenuAction.class);

    public CreatePlaylistFromAlbumMenuAction(List<Album> cellSelectionList) {
        super(cellSelectionList);
    }

    @Override
    public void actionPerformed(List<Media> mediaList) {
        // Tracks arrive in album order and then track order, minus any whose details could not be
        // read.
        CreatePlaylistFromSelectionMenuAction.createPlaylist(mediaList);
    }

}
