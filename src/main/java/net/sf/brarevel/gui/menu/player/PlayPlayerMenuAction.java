package net.sf.brarevel.gui.menu.player;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.player.PlayerControl;

/**
 * Start playing the (selected) files.
 */
public class PlayPlayerMenuAction implements MenuAction {

  /** 
   * The action instance 
   */
  private static final PlayPlayerMenuAction action = new PlayPlayerMenuAction();

  /**
   * Private since only to get using instance
   */
  private PlayPlayerMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static PlayPlayerMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    // No selection check is made here; isEnabled keeps the action off while nothing is selected.
    PlayerControl.play();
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
    // Enabled only while at least one media item is selected.
    return MediaManager.getSelectedMedia().size() > 0;
  }
}
