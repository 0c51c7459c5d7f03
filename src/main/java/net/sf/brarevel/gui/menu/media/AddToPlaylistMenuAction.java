/*
 * Adds the given media to a user playlist chosen in a selection dialog. It loads all user
 * playlists and removes the dynamic ones, and it aborts with a message if loading fails or no
 * playlist remains. The dialog preselects the playlist used last time, which is stored in
 * lastPlaylistID on the singleton across invocations. Only the first entry the dialog returns is
 * used as the target.
 */
package net.sf.brarevel.gui.menu.media;

import java.util.Iterator;
import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

public class AddToPlaylistMenuAction extends AbstractMediaSelectionMenuAction
{
    private static Logger LOG = Logger.getLogger(AddToPlaylistMenuAction.class);
    private static final AddToPlaylistMenuAction action = new AddToPlaylistMenuAction();
    /**
     * The target of the previous selection; -1 means there has been none yet.
     */
    private long lastPlaylistID = -1L;

    private AddToPlaylistMenuAction()
    {
    }

    public static AddToPlaylistMenuAction instance()
    {
        return action;
    }

    @Override
    public void actionPerformed(List<Media> mediaList)
    {
        // fetch all user playlists
        List<Playlist> plList;
        try
        {
            plList = PlaylistManager.findAllUserPlaylists();
            // remove dynamic playlists from selection
            Iterator<Playlist> iterator = plList.iterator();
            // Iterator.remove prunes the list while walking it, without a
            // ConcurrentModificationException.
            while (iterator.hasNext())
            {
                Playlist pl = iterator.next();
                if (pl.isDynamicPlaylist())
                {
                    iterator.remove();
                }
            }
        }
        catch (MediaDBException e)
        {
            GUI.showErrorMessage(e.getMessage());

            return;
        }

        if (plList.isEmpty())
        {
            GUI.showErrorMessage(ResourceBundle.get("0055"));

            return;
        }

        // show selection dialog
        plList = GUI.showSelectionDialog(ResourceBundle.get("0203"), getDefaultPlaylist(plList), plList, false);

        // A null or empty result ends the action silently, with no message.
        if (plList == null || plList.isEmpty())
        {
            return;
        }

        // Recorded before adding, so the next dialog preselects this playlist even if addMedia
        // fails.
        lastPlaylistID = plList.get(0).getPlayListID();

        // add selected media to the playlist
        try
        {
            PlaylistManager.addMedia(lastPlaylistID, mediaList);
        }
        catch (Exception e)
        {
            GUI.showErrorMessage(e.getMessage());
        }
    }

    private Playlist getDefaultPlaylist(List<Playlist> plList)
    {
        // Example: if lastPlaylistID is 7 but playlist 7 is no longer in the list, the loop finds
        // no match and the first playlist becomes the default; the caller has already checked that
        // the list is not empty.
        if (lastPlaylistID > -1L)
        {
            for (Playlist pl : plList)
            {
                if (pl.getPlayListID() == lastPlaylistID)
                {
                    return pl;
                }
            }
        }

        return plList.get(0);
    }
}
