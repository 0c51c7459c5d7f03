/*
 * Singleton menu action that removes every currently selected media through
 * PlaylistManager.deleteTrack, one call per item, and then announces an empty media selection.
 * actionPerformed only delegates to the public removeAction, so other callers can trigger the same
 * removal without an ActionEvent.
 */
package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;

import org.apache.log4j.Logger;

public class RemovePlaylistTracksMenuAction implements MenuAction {


    private static Logger LOG = Logger.getLogger(RemovePlaylistTracksMenuAction.class);
    private static final RemovePlaylistTracksMenuAction action = new RemovePlaylistTracksMenuAction();

    private RemovePlaylistTracksMenuAction() {
    }

    public static RemovePlaylistTracksMenuAction instance() {
        return action;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {

        removeAction();
    }

    public void removeAction() {
        
        List<Media> mediaList = MediaManager.getSelectedMedia();

        try {
            
            for (Media media : mediaList) {
                
                PlaylistManager.deleteTrack(media);
            }
            // Reached only if every deleteTrack call returned normally; the empty list tells
            // listeners that no media is selected any more.
            EventManager.fire(new MediaEvent(EventType.MEDIA_SELECTION_CHANGED, new ArrayList<Media>()));
        } catch (Exception e) {
            
            // An exception from any deletion ends the loop, so earlier items stay deleted, later
            // ones are not touched, and no selection event is fired.
            GUI.showErrorMessage(e.getMessage());
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    @Override
    public boolean isEnabled() {

        // Enabled only when at least one media is selected and the playlist ID is not below
        // Playlist.NOT_PERSISTED_ID.
        return MediaManager.getSelectedMedia().size() > 0 && PlaylistManager.getID() >= Playlist.NOT_PERSISTED_ID;
    }
}
