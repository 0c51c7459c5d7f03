package net.sf.brarevel.gui.menu.player;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.player.PlayerControl;
import net.sf.brarevel.player.PlayerException;

/**
 * Action to get to previous track.
 */
public class PrevTrackPlayerMenuAction implements MenuAction {

  /** 
   * The action instance 
   */
  private static final PrevTrackPlayerMenuAction action = new PrevTrackPlayerMenuAction();

  /**
   * Private since only to get using instance
   */
  private PrevTrackPlayerMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static PrevTrackPlayerMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent event) {
    try {
      // Failures are shown to the user and not logged.
      PlayerControl.playPreviousTrack();
    } catch (PlayerException e) {
      GUI.showErrorMessage(e.getMessage());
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
    // Same rule as next track: embedded player, more than one entry, and a media ID above -1.
    return PlayerControl.isEmbedded() 
            && PlaylistManager.getSize() > 1
            && MediaManager.getMediaID() > -1;
  }
}
