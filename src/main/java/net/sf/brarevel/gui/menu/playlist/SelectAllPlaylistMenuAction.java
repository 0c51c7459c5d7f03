/*
 * Singleton menu action that asks for every track of the active playlist to be selected. It
 * selects nothing itself: selectAction builds a PL_SELECT_ALL_MEDIA PlaylistEvent that carries the
 * active playlist and fires it, leaving the selection to the listeners. It is enabled only when
 * the active playlist has at least one entry.
 */
package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.menu.MenuAction;

import org.apache.log4j.Logger;

public class SelectAllPlaylistMenuAction implements MenuAction {


    private static Logger LOG = Logger.getLogger(SelectAllPlaylistMenuAction.class);
    private static final SelectAllPlaylistMenuAction action = new SelectAllPlaylistMenuAction();

    private SelectAllPlaylistMenuAction() {
    }

    public static SelectAllPlaylistMenuAction instance() {
        return action;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {

        selectAction();
    }

    public void selectAction() {

        final PlaylistEvent plEvent = new PlaylistEvent(EventType.PL_SELECT_ALL_MEDIA, this);
        // The playlist is attached before firing so that listeners know which list to select in.
        plEvent.playlist = PlaylistManager.getActivePlaylist();
        EventManager.fire(plEvent);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    @Override
    public boolean isEnabled() {
    
        return PlaylistManager.getActivePlaylist().size() > 0;
    }
}
