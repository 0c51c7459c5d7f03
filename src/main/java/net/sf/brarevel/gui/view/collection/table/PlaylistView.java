/*
 * Playlist table driven by playlist events. It starts on an empty Playlist, switches to the opened
 * playlist on PL_OPEN and to the active playlist on PL_DELETED, and selects every row on
 * PL_SELECT_ALL_MEDIA. refresh reloads the shown playlist and makes it active. closeView drops
 * these event registrations and those of the table model.
 */
package net.sf.brarevel.gui.view.collection.table;

import javax.swing.BorderFactory;

import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.view.collection.MediaCollectionViewer;

import org.apache.log4j.Logger;

public class PlaylistView extends PlaylistTable implements EventListener, MediaCollectionViewer {

  private static Logger LOG = Logger.getLogger(PlaylistView.class);

  public PlaylistView() {
    super(new Playlist());
    setBorder( BorderFactory.createEmptyBorder() );
    EventManager.register( EventType.PL_OPEN, this );
    EventManager.register( EventType.PL_DELETED, this );
    EventManager.register( EventType.PL_SELECT_ALL_MEDIA, this );
  }

  @Override
  public void closeView() {
    unregisterEvents();
    EventManager.unregister( EventType.PL_OPEN, this );
    EventManager.unregister( EventType.PL_DELETED, this );
    EventManager.unregister( EventType.PL_SELECT_ALL_MEDIA, this );
  }

  @Override
  public void receive(EventObject event) {
    // Events arriving while the view is hidden or disabled are dropped, not queued, so the view
    // catches up only on a later event or refresh.
    if (isVisible() && isEnabled()) {

      // The cast runs before the type check and expects every registered event to be a
      // PlaylistEvent.
      PlaylistEvent plEvent = (PlaylistEvent) event;
      switch (event.eventType) {
        case PL_OPEN: {
          setPlaylist(plEvent.playlist);
          break;
        }
        case PL_DELETED: {
          // After a deletion the view falls back to whatever PlaylistManager reports as active.
          setPlaylist(PlaylistManager.getActivePlaylist());
          break;
        }
        case PL_SELECT_ALL_MEDIA: {
            // Goes through the selection listener like a user selection, so selection events fire
            // for all rows.
            getSelectionModel().setSelectionInterval( 0, getRowCount() - 1 );
            break;
        }
        default:
          break;
      }
    }
  }

  @Override
  public GUI.VIEW getViewType() {
    return GUI.VIEW.PLAYLIST;
  }

  @Override
  public void refresh() {
    if (isVisible() && isEnabled()) {
      try {
        Playlist playlist = null;
        // A persisted playlist, with an ID above NOT_PERSISTED_ID, is read again by ID; an unsaved
        // one is refreshed with the current filter text.
        if (getPlaylist().getPlayListID() > Playlist.NOT_PERSISTED_ID)
          playlist = PlaylistManager.read(getPlaylist().getPlayListID(), true);
        else
          playlist = PlaylistManager.refresh(getPlaylist(), GUI.getFilterText());

        // setPlaylist resets selection and sort state before the reloaded playlist is made active.
        setPlaylist(playlist);
        PlaylistManager.setActivePlaylist(playlist);
      } catch (Exception e) {
        // A failure while reading leaves the old playlist displayed; the error is logged and
        // shown.
        LOG.error( "Error by refresh:", e );
        GUI.showErrorMessage( "Can't Refresh View: " + e.getMessage() );
      }
    }
  }
}
