/*
 * Backs the album menu's copy item by passing the Media of every track of the selected albums to
 * GUI.transferToClipboard.
 */
package net.sf.brarevel.gui.view.collection.album.popup;

import java.util.List;

import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.gui.GUI;

import org.apache.log4j.Logger;

class CopyAlbumMenuAction extends AbstractAlbumMenuAction {

    private static Logger LOG = Logger.getLogger(CopyAlbumMenuAction.class);

    public CopyAlbumMenuAction(List<Album> cellSelectionList) {
        super(cellSelectionList);
    }

    @Override
    public void actionPerformed(List<Media> mediaList) {
        // The list is never empty here, because the base class checks it before calling.
        GUI.transferToClipboard(mediaList);
    }

}
