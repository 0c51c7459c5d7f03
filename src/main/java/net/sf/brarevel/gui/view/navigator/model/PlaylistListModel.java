/*
 * List model for the user playlists in the navigator, loaded once from PlaylistManager at
 * construction and then kept in step by PL_SAVED and PL_DELETED events instead of reloading.
 * Reordering rows writes each row's new index back as its menu position through PlaylistManager.
 */
package net.sf.brarevel.gui.view.navigator.model;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.Reorderable;

import org.apache.log4j.Logger;

public class PlaylistListModel extends AbstractListModel implements EventListener, Reorderable {

  private static Logger LOG   = Logger.getLogger(MonitoringListModel.class);

  /**
   * Starts empty so getSize works even when the first load fails.
   */
  private List<PlaylistRow> rowList = new ArrayList<PlaylistRow>();

  public PlaylistListModel() {
    createPlaylistModel();

    EventManager.register(EventType.PL_SAVED, this);
    EventManager.register(EventType.PL_DELETED, this);
  }

  private void createPlaylistModel() {
    List<PlaylistRow> list = new ArrayList<PlaylistRow>();
    try {
      for (Playlist playlist : PlaylistManager.findAllUserPlaylists()) {
        list.add(new PlaylistRow(playlist));
      }
    } catch (MediaDBException e) {
      LOG.error("database error by refreshing navigator", e);
      GUI.showErrorMessage(e.getMessage());
      // On a database error the previous rows are kept; on the first load the list stays empty.
      return;
    }
    rowList = list;
  }

  public int getSize() {
    return rowList.size();
  }

  public Object getElementAt(int index) {
    if (index > -1 && index < rowList.size()) {
      return rowList.get(index);
    } else {
      return null;
    }
  }

  public void receive(EventObject event) {
    PlaylistEvent plEvent = (PlaylistEvent) event;
    // Events for playlists that were never persisted (ID at or below NOT_PERSISTED_ID) are
    // ignored.
    if (plEvent.playlist.getPlayListID() <= Playlist.NOT_PERSISTED_ID) {
      return;
    }
    if (event.eventType == EventType.PL_SAVED) {
      // A saved playlist already listed replaces its row in place; a new one is appended at the
      // end.
      int index = getIndexAt(plEvent.playlist);
      if (index == -1) {
        rowList.add(new PlaylistRow(plEvent.playlist));
        fireContentsChanged(this, getSize() - 1, getSize());
      } else {
        rowList.set(index, new PlaylistRow(plEvent.playlist));
        fireContentsChanged(this, index, index);
      }
    } else if (event.eventType == EventType.PL_DELETED) {
      int index = getIndexAt(plEvent.playlist);
      // Deleting a playlist that has no row changes nothing.
      if (index > -1) {
        rowList.remove(index);
        fireIntervalRemoved(this, index, index);
      }
    }
  }

  public long getPlaylistID(int index) {
    return rowList.get(index).getPlaylistID();
  }

  /**
   * Rows are matched by playlist ID, not by object identity.
   */
  public int getIndexAt(Playlist pl) {
    for (int i = 0; i < rowList.size(); i++) {
      PlaylistRow modelRow = rowList.get(i);
      if (modelRow.getPlaylistID() == pl.getPlayListID()) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The moved row lands before the row that was at toIndex; a toIndex at or past the end appends
   * it.
   */
  public void reorder(int fromIndex, int toIndex) {
    PlaylistRow fromRow = rowList.get(fromIndex);
    if (toIndex >= rowList.size()) {
      PlaylistRow toRow = rowList.get(rowList.size() - 1);
      rowList.remove(fromRow);
      rowList.add(fromRow);
    } else {
      PlaylistRow toRow = rowList.get(toIndex);
      rowList.remove(fromRow);
      rowList.add(rowList.indexOf(toRow), fromRow);
    }
    // Positions are stored before listeners are notified.
    savePlaylistMenuePosition();
    fireContentsChanged(this, 0, rowList.size() - 1);
  }

  /**
   * Writes the index of every row, not only the moved one; a failure for one row shows an error
   * and the loop goes on with the rest.
   */
  private void savePlaylistMenuePosition() {
    for (int i = 0; i < rowList.size(); i++) {
      PlaylistRow modelRow = rowList.get(i);
      try {
        PlaylistManager.updateMenuePosition(modelRow.getPlaylistID(), i);
      } catch (Exception e) {
        GUI.showErrorMessage(e.getMessage());
      }
    }

  }

}
