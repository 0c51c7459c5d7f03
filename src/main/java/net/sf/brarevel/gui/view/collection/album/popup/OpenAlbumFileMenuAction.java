/*
 * Opens all tracks of the selected albums together as one playlist through
 * OpenMediaFileMenuAction.openAsPlaylist.
 */
package net.sf.brarevel.gui.view.collection.album.popup;

import java.util.List;

import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.gui.menu.media.OpenMediaFileMenuAction;

import org.apache.log4j.Logger;

class OpenAlbumFileMenuAction extends AbstractAlbumMenuAction {

    private static Logger LOG = Logger.getLogger(OpenAlbumFileMenuAction.class);

    public OpenAlbumFileMenuAction(List<Album> cellSelectionList) {
        super(cellSelectionList);
    }

    @Override
    public void actionPerformed(List<Media> mediaList) {
        // The list keeps album order and then track order, so the playlist follows the order of
        // the albums in the selection.
        OpenMediaFileMenuAction.openAsPlaylist(mediaList);
    }

}
