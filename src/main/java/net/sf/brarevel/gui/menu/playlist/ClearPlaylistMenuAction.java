package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.gui.menu.media.AddToPlaylistMenuAction;

import org.apache.log4j.Logger;

/**
 * Clear all entries from the current playlist.
 * 
 * @see net.sf.brarevel.core.Playlist
 */
public class ClearPlaylistMenuAction implements MenuAction {
  
  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(AddToPlaylistMenuAction.class);
  
  /** 
   * The action instance 
   */
  private static final ClearPlaylistMenuAction action = new ClearPlaylistMenuAction();

  /**
   * Private since only to get using instance()
   */
  private ClearPlaylistMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static ClearPlaylistMenuAction instance() {
    return action;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent event) {
    final Playlist playlist = PlaylistManager.getActivePlaylist();
    try {    
      // The playlist object is emptied in place, so anything holding the same reference sees the
      // cleared list.
      playlist.clear();
      // set the cleared playlist as active one
      PlaylistManager.setActivePlaylist(playlist);
      
      // fire playlist event to update the tab etc
      PlaylistEvent plEvent = new PlaylistEvent(EventType.PL_CHANGED, this);
      // The event carries the playlist in a public field, so listeners can update the tab for this
      // instance.
      plEvent.playlist = playlist;
      EventManager.fire(plEvent);
    } catch (Exception e) {
      // Errors from clear, activation or event firing are only shown to the user.
      GUI.showErrorMessage(e.getMessage());
    }
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(final ItemEvent e) {
    // empty
  }

  /**
   * Needs at least one entry and an ID of NOT_PERSISTED_ID or higher, so unsaved playlists count
   * as well.
   */
  @Override
  public boolean isEnabled() {
    // only if playlist is not empty
    return PlaylistManager.getSize() > 0 
            && PlaylistManager.getID() >= Playlist.NOT_PERSISTED_ID;
  }
}
