/*
 * Adapts a Playlist to a Swing table, where each row is one media entry and each column's content
 * comes from the ColumnType the ColumnDiscriptor holds at that index. Table rows are zero-based
 * while playlist positions start at 1, so every lookup shifts by one. An inner listener registered
 * in the constructor handles player, media, media-missing and playlist events. It keeps the shown
 * playlist, the playing row and the missing row current and fires table updates. Only the rating
 * column can be edited, and an edit is written back through MediaManager.
 */
package net.sf.brarevel.gui.view.collection.table.model;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.enumtypes.ColumnType;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaAgentEvent;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.event.objects.PlayerEvent;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.collection.table.PlaylistTable;
import net.sf.brarevel.util.EmmiFormatter;

import org.apache.log4j.Logger;

public class MediaTableModel extends AbstractTableModel
{
  private static Logger LOG = Logger.getLogger(MediaTableModel.class);

  /**
   * Replaced by setPlaylist or by a playlist event for an equal playlist, and read on every row
   * and cell lookup.
   */
  private Playlist playlist;
  private final ColumnDiscriptor discriptor;
  /**
   * Zero-based table rows that get the playing and error icons in the track column; -1 means no
   * row is marked.
   */
  private int playingRow, missingRow;
  /**
   * One listener instance serves every registration, so unregisterEvents can remove the same
   * object.
   */
  private final AppEventListener appEventListener;


  public MediaTableModel(ColumnDiscriptor discriptor, Playlist pl)
  {
    // No row is marked at first, so no track cell shows an icon until a player or media-missing
    // event arrives.
    this.playingRow = this.missingRow = -1;
    this.playlist = pl;
    this.discriptor = discriptor;
    this.appEventListener = new AppEventListener();
    // The model keeps receiving these seven event types until unregisterEvents is called.
    EventManager.register(EventType.PLAYER_PLAYING, appEventListener);
    EventManager.register(EventType.PLAYER_STOPPED, appEventListener);
    EventManager.register(EventType.PLAYER_FINISHED, appEventListener);
    EventManager.register(EventType.MEDIA_MISSING, appEventListener);
    EventManager.register(EventType.MEDIA_CHANGED, appEventListener);
    EventManager.register(EventType.PL_CHANGED, appEventListener);
    EventManager.register(EventType.PL_SAVED, appEventListener);
  }


  /**
   * Unregister for all events
   */
  public void unregisterEvents()
  {
    // Must mirror the constructor's registrations one for one; a type left out here would keep
    // delivering that event to this model.
    EventManager.unregister(EventType.PLAYER_PLAYING, appEventListener);
    EventManager.unregister(EventType.PLAYER_STOPPED, appEventListener);
    EventManager.unregister(EventType.PLAYER_FINISHED, appEventListener);
    EventManager.unregister(EventType.MEDIA_MISSING, appEventListener);
    EventManager.unregister(EventType.MEDIA_CHANGED, appEventListener);
    EventManager.unregister(EventType.PL_CHANGED, appEventListener);
    EventManager.unregister(EventType.PL_SAVED, appEventListener);
  }


  public int getRowCount()
  {
    // Row count follows the playlist size, so a playlist of five media gives table rows 0 to 4.
    return playlist.size();
  }


  public int getColumnCount()
  {
    // The column count comes from the descriptor's current layout rather than from all ColumnType
    // values.
    return discriptor.getColumnCount();
  }


  /**
   * Builds a cell from the media at position row + 1 and the column's type: the track column
   * returns a JLabel, rating returns an Integer, and the other columns return the media value or a
   * formatted text.
   */
  public Object getValueAt(int row, int column)
  {
    Media media = playlist.getMediaByPosition(row + 1); // playlist start with position 1
    ColumnType type = discriptor.getColumnType(column);
    if ( LOG.isDebugEnabled() ) LOG.debug("column: "+column+" Type: "+type);
    if ( type == null || media == null ) return null;

    switch ( type ) {
      case PL_TRACK:
        // Shows the one-based track number, so row 0 is labelled 1.
        JLabel trackLabel = SwingFactory.createLabel(""+(row+1), null, SwingConstants.RIGHT);
        // When the same row is both playing and missing, the playing icon wins.
        if ( row == playingRow  ) trackLabel.setIcon(new ImageIcon(IconProvider.get(IconResource.PLAYING)));
        else if ( row == missingRow ) trackLabel.setIcon(new ImageIcon(IconProvider.get(IconResource.TABLE_ERROR)));
        return trackLabel;
      case TITLE:
        return media.getTitle();
      case ARTIST:
        return media.getArtistWithoutDefiniteArticle(true);
      case ALBUM:
        return media.getAlbum();
      case GENRE:
        // Media without a genre show the UNKNOWN genre's label instead of an empty cell.
        if ( media.getGenre() != null ) return media.getGenre().getFirstLabel();
        return GenreType.UNKNOWN.getFirstLabel();
      case YEAR:
        // A year of zero or below renders as an empty string, so 0 shows blank and 1999 shows
        // 1999.
        return ""+(media.getYear() > 0 ? media.getYear() : "");
      case RATING:
        return new Integer(media.getRating());
      case PLAYTIME:
        return EmmiFormatter.formatPlaytime(media.getTimeLength());
      case PLAYCOUNT:
        return ""+media.getPlayCount();
      case ALBUM_ARTIST:
        return ""+media.getAlbumArtist();
      case COMPOSER:
        return ""+media.getComposer();
      case RELEASE_DATE:
        return EmmiFormatter.formatDate(media.getReleaseDate());
      case CD_TRACK:
        // Track and disc numbers follow the same rule as the year: only positive values are shown.
        return ""+((media.getTrack() > 0) ? media.getTrack() : "");
      case DISC:
        return ""+((media.getDisc() > 0) ? media.getDisc() : "");
      case COMMENT:
        return ""+media.getComment();
      case SIZE:
        return EmmiFormatter.formatFileSize(media.getFileSize());
      case FORMAT:
        return ""+media.getAudioFormat();
      case BITRATE:
        return ""+media.getBitrate();
      case ADDED:
        return EmmiFormatter.formatTimestamp(media.getAdded());
      case LAST_MODIFIED:
        return EmmiFormatter.formatTimestamp(media.getLastModified());
      case LAST_PLAYED:
        return EmmiFormatter.formatTimestamp(media.getLastPlayed());
      case GAPS:
        return media.getGaps();
      default:
        return null; 
    }
  }


  /**
   * Only rating cells are editable, which matches the single case that setValueAt handles.
   */
  public boolean isCellEditable(int rowIndex, int columnIndex)
  {
    ColumnType type = discriptor.getColumnType(columnIndex);
    return type == ColumnType.RATING;
  }


  public void setValueAt(Object value, int rowIndex, int columnIndex)
  {
    ColumnType columnType = discriptor.getColumnType(columnIndex);

    // The rating value arrives from the editor as an Integer. The editor has already stored a
    // chosen rating, so only a chosen one that differs from the media's is stored and persisted.
    if ( columnType == ColumnType.RATING ) {
      Media media = playlist.getMediaByPosition(rowIndex + 1);  // playlist start with position 1
      if ((Integer)value > -1 && (Integer)value != media.getRating()) {
        media.setRating((Integer)value);
        MediaManager.updateRating(media);
      }
    }
  }


  public Playlist getPlaylist()
  {
    return playlist;
  }


  /**
   * Applies the new playlist's column layout to the shared descriptor before swapping the
   * playlist, then tells the table to reload every row.
   */
  public void setPlaylist(Playlist pl)
  {
    discriptor.setLayout(pl.getColumnLayout());
    this.playlist = pl;
    fireTableDataChanged();
  }


  public ColumnDiscriptor getDiscriptor()
  {
    return discriptor;
  }

  
  /**
   * Application Event Listener Class
   */
  private class AppEventListener implements EventListener
  {
    @Override
    public void receive(EventObject event)
    {
      // Events whose source is a PlaylistTable are dropped, so this model reacts only to changes
      // published by other components.
      if ( event.source instanceof PlaylistTable ) return;

      // Dispatches by event class to the matching overload; event classes not listed here are
      // ignored.
      if ( event instanceof PlayerEvent ) {
        updateRow((PlayerEvent)event);
      } 
      else if ( event instanceof MediaEvent ) {
        updateRow((MediaEvent)event);
      } 
      else if ( event instanceof PlaylistEvent ) {
        updateRows((PlaylistEvent)event);
      } 
      else if ( event instanceof MediaAgentEvent ) {
        updateRow((MediaAgentEvent)event);
      }
    }


    private void updateRows(PlaylistEvent event)
    {
      switch ( event.eventType ) {
        case PL_CHANGED:
          // Equality decides whether the event concerns the shown playlist, and the event's object
          // then becomes the model's source of rows.
          if ( playlist.equals(event.playlist) ) {
            playlist = event.playlist;
            fireTableDataChanged();
          }
          break;
        case PL_SAVED:
          // After a save the rows are reloaded only when the sizes differ, for example 10 shown
          // against 12 saved; a save of equal size keeps the current object.
          if ( playlist.equals(event.playlist) && playlist.size() != event.playlist.size()) { // we have a new Playlist
            playlist = event.playlist;
            fireTableDataChanged();
          }
          break;
        default:
          
      }
    }


    /**
     * Refreshes each changed media inside the playlist and repaints its row, so position 4 maps to
     * table row 3.
     */
    private void updateRow(MediaEvent event)
    {
      if ( event.mediaList != null ) {
        for ( Media media: event.mediaList ) {
          int index = playlist.getPosition(media);
          playlist.updateMediaAtPosition(media, index);
          if ( index != -1 ) fireTableRowsUpdated(index - 1, index - 1); // playlist start with position 1
        }
      }
    }


    /**
     * Moves the playing marker to the active media's row or clears it; if the active media is not
     * in this playlist, nothing changes.
     */
    private void updateRow(PlayerEvent event)
    {
      int index = playlist.getPosition(MediaManager.getActiveMedia());
      if ( index != -1 ) {
        switch ( event.eventType ) {
          case PLAYER_PLAYING:
            // For example, active media at position 3 marks table row 2.
            playingRow = index - 1; // playlist start with position 1
            break;
          case PLAYER_STOPPED:
            playingRow = -1;
            break;
          case PLAYER_FINISHED:
            playingRow = -1;
            break;
          default:
            
        }
        // All rows are repainted because the previously marked row, whose index is no longer
        // stored, must lose its icon too.
        fireTableRowsUpdated(0, playlist.size() - 1);
      }
    }



    /**
     * Marks the row of the media with the event's ID as missing; only one missing row is kept, so
     * a later event moves the marker.
     */
    private void updateRow(MediaAgentEvent event)
    {
      Media missingMedia = new Media();
      missingMedia.setMediaID(event.mediaID); // set ID for finding the playlist position

      int index = playlist.getPosition(missingMedia);
      // If the media is not in this playlist, the marker and the table are left unchanged.
      if ( index != -1 ) {
        switch ( event.eventType ) {
          case MEDIA_MISSING:
            missingRow = index - 1; // playlist start with position 1
            break;
          default:

        }
        // The whole table repaints so the previous missing row, if any, loses its error icon.
        fireTableRowsUpdated(0, playlist.size() - 1);
      }
    }
  }
}
