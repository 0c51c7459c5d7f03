/*
 * Windows only: starts Explorer with the file of the first track of the selection highlighted.
 */
package net.sf.brarevel.gui.view.collection.album.popup;

import java.util.List;

import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.gui.GUI;

import org.apache.log4j.Logger;

class ShowAlbumFileMenuAction extends AbstractAlbumMenuAction {

    private static Logger LOG = Logger.getLogger(ShowAlbumFileMenuAction.class);

    public ShowAlbumFileMenuAction(List<Album> cellSelectionList) {
        super(cellSelectionList);
    }

    @Override
    public void actionPerformed(List<Media> mediaList) {
        try {
            // get(0) cannot fail on an empty list, because the base class only calls this with at
            // least one item. Only that first track is shown, even when several albums are
            // selected.
            Runtime.getRuntime().exec("explorer.exe /select," + mediaList.get(0).getFileName());
        } catch (Exception e) {
            GUI.showErrorMessage(e.getMessage());
        }
    }

}
