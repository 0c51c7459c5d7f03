/*
 * Shows a playlist as a Swing table whose rows are the playlist's media in order, with row index
 * equal to position minus one. Columns come from a ColumnDiscriptor over the playlist's column
 * layout, and column changes are written back through a ColumnLayoutWriter. A selection listener
 * turns selection changes into MEDIA_SELECTION_CHANGED and ACTIVE_MEDIA_CHANGED events. That
 * listener can be disarmed, so selection changes made by this code do not echo back, and
 * lastSelectedRowIndexes drops repeats. Enter or a double click plays the first selected media,
 * and header clicks sort the playlist through PlaylistManager.
 */
package net.sf.brarevel.gui.view.collection.table;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DropMode;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistEntryComparator;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.core.enumtypes.ColumnType;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.PopupListener;
import net.sf.brarevel.gui.view.collection.table.dnd.PlaylistTableTransferHandler;
import net.sf.brarevel.gui.view.collection.table.layout.ColumnLayoutWriter;
import net.sf.brarevel.gui.view.collection.table.layout.DefaultColumnLayoutWriter;
import net.sf.brarevel.gui.view.collection.table.model.ColumnDiscriptor;
import net.sf.brarevel.gui.view.collection.table.model.MediaTableModel;
import net.sf.brarevel.gui.view.collection.table.popup.ColumnPopupMenu;
import net.sf.brarevel.gui.view.collection.table.popup.MediaTablePopupMenu;
import net.sf.brarevel.io.config.XMLPlaylistLayout;
import net.sf.brarevel.player.PlayerException;

import org.apache.log4j.Logger;

public class PlaylistTable extends JTable {

  private static Logger LOG = Logger.getLogger(PlaylistTable.class);

  /**
   * Holds the playlist shown; every position lookup in this class goes through this model's
   * playlist.
   */
  protected final MediaTableModel mediaTableModel;
  /**
   * While null, column layout changes are not written back; setPlaylist relies on this during a
   * model swap.
   */
  protected ColumnLayoutWriter columnLayoutWriter = null;

  /**
   * Rows last reported in a selection event, in ascending order, so an identical selection does
   * not fire again.
   */
  protected int[] lastSelectedRowIndexes = new int[0];
  private final InternSelectionListener selectionListener;
  private final PlayAction playAction = new PlayAction();

  /**
   * Sort state shared across header clicks; null means the next click starts an ascending sort.
   */
  private PlaylistEntryComparator playlistComparator = null;

  public PlaylistTable(Playlist pl) {
    setGridColor( Color.LIGHT_GRAY ); // set the table grid color
    setBackground( COLORS.COMPONENT.createAWTColor() );
    setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
    setFillsViewportHeight( true );

    // Sorting is done on the playlist itself by TableSortMouseListener, so table row and playlist
    // position stay aligned.
    setAutoCreateRowSorter( false );

    // Columns are managed by the ColumnDiscriptor built from the playlist layout, not recreated
    // from the model.
    setAutoCreateColumnsFromModel( false );

    ColumnDiscriptor discriptor = new ColumnDiscriptor( getColumnModel(), pl.getColumnLayout() );

    mediaTableModel = new MediaTableModel( discriptor, pl );
    setModel( mediaTableModel );
    setColumnLayoutWriter( new DefaultColumnLayoutWriter() );

    addMouseListener( new InternMouseListener() );

    addMouseListener( new PopupListener( new MediaTablePopupMenu() ) );

    this.selectionListener = new InternSelectionListener();
    getSelectionModel().addListSelectionListener( selectionListener );

    getTableHeader().addMouseListener( new PopupListener( new ColumnPopupMenu( mediaTableModel ) ) );
    getTableHeader().addMouseListener( new TableSortMouseListener() );
    getTableHeader().setForeground( COLORS.TEXT.createAWTColor() );

    // Any column add, remove, move or width change may persist the new layout to the playlist.
    discriptor.getColumnModel().addColumnModelListener( new InternTableColumnModelListener() );

    setDragEnabled( true );
    setDropMode( DropMode.INSERT_ROWS );
    setTransferHandler( new PlaylistTableTransferHandler() );

    // Bind Enter to play the selected media
    GUI.replaceActionBinding( KeyStroke.getKeyStroke( KeyEvent.VK_ENTER, 0 ), this, playAction );

    // These keystrokes are unbound for the ancestor-of-focused-component condition, the input map
    // JTable's own key actions use.
    GUI.removeKeyBinding( KeyStroke.getKeyStroke( "control RIGHT" ), this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
    GUI.removeKeyBinding( KeyStroke.getKeyStroke( "control LEFT" ), this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

    GUI.removeKeyBinding( KeyStroke.getKeyStroke( "control SPACE" ), this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );

    GUI.removeKeyBinding( KeyStroke.getKeyStroke( KeyEvent.VK_F2, 0 ), this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
    GUI.removeKeyBinding( KeyStroke.getKeyStroke( KeyEvent.VK_F8, 0 ), this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT );
  }

  public void unregisterEvents() {
    mediaTableModel.unregisterEvents();
  }

  public Playlist getPlaylist() {
    return mediaTableModel.getPlaylist();
  }

  /**
   * Order matters. The listener is disarmed so that clearing the selection during the model swap
   * fires nothing. The layout writer is detached so column changes caused by loading the new
   * playlist's layout are not written back, and it is then restored. resetSelection finally
   * re-arms the listener and announces an empty selection. Dropping the comparator makes the next
   * header click sort ascending.
   */
  public void setPlaylist(Playlist playlist) {
    playlistComparator = null;
    this.selectionListener.setArmed( false );
    ColumnLayoutWriter cw = getColumnLayoutWriter();
    setColumnLayoutWriter(null);
    this.mediaTableModel.setPlaylist( playlist );
    setColumnLayoutWriter( cw );
    resetSelection();
  }

  /**
   * Returns a list of all selected mediaobjects in the playlist table.
   * @return List of selected mediaobjects.
   */
  public List<Media> getSelectedMedia() {
      ArrayList<Media> returnList = new ArrayList<Media>();
      // Row r maps to position r + 1; rows without media are skipped, so the list can be shorter
      // than the selection.
      for (int rowIndex : this.getSelectedRows()) {
          Media media = mediaTableModel.getPlaylist().getMediaByPosition( rowIndex + 1 );
          if (media != null)
              returnList.add(media);
      }
      return returnList;
   }

  public ColumnLayoutWriter getColumnLayoutWriter() {
    return columnLayoutWriter;
  }

  public void setColumnLayoutWriter(ColumnLayoutWriter columnLayoutWriter) {
    this.columnLayoutWriter = columnLayoutWriter;
  }

  public void setSelection(final List<Media> mediaList) {
    // Null or empty input changes nothing and fires nothing.
    if (mediaList == null || mediaList.isEmpty()) {
      return;
    }

    int[] rowIndexes = new int[ mediaList.size() ];
    // Disarmed while rows are added one by one, so each added interval does not fire its own
    // selection event.
    selectionListener.setArmed( false );
    this.getSelectionModel().clearSelection();
    for (int i = 0; i < rowIndexes.length; i++) {
      // Example: media at position 3 selects row 2. Media missing from the playlist (-1), or a row
      // outside the table, clears the whole selection instead of keeping a partial one.
      int track = mediaTableModel.getPlaylist().getPosition( mediaList.get( i ) );
      if (track == -1) {
        resetSelection();
        return;
      }
      rowIndexes[i] = track - 1;
      if (rowIndexes[i] <= -1 || rowIndexes[i] >= this.getRowCount()) {
        resetSelection();
        return;
      }
      addRowSelectionInterval( rowIndexes[i], rowIndexes[i] );
    }
    // Recorded so the listener, once re-armed, treats this selection as already reported.
    lastSelectedRowIndexes = rowIndexes;
    selectionListener.setArmed( true );
    // The event carries the caller's list, not media read back from the table.
    EventManager.fire( new MediaEvent( EventType.MEDIA_SELECTION_CHANGED, this, mediaList ) );
  }

  /**
   * Clears while disarmed, so the empty selection does not trigger restoreSelection. It then
   * re-arms the listener and fires an empty selection event.
   */
  private void resetSelection() {
    lastSelectedRowIndexes = new int[0];
    selectionListener.setArmed( false );
    getSelectionModel().clearSelection();
    selectionListener.setArmed( true );

    EventManager.fire( new MediaEvent( EventType.MEDIA_SELECTION_CHANGED, this, new ArrayList<Media>() ) );
  }

  /**
   * Called when the table selection becomes empty. It reselects the rows of the media MediaManager
   * reports as selected. If any of that media is missing from this playlist, it falls back to
   * resetSelection, which re-arms the listener itself.
   */
  private void restoreSelection() {
    selectionListener.setArmed( false );
    List<Media> selectedMediaList = MediaManager.getSelectedMedia();
    for (Media selectedItem : selectedMediaList) {
      int pos = mediaTableModel.getPlaylist().getPosition( selectedItem );
      // Position p is row p - 1.
      if (pos > -1)
        this.addRowSelectionInterval( pos - 1, pos - 1 );
      else {
        resetSelection();
        return;
      }
    }
    selectionListener.setArmed( true );
  }

  private class PlayAction extends AbstractAction {

    public PlayAction() {
      super();
    }

    @Override
    public void actionPerformed(ActionEvent event) {
      // getSelectedRow gives the first selected row, so with several rows selected only the
      // topmost plays; -1 means nothing is selected.
      int rowIndex = PlaylistTable.this.getSelectedRow();
      if (rowIndex > -1) {
        Media media = mediaTableModel.getPlaylist().getMediaByPosition( rowIndex + 1 );
        if (media != null) {
          try {
            MediaManager.play( media );
          } catch (PlayerException e) {
            // PlayerException is shown to the user instead of leaving the key or mouse handler.
            GUI.showErrorMessage( e.getMessage() );
          }
        }
      }
    }
  }

  private class InternMouseListener extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent event) {
      if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2) {
        // Reuses the Enter action, so a double click and Enter play the same media.
        playAction.actionPerformed( new ActionEvent( event.getSource(), event.getID(), "play" ) );
      }
    }
  }

  private class InternTableColumnModelListener implements TableColumnModelListener {

    @Override
    public void columnAdded(TableColumnModelEvent e) {
      setLayout();
    }

    @Override
    public void columnRemoved(TableColumnModelEvent e) {
      setLayout();
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
      setLayout();
    }

    @Override
    public void columnMarginChanged(ChangeEvent e) {
      setLayout();
    }

    @Override
    public void columnSelectionChanged(ListSelectionEvent e) {
    }

    /**
     * Writes the descriptor's current layout only when it differs from the playlist's stored one.
     * A playlist with no stored layout counts as equal, so nothing is written for it, and a null
     * writer also disables writing.
     */
    private void setLayout() {
      Playlist playlist = mediaTableModel.getPlaylist();
      XMLPlaylistLayout changedLayout = mediaTableModel.getDiscriptor().getLayout();
      if (columnLayoutWriter != null) {
        boolean isEqual = (playlist.getColumnLayout() == null || playlist.getColumnLayout().equals( changedLayout ));
        if (!isEqual) {
          columnLayoutWriter.write( changedLayout, playlist );
        }
      }
    }
  }

  private class InternSelectionListener implements ListSelectionListener {

    /**
     * Cleared by code that changes the selection itself; while false, selection events are ignored
     * entirely.
     */
    private boolean armed = true;

    @Override
    public void valueChanged(ListSelectionEvent event) {
      // Adjusting events, as during a mouse drag, are skipped, so only the final selection is
      // reported.
      if (armed && !event.getValueIsAdjusting()) {
        ListSelectionModel selectionModel = (ListSelectionModel) event.getSource();
        // An empty selection is not reported; the table is refilled from MediaManager's selection
        // instead.
        if (selectionModel.isSelectionEmpty()) {
          restoreSelection();
          return;
        } else {
          int[] rowIndexes = new int[0];
          int selectionCount = 0;
          if (!selectionModel.isSelectionEmpty()) {

            // Two passes over min..max, the first counting and the second filling. Example: rows 1
            // and 3 selected give min 1, max 3, count 2 and array {1, 3}.
            int minIndex = selectionModel.getMinSelectionIndex();
            int maxIndex = selectionModel.getMaxSelectionIndex();
            for (int i = minIndex; i <= maxIndex; i++) {
              if (selectionModel.isSelectedIndex( i ))
                selectionCount++;
            }

            rowIndexes = new int[selectionCount];
            selectionCount = 0;
            for (int i = minIndex; i <= maxIndex; i++) {
              if (selectionModel.isSelectedIndex( i )) {
                rowIndexes[selectionCount] = i;
                selectionCount++;
              }
            }
          }

          ArrayList<Media> selectedMediaList = new ArrayList<>( selectionCount );
          // The same rows as last time fire no events.
          if (Arrays.equals( lastSelectedRowIndexes, rowIndexes )) {
            return;
          }

          lastSelectedRowIndexes = rowIndexes;

          // In player mode, selection leaves the active media alone; otherwise the first selected
          // row becomes active.
          if (!GUI.playerMode && rowIndexes.length > 0) {
            // Set Active Media if no Player GUI mode and Media selected
            Media media = mediaTableModel.getPlaylist().getMediaByPosition( rowIndexes[0] + 1 );
            EventManager.fire( new MediaEvent( EventType.ACTIVE_MEDIA_CHANGED, PlaylistTable.this, media ) );
          }

          for (int rowIndex : rowIndexes) {
            // Rows the playlist has no media for are left out of the event.
            Media media = mediaTableModel.getPlaylist().getMediaByPosition( rowIndex + 1 );
            if (media != null) {
              selectedMediaList.add( media );
            }
          }

          EventManager.fire( new MediaEvent( EventType.MEDIA_SELECTION_CHANGED, PlaylistTable.this, selectedMediaList ) );
        }
      }
    }

    public boolean isArmed() {
      return armed;
    }

    public void setArmed(boolean armed) {
      this.armed = armed;
    }
  }

  private class TableSortMouseListener extends MouseAdapter {
    @Override
    public void mouseClicked(MouseEvent event) {
      if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 1) {
        // left mouse click
        ColumnType c = mediaTableModel.getDiscriptor().getColumnTypeByCoordinate( event.getX() );
        // Clicking the track column does not sort.
        if (c == ColumnType.PL_TRACK) {
          return;
        }

        // Example: a first click on a column sorts ascending, a second click on it switches the
        // order, and a click on another column starts ascending on that one.
        if (playlistComparator == null) {
          playlistComparator = new PlaylistEntryComparator( c, PlaylistEntryComparator.SortOrder.ASC );
        } else {
          // The same comparator object is kept and reused, so its column and order carry over to
          // the next click.
          if (playlistComparator.getColumnType() == c) {
            playlistComparator.switchSortOrder();
          } else {
            playlistComparator.setColumnType( c );
            playlistComparator.setSortOrder( PlaylistEntryComparator.SortOrder.ASC );
          }
        }
        PlaylistManager.sort( playlistComparator );
      }
    }
  }
}
