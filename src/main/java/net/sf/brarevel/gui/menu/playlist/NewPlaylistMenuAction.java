package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.PlaylistEditor;
import net.sf.brarevel.gui.menu.MenuAction;

import org.apache.log4j.Logger;

/**
 * Open the playlist editor to create new playlist.
 */
public class NewPlaylistMenuAction implements MenuAction {

  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(NewPlaylistMenuAction.class);
  
  /** 
   * The action's instance. 
   */
  private static final NewPlaylistMenuAction action = new NewPlaylistMenuAction();

  /**
   * Private, must use instance to get the one and only action 
   */
  private NewPlaylistMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static NewPlaylistMenuAction instance() {
    return action;
  }

  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent event) {
    // null means the editor starts without an existing playlist.
    final PlaylistEditor editor = new PlaylistEditor(null);
    GUI.openDialog(editor);
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
   */
  public void itemStateChanged(final ItemEvent event) {
    // empty
  }

  /* (non-Javadoc)
   * @see net.sf.brarevel.gui.menu.MenuAction#isEnabled()
   */
  public boolean isEnabled() {
    return true;
  }
}
