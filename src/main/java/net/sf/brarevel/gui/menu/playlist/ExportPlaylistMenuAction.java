package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.List;

import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.io.export.EmmiExportException;
import net.sf.brarevel.io.export.playlist.PlaylistExport;
import net.sf.brarevel.io.export.playlist.PlaylistExportManager;

import org.apache.log4j.Logger;

/**
 * Export one or more playlists.
 * 
 * The user is prompted to select one or more playlist(s) from the database as well as
 * the export type and directory.
 */
public class ExportPlaylistMenuAction implements MenuAction {

  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(ExportPlaylistMenuAction.class);
  
  /** 
   * The action instance 
   */
  private static final ExportPlaylistMenuAction action = new ExportPlaylistMenuAction();

  /**
   * No public usage, use the instance
   */
  private ExportPlaylistMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static ExportPlaylistMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent event) {
    // Every registered export plugin is offered, unlike burning, which uses a fixed list.
    List<PlaylistExport> pluginList = PlaylistExportManager.getPlugins();
    pluginList = GUI.showSelectionDialog(
        "Select Export Format", 
        null, 
        pluginList, 
        false);
    if (pluginList == null || pluginList.isEmpty()) {
      // canceled
    } else {
      PlaylistExport plugin = pluginList.get(0);
      
      List<Playlist> plList;
      try {
        plList = PlaylistManager.findAllUserPlaylists();
      } catch (Exception e) {
        GUI.showErrorMessage(e.getMessage());
        // Without the playlist list there is nothing to choose from, so stop.
        return;
      }

      plList = GUI.showSelectionDialog(
                  "Select Playlists", 
                  null, 
                  plList, 
                  true); // allow multiple selection
      if (plList == null || plList.isEmpty()) {
        // cancelled
      } else {
        // the export dir
        File dir = GUI.openDirectoryDialog();
        if (dir == null) {
          // The user cancelled the directory dialog.
          return;
        }
        
        // Each playlist is exported on its own, so one failure shows a message and the loop goes
        // on.
        for (int i = 0; i < plList.size(); i++) {
          Playlist pl = plList.get(i);
          try {
            // re-read the playlist from database before exporting it
            pl = PlaylistManager.read(pl.getPlayListID(), false);
            PlaylistExportManager.exportPlaylists(pl, dir, plugin);
          } catch (EmmiExportException e) {
            GUI.showErrorMessage(e.getMessage());
          } catch (MediaDBException e) {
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
    return true;
  }
}
