/*
 * Deletes the tracks of the selected albums by passing their Media to
 * DeleteMediaMenuAction.delete.
 */
package net.sf.brarevel.gui.view.collection.album.popup;

import java.util.List;

import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.gui.menu.media.DeleteMediaMenuAction;

import org.apache.log4j.Logger;

class DeleteAlbumMenuAction extends AbstractAlbumMenuAction {

    private static Logger LOG = Logger.getLogger(ShowAlbumFileMenuAction.class);

    public DeleteAlbumMenuAction(List<Album> cellSelectionList) {
        super(cellSelectionList);
    }

    @Override
    public void actionPerformed(List<Media> mediaList) {
        // Only tracks whose details could be read are in the list, so a track whose lookup failed
        // is not passed on for deletion.
        DeleteMediaMenuAction.delete(mediaList);
    }

}
