package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.gui.menu.media.AddToPlaylistMenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Delete the selected (current) playlist
 */
public class DeletePlaylistMenuAction implements MenuAction {

  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(AddToPlaylistMenuAction.class);
  
  /** 
   * The instance of the action. There is only one instance per runtime. 
   */
  private static final DeletePlaylistMenuAction action = new DeletePlaylistMenuAction();

  /**
   * Private since only to get using instance()
   */
  private DeletePlaylistMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static DeletePlaylistMenuAction instance() {
    return action;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent event) {
    // are you sure?
    boolean result = GUI.showConfirmDialog(
        GUI.getMainFrame(), 
        ResourceBundle.get("0243", PlaylistManager.getTitle()));
    // Nothing is deleted unless the user confirms.
    if (result) {
      try {
        // Deletes the current playlist; errors are shown and not logged.
        PlaylistManager.deletePlaylist();
      } catch (Exception e) {
        GUI.showErrorMessage(e.getMessage());
      }
    }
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
    // -1 marks a playlist that cannot be deleted, so only IDs from 0 up enable this action.
    return PlaylistManager.getID() > -1;
  }
}
