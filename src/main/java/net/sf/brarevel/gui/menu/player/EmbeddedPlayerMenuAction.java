package net.sf.brarevel.gui.menu.player;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.gui.menu.playlist.OpenPlaylistMenuAction;
import net.sf.brarevel.player.PlayerControl;
import net.sf.brarevel.player.PlayerException;

import org.apache.log4j.Logger;

/**
 * Use the embedded Java media player.
 */
public class EmbeddedPlayerMenuAction implements MenuAction {

  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(OpenPlaylistMenuAction.class);
  
  /**
   * The one and only action 
   */
  private static final EmbeddedPlayerMenuAction action = new EmbeddedPlayerMenuAction();
  
  /**
   * No public use
   */
  private EmbeddedPlayerMenuAction() {
    // empty
  }
  
  /**
   * @return the one and only action.
   */
  public static EmbeddedPlayerMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent event) {
    // Switch to embedded mode before opening, so open() works on the embedded player. If opening
    // fails, isEmbedded() below reports false and the error branch runs.
    PlayerControl.setEmbedded(true);
    PlayerControl.open();
    // set volume
    if (PlayerControl.isEmbedded()) {
      try {
        // open() is called again to get the player instance, whose volume is set from the saved
        // config value.
        PlayerControl.open().setVolume(EmmiSettings.getConfig().getVolume());
      } catch (PlayerException e) {
        LOG.error("Can't change media player volume", e);
      }
    } else {
      // The failure details are only in the log, so the message points the user there.
      GUI.showErrorMessage("Can't open embedded media player (see the log file for details)");
    }
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(final ItemEvent event) {
    // one radio button always has to be selected
  }

  /* (non-Javadoc)
   * @see net.sf.brarevel.gui.menu.MenuAction#isEnabled()
   */
  public boolean isEnabled() {
    return true;
  }
}
