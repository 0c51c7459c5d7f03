/*
 * Builds a new playlist from the given media and offers a title computed from its contents, which
 * the user can edit in a validated input dialog. Only when the dialog returns a title is the
 * playlist created through PlaylistManager and announced with a PL_SAVED event; cancelling stores
 * nothing.
 */
package net.sf.brarevel.gui.menu.media;

import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.validator.PlaylistTitleValidator;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

public class CreatePlaylistFromSelectionMenuAction extends AbstractMediaSelectionMenuAction
{
    private static Logger LOG = Logger.getLogger(CreatePlaylistFromSelectionMenuAction.class);
    private static final CreatePlaylistFromSelectionMenuAction action = new CreatePlaylistFromSelectionMenuAction();

    private CreatePlaylistFromSelectionMenuAction()
    {
    }

    public static CreatePlaylistFromSelectionMenuAction instance()
    {
        return action;
    }

    @Override
    public void actionPerformed(List<Media> mediaList)
    {
        createPlaylist(mediaList);
    }

    /**
     * Static, so it can be called without the singleton instance.
     */
    public static void createPlaylist(List<Media> mediaList)
    {
        try
        {
            Playlist pl = new Playlist();
            pl.addMedia(mediaList);
            // Runs after addMedia, and the resulting name becomes the preset text of the dialog.
            pl.calculateTitle();

            String title = pl.getName();
            title = GUI.showTextInputDialog(ResourceBundle.get("0079"), null, title,
                                            new PlaylistTitleValidator());

            // A null title means the dialog was cancelled, and the playlist object is then
            // discarded without being saved.
            if (title != null)
            {
                pl.setName(title);
                PlaylistManager.create(pl);
                PlaylistEvent plEvent = new PlaylistEvent(EventType.PL_SAVED, pl);
                // The same playlist serves as the event source and fills the event's playlist
                // field.
                plEvent.playlist = pl;
                EventManager.fire(plEvent);
            }
        }
        catch (Exception e)
        {
            // Any exception, whether from adding media, the dialog or the creation step, is
            // reported in a message box.
            GUI.showErrorMessage(e.getMessage());
        }
    }
}
