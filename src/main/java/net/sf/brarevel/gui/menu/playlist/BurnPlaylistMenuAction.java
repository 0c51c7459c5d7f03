/*
 * Asks the user to pick one of two burning-project formats, writes the active playlist with it
 * into an "emmi" folder under the JVM temp directory, and opens the written file with GUI.launch.
 * The private constructor and static final field make the instance from instance() the only object
 * of this class. isEnabled requires a non-empty active playlist, and actionPerformed checks that
 * again after the format dialog. Failures at each step are shown to the user as messages instead
 * of being thrown.
 */
package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.io.export.playlist.AXPPlaylistExport;
import net.sf.brarevel.io.export.playlist.DXPPlaylistExport;
import net.sf.brarevel.io.export.playlist.PlaylistExport;
import net.sf.brarevel.io.export.playlist.PlaylistExportManager;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Exports the active playlist to a burning project file.
 * 
 * The file is written to the temporary directory and launched afterwards.
 */
public class BurnPlaylistMenuAction implements MenuAction {

  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(BurnPlaylistMenuAction.class);
  
  /** 
   * The action instance 
   */
  private static final BurnPlaylistMenuAction action = new BurnPlaylistMenuAction();

  /**
   * Private since only to get using instance
   */
  private BurnPlaylistMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static BurnPlaylistMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent event) {
    // Only these two formats are offered here, unlike ExportPlaylistMenuAction, which offers every
    // plugin from PlaylistExportManager.
    List<PlaylistExport> pluginList = new ArrayList<PlaylistExport>();
    pluginList.add(new DXPPlaylistExport());
    pluginList.add(new AXPPlaylistExport());

    // Single-selection dialog whose result replaces the candidate list, so a null or empty result
    // means the user cancelled.
    pluginList = GUI.showSelectionDialog(
        ResourceBundle.get("0146"), 
        null, 
        pluginList, 
        false);
    if (pluginList == null || pluginList.isEmpty()) {
      // canceled
    } else {
      // With single selection, the first entry is the chosen format.
      PlaylistExport plugin = pluginList.get(0);
      // An empty playlist is reported and nothing is written.
      if (PlaylistManager.getSize() == 0) {
        GUI.showErrorMessage(ResourceBundle.get("0244"));
      } else {
          String dir = System.getProperty("java.io.tmpdir");
          File tempdir = new File(dir + File.separator + "emmi");    
          // mkdir creates only the last folder level; an existing folder is reused, and the error
          // appears only when it is missing and cannot be made.
          if (!tempdir.exists() && !tempdir.mkdir()) {
            GUI.showErrorMessage(
                "Cannot create temporary directory: '" 
                + tempdir.getAbsolutePath() + "'");
          } else {
            try {
              File file = PlaylistExportManager.exportPlaylists(
                  PlaylistManager.getActivePlaylist(), 
                  tempdir,
                  plugin);
              // When the export returns null, nothing is launched or marked for deletion.
              if (file != null) {
                // launch the exported file
                GUI.launch(file);
                // delete at exit if not already deleted
                file.deleteOnExit();
              }
            } catch (Exception e) {
              // Any exception from the export or the launch is reported by its message alone.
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
    return PlaylistManager.getSize() > 0;
  }
}
