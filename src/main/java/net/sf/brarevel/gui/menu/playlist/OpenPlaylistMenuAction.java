package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;

import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.io.export.playlist.M3UPlaylistExport;
import net.sf.brarevel.io.export.playlist.PlaylistExport;
import net.sf.brarevel.io.export.playlist.PlaylistExportManager;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Open the playlist as playlist file from the OS player (external player).
 * 
 * To create the playlist the {@link M3UPlaylistExport} is used.
 */
public class OpenPlaylistMenuAction implements MenuAction {

  /**
   * Logging 
   */
  private static Logger LOG = Logger.getLogger(OpenPlaylistMenuAction.class);
  
  /** 
   * The action instance 
   */
  private static final OpenPlaylistMenuAction action = new OpenPlaylistMenuAction();

  /**
   * Private since only to get using instance
   */
  private OpenPlaylistMenuAction() {
    // empty
  }
  
  /**
   * @return the action instance
   */
  public static OpenPlaylistMenuAction instance() {
    return action;
  }
  
  /* (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(final ActionEvent event) {
    // M3U is always used here, since the file goes to the system player.
    final PlaylistExport plugin = new M3UPlaylistExport();

    // This is checked again at click time even though isEnabled also checks for entries.
    if (PlaylistManager.getSize() == 0) {
      GUI.showErrorMessage(ResourceBundle.get("0244"));
    } else {
      // we WILL write to temp directory!
      String dir = System.getProperty("java.io.tmpdir");
      File tempdir = new File(dir + File.separator + "emmi");    
      // mkdir() creates one level only. An existing folder is reused.
      if (!tempdir.exists() && !tempdir.mkdir()) {
        GUI.showErrorMessage(
            "Cannot create temporary directory: '" 
            + tempdir.getAbsolutePath() + "'");
      } else {
        try {
          File m3uFile = PlaylistExportManager.exportPlaylists(
              PlaylistManager.getActivePlaylist(), 
              tempdir,
              plugin);
          // A null file means nothing was exported, so nothing is launched.
          if (m3uFile != null) {
            // The system player opens the file. Deletion is only scheduled for JVM exit, so the
            // player can still read it.
            GUI.launch(m3uFile);
            // delete at exit if not already deleted
            m3uFile.deleteOnExit();
          }
        } catch (Exception e) {
          GUI.showErrorMessage(e.getMessage());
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
