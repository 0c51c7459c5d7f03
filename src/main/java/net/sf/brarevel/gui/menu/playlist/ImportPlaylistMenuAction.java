/*
 * Lets the user pick one import format, then files with that format's extension, and imports each
 * file in turn. For every playlist obtained, a PL_OPEN playlist event carrying it is fired through
 * EventManager. Files are handled one at a time, so a failure on one shows its message and the
 * loop goes on with the rest.
 */
package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.List;

import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.io.imp.EmmiImportException;
import net.sf.brarevel.io.imp.playlist.PlaylistImport;
import net.sf.brarevel.io.imp.playlist.PlaylistImportManager;

import org.apache.log4j.Logger;

/**
 * Import one or more playlists.
 */
public class ImportPlaylistMenuAction implements MenuAction {

  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(ImportPlaylistMenuAction.class);

  /** 
   * The action instance 
   */
  private static final ImportPlaylistMenuAction action = new ImportPlaylistMenuAction();

  /**
   * No public usage, use the instance
   */
  private ImportPlaylistMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static ImportPlaylistMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent event) {
    List<PlaylistImport> pluginList = PlaylistImportManager.getPlugins();
    // Single-selection dialog over the plugins from PlaylistImportManager; a null or empty result
    // means cancel and ends the action.
    pluginList = GUI.showSelectionDialog(
        "Select Import Format", 
        null, 
        pluginList, 
        false);
    if (pluginList == null || pluginList.isEmpty()) {
      // canceled
    } else {
      PlaylistImport plugin = pluginList.get(0);
      // The plugin's toString text and getFileExtension are passed to the file dialog, so the
      // offered files match the chosen format.
      List<File> fileList = GUI.openFileDialog(null, plugin.toString(), plugin.getFileExtension());
      if (fileList != null && !fileList.isEmpty()) {
        // maybe multi select is allowed, so we have to import all selected files
        for (File file : fileList) {
          try {
            Playlist pl = PlaylistImportManager.importPlaylist(file, plugin, true);
            // A null result fires no event for that file.
            if (pl != null) {
              EventManager.fire(new PlaylistEvent(EventType.PL_OPEN, this, pl));
            }
          } catch (EmmiImportException e) {
            // The error is shown for this file only; the remaining files are still imported.
            GUI.showErrorMessage(e.getMessage());
          }
        }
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
    // No playlist or selection state is checked, so the item is always enabled.
    return true;
  }
}
