package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.gui.menu.media.AddToPlaylistMenuAction;

import org.apache.log4j.Logger;

/**
 * Copy the selected media to clipboard.
 */
public class CopyPlaylistMenuAction implements MenuAction {

  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(AddToPlaylistMenuAction.class);
  
  /** 
   * The action instance 
   */
  private static final CopyPlaylistMenuAction action = new CopyPlaylistMenuAction();

  
  /**
   * Private since only to get using instance
   */
  private CopyPlaylistMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static CopyPlaylistMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent e) {
    copyAction();
  }
  
  /**
   * Public so the copy can also be triggered without an ActionEvent.
   */
  public void copyAction() {
    // Copies the current media selection, not the playlist contents.
    GUI.transferToClipboard(MediaManager.getSelectedMedia());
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
