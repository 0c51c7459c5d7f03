/*
 * Handles drag and drop on the navigator's playlist list: rows dragged within the list are
 * reordered, and files dropped from outside are imported as playlists or added as audio media.
 * createTransferable wraps the selected row index in a JVM-local flavor, switches the list to
 * insert-mode drops and sets the shared GUI.DND flag, which exportDone clears again later on the
 * event thread. importData chooses by flavor: a row index goes to importRowTransferData, which
 * calls the model's reorder, and a file list goes to importFileListData, which imports playlist
 * files and looks up audio files in the media database through findMedia.
 */
package net.sf.brarevel.gui.view.navigator.dnd;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.activation.ActivationDataFlavor;
import javax.activation.DataHandler;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.PlaylistEditor;
import net.sf.brarevel.gui.utils.Reorderable;
import net.sf.brarevel.gui.view.navigator.model.PlaylistListModel;
import net.sf.brarevel.gui.view.navigator.model.PlaylistRow;
import net.sf.brarevel.io.AudioMediaFileFilter;
import net.sf.brarevel.io.PlaylistFileFilter;
import net.sf.brarevel.io.imp.playlist.PlaylistImportManager;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

public class NavigatorTransferHandler extends TransferHandler {

  private static Logger         LOG             = Logger.getLogger(NavigatorTransferHandler.class);

  /**
   * Carries only an Integer row index inside the same JVM, which is how canImport and importData
   * tell an internal row drag apart from files dropped from outside.
   */
  private final DataFlavor      localObjectFlavor =
                                                    new ActivationDataFlavor(Integer.class,
                                                        "application/x-java-jvm-local-objectref",
                                                        "Integer Index");

  @Override
  protected Transferable createTransferable(JComponent c) {
    JList list = (JList) c;
    // INSERT mode makes drop locations fall between rows, so the reorder target is a gap;
    // importData sets the mode back to ON.
    list.setDropMode(DropMode.INSERT);
    // Stays set for the length of the drag; exportDone clears it.
    GUI.DND = true;
    // The value is the selected index, which is -1 with no selection; importRowTransferData
    // ignores that case.
    return new DataHandler(new Integer(list.getSelectedIndex()), localObjectFlavor.getMimeType());
  }

  @Override
  public boolean canImport(TransferHandler.TransferSupport info) {
    JList list = (JList) info.getComponent();
    boolean result = false;
    // Only real drops can import; a clipboard paste is always refused.
    if (!info.isDrop()) {
      result = false;
    } else if (info.isDataFlavorSupported(localObjectFlavor)) {
      result = true;
    } else if (info.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      JList.DropLocation dl = (JList.DropLocation) info.getDropLocation();
      int targetRowIndex = dl.getIndex();
      PlaylistListModel model = (PlaylistListModel) list.getModel();
      // getElementAt returns null for an index past the last row, so a file drop below all rows is
      // accepted and later opens a new playlist instead.
      PlaylistRow plRow = (PlaylistRow) model.getElementAt(targetRowIndex);
      // dynamic playlists don't accept dropped files
      if (plRow != null && plRow.isDynamic()) {
        result = false;
      } else {
        result = true;
      }
    }
    return result;
  }

  @Override
  public int getSourceActions(JComponent c) {
    // Both copy and move are offered; exportDone resets the cursor only after a move.
    return DnDConstants.ACTION_COPY_OR_MOVE;
  }

  @Override
  public boolean importData(TransferHandler.TransferSupport info) {
    JList list = (JList) info.getComponent();
    // Back to ON so that a later file drop from outside targets a row rather than a gap.
    list.setDropMode(DropMode.ON);

    JList.DropLocation dl = (JList.DropLocation) info.getDropLocation();
    // With INSERT mode this is a gap index, with ON mode a row index, and -1 when the drop is on
    // no row.
    int index = dl.getIndex();

    if (info.isDataFlavorSupported(localObjectFlavor)) {
      return importRowTransferData(list, info, index);
    } else if (info.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
      return importFileListData(list, info, index);
    }
    return false;
  }

  @Override
  protected void exportDone(JComponent c, Transferable t, int act) {
    JList table = (JList) c;
    if (act == DnDConstants.ACTION_MOVE) {
      table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    // Resetting through invokeLater keeps the flag set until the events already queued on the
    // event thread have run.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        GUI.DND = false;
      }
    });
  }

  protected boolean importRowTransferData(JList list, TransferHandler.TransferSupport info,
      int targetRowIndex) {
    int max = list.getModel().getSize();
    // A target outside the list, such as -1, becomes max, which means after the last row.
    if (targetRowIndex < 0 || targetRowIndex > max) {
      targetRowIndex = max;
    }
    try {
      Integer rowFrom = (Integer) info.getTransferable().getTransferData(localObjectFlavor);
      // No selection (-1) or a drop at the row's own index changes nothing and reports failure.
      if (rowFrom != -1 && rowFrom != targetRowIndex) {
        // after removing, if rowFrom < rowTo, indices subsequent to rowFrom
        // will become decremented
        // by one, so decrement rowTo as well.
        ((Reorderable) list.getModel()).reorder(rowFrom, targetRowIndex);
        // Example with five rows: dragging row 1 to gap 4 puts it before the former row 4, so it
        // ends at index 3 and the selection must use 3; dragging row 3 to gap 1 leaves it at 1.
        if (targetRowIndex > rowFrom)
          targetRowIndex--;
        // Selects the moved row at its new index.
        list.getSelectionModel().addSelectionInterval(targetRowIndex, targetRowIndex);
        return true;
      }
    } catch (Exception e) {
      LOG.error(e);
    }
    return false;
  }

  @SuppressWarnings("unchecked")
  protected boolean importFileListData(JList list, TransferHandler.TransferSupport info,
      int targetRowIndex) {
    PlaylistFileFilter playlistFileFilter = new PlaylistFileFilter(false);
    AudioMediaFileFilter audioFileFilter = new AudioMediaFileFilter(false);
    try {
      list.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      List<File> fileList = (List<File>) info.getTransferable().getTransferData(
          DataFlavor.javaFileListFlavor);

      List<File> mediaFileList = new ArrayList<File>();
      for (File file : fileList) {
        // Playlist files are checked first, so a file matching both filters is imported as a
        // playlist; files matching neither are skipped.
        if (playlistFileFilter.accept(file)) {
          // Each playlist file is imported at once, whatever row it was dropped on.
          PlaylistImportManager.importPlaylist(file, true);
        } else if (audioFileFilter.accept(file)) {
          mediaFileList.add(file);
        }
      }

      // With no audio files, only the playlist imports above take place and the drop still reports
      // success.
      if (!mediaFileList.isEmpty()) {
        List<Media> mediaList = findMedia(mediaFileList);
        // A drop on no existing row builds a new, unsaved playlist from the found media, titles it
        // from its contents and opens it in the editor.
        if (targetRowIndex < 0 || targetRowIndex >= list.getModel().getSize()) {
          Playlist pl = new Playlist();
          pl.addMedia(mediaList);
          pl.calculateTitle();
          PlaylistEditor editor = new PlaylistEditor(pl);
          GUI.openDialog(editor);
        } else {
          int count = 0;
          PlaylistListModel model = (PlaylistListModel) list.getModel();
          PlaylistRow plRow = (PlaylistRow) model.getElementAt(targetRowIndex);
          if (plRow != null) {
            // The count returned by addMedia is shown together with the target playlist's title.
            count = PlaylistManager.addMedia(plRow.getPlaylistID(), mediaList);
            GUI.showMessagePopup(ResourceBundle.get("0274", count, plRow.getTitle()));
          }
        }
      }
      return true;
    } catch (Exception e) {
      // Any failure, even after some playlists were already imported, is logged and shown, and the
      // drop reports failure.
      LOG.error("Can't drop media in navigation tree viewer", e);
      GUI.showErrorMessage(e.getMessage());
    }
    return false;
  }

  /**
   * Returns the database media for the given files; null entries and files of length 0
   * (File.length also gives 0 for a missing file) are skipped, and files not found or failing in
   * the database are logged and left out, so the result can be shorter than the input or empty.
   */
  protected List<Media> findMedia(List<File> fileList) {
    ArrayList<Media> list = new ArrayList<Media>();
    if (fileList != null) {
      for (File file : fileList) {
        if (file != null && file.length() > 0) {
          try {
            Media media = MediaDBFinder.readMedia(file);
            if (media == null) {
              LOG.warn("can't drop this media, file not found in database: " + file);
            } else {
              list.add(media);
            }
          } catch (MediaDBException e) {
            LOG.warn("db error by serarching media with file: " + file, e);
          }
        }
      }
    }
    return list;
  }

}
