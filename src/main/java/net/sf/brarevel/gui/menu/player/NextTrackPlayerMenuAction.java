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
 * Action to play next track.
 */
public class NextTrackPlayerMenuAction implements MenuAction {

  /** 
   * The action instance 
   */
  private static final NextTrackPlayerMenuAction action = new NextTrackPlayerMenuAction();

  /**
   * Private since only to get using instance
   */
  private NextTrackPlayerMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static NextTrackPlayerMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent event) {
    try {
      // Failures are shown to the user and not logged.
      PlayerControl.playNextTrack();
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
    // Needs the embedded player, more than one playlist entry and a current media ID, with -1
    // meaning none. With a single entry there is no next track.
    return PlayerControl.isEmbedded() 
            && PlaylistManager.getSize() > 1
            && MediaManager.getMediaID() > -1;
  }
}
