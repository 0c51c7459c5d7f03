/*
 * Singleton menu action that saves the active playlist. A playlist whose ID is -1 is not saved
 * directly: it gets a calculated title and is handed to a PlaylistEditor dialog. Any other
 * playlist goes straight to PlaylistManager.save, and a failure is shown as an error message. The
 * action is enabled only while the active playlist reports isUnsaved.
 */
package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.PlaylistEditor;
import net.sf.brarevel.gui.menu.MenuAction;

import org.apache.log4j.Logger;

public class SavePlaylistMenuAction implements MenuAction {


    private static Logger LOG = Logger.getLogger(SavePlaylistMenuAction.class);
    private static final SavePlaylistMenuAction action = new SavePlaylistMenuAction();

    private SavePlaylistMenuAction() {
    }

    public static SavePlaylistMenuAction instance() {
        return action;
    }

    @Override
    public void actionPerformed(final ActionEvent event) {

        final Playlist playlist = PlaylistManager.getActivePlaylist();
       
       if(playlist.getPlayListID() == - 1){
           
           // The title is calculated before the editor is constructed from the playlist.
           playlist.calculateTitle();
           final PlaylistEditor order = new PlaylistEditor(playlist);
           GUI.openDialog(order);
           
       } else {
           
           try {
               // Overwrites the already stored playlist without asking the user.
               PlaylistManager.save(playlist);
           } catch (Exception e) {
               
               GUI.showErrorMessage(e.getMessage());
           }
       }
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    @Override
    public boolean isEnabled() {

        return PlaylistManager.getActivePlaylist().isUnsaved();
    }
}
