package net.sf.brarevel.gui.menu.player;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.player.PlayerControl;

/**
 * Action to use the system player
 */
public class SystemPlayerMenuAction implements MenuAction {

  /** 
   * The action instance 
   */
  private static final SystemPlayerMenuAction action = new SystemPlayerMenuAction();

  /**
   * Private since only to get using instance
   */
  private SystemPlayerMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static SystemPlayerMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    // Only the mode flag changes. No player is opened or stopped here.
    PlayerControl.setEmbedded(false);
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(final ItemEvent e) {
    // one radio button is always selected
  }

  /* (non-Javadoc)
   * @see net.sf.brarevel.gui.menu.MenuAction#isEnabled()
   */
  public boolean isEnabled() {
    // Always enabled so that one of the two player radio items can always be chosen.
    return true;
  }
}
