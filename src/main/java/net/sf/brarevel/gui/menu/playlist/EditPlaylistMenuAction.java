package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.PlaylistEditor;
import net.sf.brarevel.gui.menu.MenuAction;

import org.apache.log4j.Logger;

/**
 * Open the playlist editor to edit/save the current playlist.
 */
public class EditPlaylistMenuAction implements MenuAction {
  
  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(EditPlaylistMenuAction.class);
  
  /** 
   * The action's instance. 
   */
  private static final EditPlaylistMenuAction action = new EditPlaylistMenuAction();

  /**
   * Private, must use instance to get the one and only action 
   */
  private EditPlaylistMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static EditPlaylistMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    // The editor gets the active playlist object itself.
    final PlaylistEditor editor = new PlaylistEditor(PlaylistManager.getActivePlaylist());
    GUI.openDialog(editor);
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(final ItemEvent e) {
    // empty
  }

  /* (non-Javadoc)
   * @see net.sf.brarevel.gui.menu.MenuAction#isEnabled()
   */
  public boolean isEnabled() {
    // Same ID rule as clear: persisted playlists and unsaved ones at NOT_PERSISTED_ID.
    return PlaylistManager.getID() >= Playlist.NOT_PERSISTED_ID;
  }
}
