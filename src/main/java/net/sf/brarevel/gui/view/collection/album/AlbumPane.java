/*
 * Shows albums as a paged grid of cells above a playlist table, filtered by a starting-letter
 * button, a filter mode and a media kind. refresh() asks MediaManager for the albums, clears the
 * selection, puts an empty internal playlist in the table, then sets the page count and fills page
 * 1. The scrollbar value is the page shown; resizing the album panel recomputes rows and columns
 * and rebuilds the cells, while the scrollbar and mouse wheel refill the cells for another page.
 * Cells report clicks back through the AlbumListener methods, which edit selectedAlbumList, a list
 * the popup menu shares. The event registrations made in the constructor are undone by closeView.
 */
package net.sf.brarevel.gui.view.collection.album;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.PopupListener;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.utils.WrapLayout;
import net.sf.brarevel.gui.view.collection.MediaCollectionViewer;
import net.sf.brarevel.gui.view.collection.album.popup.AlbumPopupMenu;
import net.sf.brarevel.gui.view.collection.table.PlaylistTable;
import net.sf.brarevel.gui.view.editor.renderer.MediaKindComboBoxRenderer;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.player.PlayerException;
import net.sf.brarevel.util.EmmiFormatter;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class AlbumPane extends JPanel implements MediaCollectionViewer, AlbumListener, EventListener
{

    private static final Logger LOG = EmmiLogManager.getLogger(AlbumPane.class);
    /**
     * Grid size, computed in revalidateArtworkCells from the panel and cell sizes; both stay 0
     * until the album panel's first resize, so rows * cols is 0 cells until then.
     */
    private int rows = 0;
    private int cols = 0;
    /**
     * Result of the last refresh; it can be null before any refresh has passed its guard, which is
     * why receive checks for null.
     */
    private List<Album> albumList;
    /**
     * The same list object is handed to the popup menu below, so it is only cleared and refilled
     * in place, never replaced.
     */
    private final List<Album> selectedAlbumList = new ArrayList<Album>();
    private final JPanel navigationPanel;
    private final FilterModeComboBox filterModeComboBox;
    private final JComboBox mediaKindComboBox;
    private final JToolBar toolBar;
    private final JSplitPane splitter;
    private final JPanel albumPanel;
    private final JScrollBar albumScrollBar;
    private final PlaylistTable playlistTable;
    private final JScrollPane playlistScrollPane;
    /**
     * Text of the chosen navigation button, passed to findAlbums; "~" matches the button that
     * createNavigationButton starts in blue.
     */
    private String letter = "~";
    /**
     * Attached to every album cell and detached again when the cells are rebuilt.
     */
    private final PopupListener popupListener = new PopupListener(new AlbumPopupMenu(selectedAlbumList));
    private final NavigationButtonListener navigationButtonListener = new NavigationButtonListener();

    public AlbumPane()
    {
        super();
        setBorder(BorderFactory.createEmptyBorder());
        // One zero-inset column with three rows: navigation bar, separator, and the splitter,
        // which takes the remaining height.
        setLayout(new MigLayout("", "0[grow]0", "0[]0[]0[grow]0"));
        setBackground(COLORS.CONTENT_PANEL.createAWTColor());

        toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setBackground(COLORS.COMPONENT.createAWTColor());
        toolBar.setRollover(true);

        navigationPanel = SwingFactory.createContentPanel();
        navigationPanel.add(toolBar);
        createNavigationComponents();
        filterModeComboBox = new FilterModeComboBox();
        navigationPanel.add(filterModeComboBox);
        mediaKindComboBox = SwingFactory.createComboBox();
        mediaKindComboBox.setFocusable(false);
        mediaKindComboBox.setRenderer(MediaKindComboBoxRenderer.getInstance());
        mediaKindComboBox.addActionListener(new ActionListener()
        {

            @Override
            public void actionPerformed(ActionEvent e)
            {
                refresh();
            }
        });
        // Adding the first kind to an empty model selects it and can fire the listener above while
        // albumPanel is still unassigned; refresh's albumPanel null check turns that call into a
        // no-op.
        loadMediakind();
        navigationPanel.add(mediaKindComboBox);
        add(navigationPanel, "wrap,grow");

        JSeparator separator = new JSeparator();
        add(separator, "wrap,growx");

        JPanel albumViewPanel = SwingFactory.createContentPanel();
        albumViewPanel.setLayout(new MigLayout("", "0[grow]0[]0", "0[grow]0"));
        // The value is the 1-based page number, so the minimum is 1; the maximum is reset to the
        // page count on each refresh or cell rebuild.
        albumScrollBar = new JScrollBar(JScrollBar.VERTICAL, 1, 1, 1, 10);
        albumScrollBar.setMinimum(1);
        albumScrollBar.setMaximum(1);
        albumScrollBar.setUnitIncrement(1);
        albumScrollBar.addAdjustmentListener(new InternAlbumScrollbarListener());

        albumPanel = SwingFactory.createContentPanel();
        albumPanel.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
        // Left-aligned with zero gaps, so the cell count worked out from panel size divided by
        // cell size matches how many cells actually fit.
        albumPanel.setLayout(new WrapLayout(FlowLayout.LEFT, 0, 0));

        albumViewPanel.add(albumPanel, "grow");
        albumViewPanel.add(albumScrollBar, "growy");

        // Same empty internal playlist that refresh installs; column changes in the table are
        // written back through AlbumLayoutWriter.
        final Playlist playlist = new Playlist();
        playlist.setPlayListID(Playlist.INTERNAL_ID);
        playlist.setColumnLayout(EmmiSettings.getConfig().getAlbumLayout());
        playlistTable = new PlaylistTable(playlist);
        playlistTable.setColumnLayoutWriter(new AlbumLayoutWriter());
        playlistScrollPane = new JScrollPane(playlistTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        playlistScrollPane.setBorder(BorderFactory.createEmptyBorder());

        splitter = SwingFactory.createSplitter();
        splitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitter.setLeftComponent(albumViewPanel);
        splitter.setRightComponent(playlistScrollPane);
        add(splitter, "wrap,grow");

        // One listener serves both the pane and the album panel; componentResized tells them apart
        // by the event's source.
        final InternResizeListener internResizeListener = new InternResizeListener();
        addComponentListener(internResizeListener);
        albumPanel.addComponentListener(internResizeListener);
        albumPanel.addMouseWheelListener(new InternMouseListener());
        // These registrations must be removed by closeView, or the pane keeps receiving events
        // after it is closed.
        EventManager.register(EventType.PL_SELECT_ALL_MEDIA, this);
        EventManager.register(EventType.MEDIA_CHANGED, this);
        // The album panel has no cells until its first resize, so this loads the albums, but
        // updateArtworkCells fills nothing yet because rows * cols is 0.
        refresh();
    }

    private void createNavigationComponents()
    {
        createNavigationButton("~");
        createNavigationButton("0-9");
        createNavigationButton("A");
        createNavigationButton("B");
        createNavigationButton("C");
        createNavigationButton("D");
        createNavigationButton("E");
        createNavigationButton("F");
        createNavigationButton("G");
        createNavigationButton("H");
        createNavigationButton("I");
        createNavigationButton("J");
        createNavigationButton("K");
        createNavigationButton("L");
        createNavigationButton("M");
        createNavigationButton("N");
        createNavigationButton("O");
        createNavigationButton("P");
        createNavigationButton("Q");
        createNavigationButton("R");
        createNavigationButton("S");
        createNavigationButton("T");
        createNavigationButton("U");
        createNavigationButton("V");
        createNavigationButton("W");
        createNavigationButton("X");
        createNavigationButton("Y");
        createNavigationButton("Z");
    }

    private void createNavigationButton(final String name)
    {
        JButton button = SwingFactory.createButton(name);
        button.setBackground(COLORS.COMPONENT.createAWTColor());
        button.addActionListener(navigationButtonListener);
        button.setFocusable(false);
        // "~" is the initial letter, so its button starts highlighted.
        if ("~".equals(name))
        {
            button.setForeground(Color.BLUE);
        }
        toolBar.add(button);
    }

    private void loadMediakind()
    {
        DefaultComboBoxModel model = (DefaultComboBoxModel) mediaKindComboBox.getModel();
        // Adds every kind from getAllMediaKinds in the order returned; the first one added becomes
        // the initial selection.
        for (MediaKind mkt : MediaKind.getAllMediaKinds())
        {
            model.addElement(mkt);
        }
    }

    // pages are counted from 1
    private void updateArtworkCells(final int page)
    {
        AlbumCell albumCell;
        Album album;
        // Example: with 3 rows and 4 columns, cellCount is 12 and page 2 maps cell i to album
        // index 12 + i, so the cells show albums 12 to 23.
        final int cellCount = rows * cols;
        int index;
        for (int i = 0; i < cellCount; i++)
        {
            index = ((page - 1) * cellCount) + i;
            // Relies on the panel holding exactly rows * cols AlbumCells, which
            // revalidateArtworkCells ensures.
            albumCell = (AlbumCell) albumPanel.getComponents()[i];
            if (index < albumList.size())
            {
                album = albumList.get(index);
                albumCell.setAlbum(album);
                // Cells are reused across pages, so the highlight is worked out again from
                // selectedAlbumList for each album shown.
                albumCell.setSelected(selectedAlbumList.contains(album));
                if (!albumCell.isVisible())
                {

                    albumCell.setEnabled(true);
                    albumCell.setVisible(true);
                }
            } else
            {
                // Cells past the end of the list are cleared and hidden, so the last page can be
                // partly empty.
                albumCell.setAlbum(null);
                albumCell.setEnabled(false);
                albumCell.setVisible(false);
            }
        }
    }

    private void updateScrollbarMax()
    {
        if (albumList.isEmpty())
        {
            albumScrollBar.setMaximum(1);
        } else
        {
            // Page count rounds up: 25 albums in 12 cells gives ceil(2.08) = 3 pages.
            albumScrollBar.setMaximum((int) Math.ceil((double) albumList.size() / (cols * rows)));
        }
        // Goes back to page 1; callers follow this with updateArtworkCells(1) so the cells match
        // the scrollbar.
        albumScrollBar.setValue(1);
    }

    private boolean revalidateArtworkCells()
    {
        // A throwaway cell with no listener is built only to measure the preferred cell size.
        final Dimension albumSize = new AlbumCell(null).getPreferredSize();
        final Dimension panelSize = albumPanel.getSize();
        // Integer division drops partial cells: a 500x400 panel with 120x150 cells gives 2 rows
        // and 4 columns, so 8 cells.
        rows = panelSize.height / albumSize.height;
        cols = panelSize.width / albumSize.width;
        final int cellCount = rows * cols;

        // An unchanged count keeps the existing cells and the current selection, and the caller
        // skips the page reset.
        if (cellCount == albumPanel.getComponents().length)
        {
            return false;
        } else
        {
            // Minimum height of one cell row plus 5 pixels, which the splitter respects when its
            // divider is dragged.
            albumPanel.setMinimumSize(new Dimension(200, albumSize.height + 5));
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Create new Artwork Cells: " + cellCount);
            }
            AlbumCell cell;
            // Old cells are about to be discarded, so the selection is cleared in place, which
            // also empties the popup menu's view of it.
            selectedAlbumList.clear();
            for (Component component : albumPanel.getComponents())
            {
                ((AlbumCell) component).dispose();
                // The popup listener is detached before removal so the discarded cell no longer
                // refers to it.
                component.removeMouseListener(popupListener);
                albumPanel.remove(component);
            }

            for (int i = 0; i < cellCount; i++)
            {
                cell = new AlbumCell(this);
                cell.addMouseListener(popupListener);
                albumPanel.add(cell);
                // New cells start hidden and disabled until updateArtworkCells gives them an
                // album.
                cell.setEnabled(false);
                cell.setVisible(false);
            }
        }
        albumPanel.revalidate();
        albumPanel.repaint();
        // True tells the resize listener to recompute the page count and show page 1 again.
        return true;
    }

    public List<Album> getSelectedAlbum()
    {
        // Returns the live shared list, not a copy; changes made through it change the selection
        // the cells and the popup menu see.
        return selectedAlbumList;
    }

    public List<Media> getMediaFromSelectedAlbum()
    {
        final List<Media> resultList = new ArrayList<Media>();
        List<Media> mediaList;
        for (Album album : selectedAlbumList)
        {
            try
            {
                mediaList = null;
                // Each album is read separately, so a database error on one album shows a message
                // and skips only that album's tracks.
                mediaList = MediaDBFinder.readMedia(album.getTrackList());
                resultList.addAll(mediaList);
            } catch (final MediaDBException e)
            {
                LOG.error(e);
                GUI.showErrorMessage(e.getMessage());
            }
        }
        return resultList;
    }

    @Override
    public void refresh()
    {
        // Runs only when the pane is visible and enabled and albumPanel is assigned; the null
        // check covers the call made while the constructor is still running.
        if (!((!isVisible() || !isEnabled()) || albumPanel == null))
        {
            final long startTime = System.currentTimeMillis();
            // Starts from an empty list so a failed lookup leaves nothing to show rather than the
            // old results.
            albumList = new ArrayList<Album>();

            try
            {
                albumList = MediaManager.findAlbums(letter, filterModeComboBox.getSelectedMode(), (MediaKind) mediaKindComboBox.getSelectedItem());
            } catch (final MediaDBException e)
            {
                LOG.error(e);
            }

            // A new album set makes the old selection and the loaded tracks stale, so both are
            // reset and the two events tell listeners the active playlist and the media selection
            // are now empty.
            selectedAlbumList.clear();
            final Playlist playlist = new Playlist();
            playlist.setPlayListID(Playlist.INTERNAL_ID);
            playlist.setColumnLayout(EmmiSettings.getConfig().getAlbumLayout());
            playlistTable.setPlaylist(playlist);

            EventManager.fire(new PlaylistEvent(EventType.ACTIVE_PLAYLIST_CHANGED, this, playlist));
            EventManager.fire(new MediaEvent(EventType.MEDIA_SELECTION_CHANGED, this, new ArrayList<Media>()));

            if (LOG.isDebugEnabled())
            {
                LOG.debug("Set ScrollBar Maximum: " + albumScrollBar.getMaximum());
            }

            updateScrollbarMax();
            updateArtworkCells(1);

            if (LOG.isDebugEnabled())
            {
                // Shown only when debug logging is on: a popup with the time taken since
                // startTime.
                GUI.showMessagePopup(ResourceBundle.get("0275", EmmiFormatter.formatDuration(startTime)));
            }

        }
    }

    @Override
    public Playlist getPlaylist()
    {
        return playlistTable.getPlaylist();
    }

    @Override
    public List<Media> getSelectedMedia()
    {
        return playlistTable.getSelectedMedia();
    }

    @Override
    public GUI.VIEW getViewType()
    {
        return GUI.VIEW.ALBUM;
    }

    @Override
    public void closeView()
    {
        // Undoes the two registrations from the constructor and the table's own event
        // registrations.
        EventManager.unregister(EventType.PL_SELECT_ALL_MEDIA, this);
        EventManager.unregister(EventType.MEDIA_CHANGED, this);
        playlistTable.unregisterEvents();
    }

    @Override
    public void selectAlbumEvent(final AlbumCell selectedCell)
    {
        // Single selection: first un-highlights every highlighted cell on the page, then makes the
        // clicked cell the only selected album.
        for (final Component component : albumPanel.getComponents())
        {
            final AlbumCell cell = (AlbumCell) component;
            if (cell.isSelected())
            {
                cell.setSelected(false);
                cell.repaint();
            }
        }
        selectedCell.setSelected(true);
        selectedCell.repaint();
        selectedAlbumList.clear();
        selectedAlbumList.add(selectedCell.getAlbum());

    }

    @Override
    public void addSelectionAlbumEvent(final AlbumCell cell)
    {
        // Adding an album that is already selected does nothing, so the list never holds
        // duplicates.
        if (!selectedAlbumList.contains(cell.getAlbum()))
        {
            cell.setSelected(true);
            cell.repaint();
            selectedAlbumList.add(cell.getAlbum());
        }
    }

    @Override
    public void removeSelectionAlbumEvent(final AlbumCell cell)
    {
        // Removing an album that is not selected does nothing.
        if (selectedAlbumList.contains(cell.getAlbum()))
        {
            cell.setSelected(false);
            cell.repaint();
            selectedAlbumList.remove(cell.getAlbum());
        }
    }

    @Override
    public void openAlbumEvent(final AlbumCell cell)
    {
        // The playlist is built from the tracks of every selected album, not only the clicked
        // cell; with no selection the table shows an empty playlist.
        final Playlist playlist = new Playlist();
        playlist.setPlayListID(Playlist.INTERNAL_ID);
        if (!selectedAlbumList.isEmpty())
        {
            final List<Media> mediaList = getMediaFromSelectedAlbum();
            try
            {
                playlist.addMedia(mediaList);
            } catch (Exception e)
            {
                LOG.error(e);
                GUI.showErrorMessage(e.getMessage());
            }
        }
        playlist.setColumnLayout(EmmiSettings.getConfig().getAlbumLayout());
        playlistTable.setPlaylist(playlist);

        // Announces the newly loaded tracks as the active playlist, as refresh does for the
        // emptied one.
        EventManager.fire(new PlaylistEvent(EventType.ACTIVE_PLAYLIST_CHANGED, this, playlist));

        // Skipped if the playlist is empty, e.g. when no album is selected or the tracks failed to
        // load.
        if (playlistTable.getRowCount() > 0)
        {
            playlistTable.addRowSelectionInterval(0, 0);
        }
    }

    @Override
    public void playAlbumEvent(final AlbumCell cell)
    {
        try
        {
            // Plays the media at position 1 of the playlist currently in the table, that is, the
            // first track that openAlbumEvent loaded.
            MediaManager.play(playlistTable.getPlaylist().getMediaByPosition(1));
        } catch (PlayerException e)
        {
            LOG.error(e);
            GUI.showErrorMessage(e.getMessage());
        }

    }

    @Override
    public void scroll(final int wheelRotation)
    {
        // Moves one page per event whatever the wheel rotation's size, then clamps: at page 1 a
        // rotation of -1 gives 0, which is set back to 1.
        int value;
        if (wheelRotation < 0)
        {
            value = albumScrollBar.getValue() - 1;
        } else
        {
            value = albumScrollBar.getValue() + 1;
        }
        if (value < albumScrollBar.getMinimum())
        {
            value = albumScrollBar.getMinimum();
        } else if (value > albumScrollBar.getMaximum())
        {
            value = albumScrollBar.getMaximum();
        }
        albumScrollBar.setValue(value);
    }

    @Override
    public void receive(EventObject event)
    {
        // Events are ignored while the pane is hidden or disabled.
        if (isVisible() && isEnabled())
        {
            switch (event.eventType)
            {
                case PL_SELECT_ALL_MEDIA:
                    // Selects every row of the track table.
                    playlistTable.getSelectionModel().setSelectionInterval(0, playlistTable.getRowCount() - 1);
                    break;
                case MEDIA_CHANGED:
                {
                    if (albumList != null)
                    {
                        for (final Album album : albumList)
                        {
                            // Each album is given the first media of the event to update itself.
                            album.update(((MediaEvent) event).getFirstMedia());
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    private class NavigationButtonListener implements ActionListener
    {

        @Override
        public void actionPerformed(ActionEvent event)
        {
            // Finds the button for the previous letter and turns its text back to the normal text
            // colour; break stops at the first match.
            for (final Component c : toolBar.getComponents())
            {
                final JButton b = (JButton) c;
                if (b.getText().equals(letter))
                {
                    b.setForeground(SystemColor.textText);
                    break;
                }
            }
            final JButton button = (JButton) event.getSource();
            button.setForeground(SystemColor.BLUE);
            // The clicked button's text becomes the new letter, and refresh reloads the albums for
            // it.
            letter = button.getText();
            refresh();
        }
    }

    private class InternResizeListener extends ComponentAdapter
    {

        @Override
        public void componentResized(final ComponentEvent event)
        {
            if (event.getComponent() == AlbumPane.this)
            {
                // For the pane itself: if the divider is above 150 pixels or the table is under 80
                // pixels tall, the divider is placed 150 pixels above the bottom, e.g. at 450 for
                // a pane 600 pixels high.
                if (splitter.getDividerLocation() < 150 || playlistScrollPane.getHeight() < 80)
                {
                    splitter.setDividerLocation(event.getComponent().getHeight() - 150);
                }
            } else
            {
                // For the album panel: the cells are rebuilt, and the pager reset to page 1, only
                // when the number of cells that fit has changed.
                boolean changed = revalidateArtworkCells();
                if (changed)
                {
                    updateScrollbarMax();
                    updateArtworkCells(1);
                }
            }
        }
    }

    private class InternAlbumScrollbarListener implements AdjustmentListener
    {

        @Override
        public void adjustmentValueChanged(final AdjustmentEvent event)
        {
            // The scrollbar value is the 1-based page, passed straight to updateArtworkCells.
            updateArtworkCells(event.getValue());
        }
    }

    private class InternMouseListener implements MouseWheelListener
    {

        @Override
        public void mouseWheelMoved(final MouseWheelEvent event)
        {
            // Wheel movement over the album grid pages through albums as the scrollbar does.
            scroll(event.getWheelRotation());
        }
    }
}
