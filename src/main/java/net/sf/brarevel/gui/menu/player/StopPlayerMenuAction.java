package net.sf.brarevel.gui.menu.player;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.player.PlayerControl;
import net.sf.brarevel.player.PlayerException;

import org.apache.log4j.Logger;

/**
 * Stop playing the current media.
 */
public class StopPlayerMenuAction implements MenuAction {

  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(StopPlayerMenuAction.class);
  
  /**
   * The instance of the action 
   */
  private static final StopPlayerMenuAction action = new StopPlayerMenuAction();

  /**
   * No public access. Using the instance method to get the one and only action
   */
  private StopPlayerMenuAction() {
    // empty
  }
  
  /**
   * @return the one and only instance of the action
   */
  public static StopPlayerMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent event) {
    try {
      // open() is called only to reach the player whose playback is stopped. Failures are both
      // shown and logged.
      PlayerControl.open().stop();
    } catch (PlayerException e) {
      GUI.showErrorMessage(e.getMessage());
      LOG.error(e);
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
    boolean playing = false;
    try {
      // If the player cannot be opened, this counts as not playing, so the action is disabled
      // instead of throwing during a menu refresh.
      playing = PlayerControl.open().isPlaying();
    } catch (PlayerException e) {
      // ignore it
    }
    // Enabled only in embedded mode while playback is running.
    return PlayerControl.isEmbedded() && playing;
  }
}
