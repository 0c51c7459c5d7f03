/*
 * Shows a music browser made of four filter lists (year, genre, album, artist) above a playlist
 * table that holds the matching titles. The four list models and the selection listener share one
 * FilterParameter. The listener copies each list's selected values into it, then refresh()
 * re-queries every list model, restores the selections by value and loads the matching media into
 * the table. refresh() turns the listener off while it changes selections itself, so its own
 * changes do not start another refresh. The constructor registers for a select-all event, and
 * closeView() must be called to unregister it and the table's events.
 */
package net.sf.brarevel.gui.view.collection.filter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.collection.MediaCollectionViewer;
import net.sf.brarevel.gui.view.collection.filter.model.AlbumFilterListModel;
import net.sf.brarevel.gui.view.collection.filter.model.ArtistFilterListModel;
import net.sf.brarevel.gui.view.collection.filter.model.FilterParameter;
import net.sf.brarevel.gui.view.collection.filter.model.GenreFilterListModel;
import net.sf.brarevel.gui.view.collection.filter.model.YearFilterListModel;
import net.sf.brarevel.gui.view.collection.table.PlaylistTable;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.util.EmmiFormatter;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

/**
 * Acts both as a collection view and as an event listener, and the only event it handles is
 * PL_SELECT_ALL_MEDIA.
 */
public class FilterPane extends JPanel implements MediaCollectionViewer,
		EventListener {
	private final Logger LOG = EmmiLogManager.getLogger(FilterPane.class);

	private final JPanel filterPanel;
	private JList yearList;
	private JList genreList;
	private JList albumList;
	private JList artistList;

	private YearFilterListModel yearListModel;
	private GenreFilterListModel genreListModel;
	private AlbumFilterListModel albumListModel;
	private ArtistFilterListModel artistListModel;

	private JScrollPane yearScrollPane;
	private JScrollPane genreScrollPane;
	private JScrollPane albumScrollPane;
	private JScrollPane artistScrollPane;

	private final PlaylistTable playlistTable;
	private final JScrollPane playlistScrollPane;

	/**
	 * Shared by all four list models, which read it when they refresh, and by the listener, which
	 * rewrites it on each selection change.
	 */
	private final FilterParameter filterParameter = new FilterParameter();
	/**
	 * One instance serves all four lists, so a change in any list rebuilds the filters from all of
	 * them.
	 */
	private final InternSelectionListener internSelectionListener = new InternSelectionListener();


	public FilterPane() {
		// top level panel and it's layout
		super();
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new MigLayout("", "0[grow]0", "0[grow]0"));// H (Spaltenvorgabe),
																// V
		// (Zeilenvorgabe)
		setBackground(COLORS.CONTENT_PANEL.createAWTColor());

		// create playlist panel for the selection
		filterPanel = SwingFactory.createContentPanel();
		// Four columns: the year list fixed at 100 pixels, the genre list fixed at 120, and album
		// and artist starting at 200 and sharing any extra width.
		filterPanel.setLayout(new MigLayout("",
				"5[100:100:100][120:120:120][200,grow][200,grow]5", "5[grow]0"));
		// Must follow the creation of filterPanel, which the lists are added to; each model
		// queries the database in its constructor, so the lists start filled.
		createListComponents();

		// create playlist panel for the filtered titles
		final Playlist playlist = new Playlist();
		playlist.setPlayListID(Playlist.INTERNAL_ID);
		// The table starts empty with the saved filter layout, and FilterLayoutWriter stores
		// column changes back to the same setting that refresh() reads.
		playlist.setColumnLayout(EmmiSettings.getConfig().getFilterLayout());
		playlistTable = new PlaylistTable(playlist);
		playlistTable.setColumnLayoutWriter(new FilterLayoutWriter());


		playlistScrollPane = new JScrollPane(playlistTable,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		playlistScrollPane.setBorder(BorderFactory.createEmptyBorder());

		final JSplitPane splitter = SwingFactory.createSplitter();
		splitter.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitter.setLeftComponent(filterPanel);
		splitter.setRightComponent(playlistScrollPane);
		// The filter lists get 40 percent of any extra height and the table gets 60 percent.
		splitter.setResizeWeight(0.4);

		add(splitter, "wrap,grow");

		EventManager.register(EventType.PL_SELECT_ALL_MEDIA, this);
	}

	@Override
	public void closeView() {
		EventManager.unregister(EventType.PL_SELECT_ALL_MEDIA, this);
		playlistTable.unregisterEvents();
	}

	/**
	 * Create the list components.
	 */
	private void createListComponents() {
		yearList = SwingFactory.createList();
		yearListModel = new YearFilterListModel(filterParameter);
		yearList.setModel(yearListModel);
		yearScrollPane = new JScrollPane(yearList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		yearList.addListSelectionListener(internSelectionListener);
		filterPanel.add(yearScrollPane, "grow");
		
		genreList = SwingFactory.createList();
		genreListModel = new GenreFilterListModel(filterParameter);
		genreList.setModel(genreListModel);
		genreScrollPane = new JScrollPane(genreList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		genreList.addListSelectionListener(internSelectionListener);
		filterPanel.add(genreScrollPane, "grow");
		
		albumList = SwingFactory.createList();
		albumListModel = new AlbumFilterListModel(filterParameter);
		albumList.setModel(albumListModel);
		albumScrollPane = new JScrollPane(albumList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		albumList.addListSelectionListener(internSelectionListener);
		filterPanel.add(albumScrollPane, "grow");
		
		artistList = SwingFactory.createList();
		artistListModel = new ArtistFilterListModel(filterParameter);
		artistList.setModel(artistListModel);
		artistScrollPane = new JScrollPane(artistList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		artistList.addListSelectionListener(internSelectionListener);
		filterPanel.add(artistScrollPane, "grow");

	}

	@Override
	public Playlist getPlaylist() {
		return playlistTable.getPlaylist();
	}

	@Override
	public List<Media> getSelectedMedia() {
		return playlistTable.getSelectedMedia();
	}

	@Override
	public GUI.VIEW getViewType() {
		return GUI.VIEW.FILTER;
	}

	@Override
	public void refresh() {
		// Skips all work, including the database queries, while the pane is hidden or disabled.
		if (!this.isVisible() || !this.isEnabled())
			return;

		final long startTime = System.currentTimeMillis();

		// Off while code sets the selections; otherwise clearSelection and addSelectionInterval
		// would call valueChanged, which would rewrite filterParameter from a half-restored
		// selection and call refresh again.
		internSelectionListener.setEnabled(false);
		//years
		yearListModel.refresh();
		// getSelectedIndex gives the lowest selected row, or -1 if none, so selections are
		// restored only when a real entry is selected and "show all" (row 0) is not.
		if (yearList.getSelectedIndex() > 0) {
			yearList.clearSelection();
			// Looked up by value because the refreshed list may order or hold entries differently;
			// for example, year 1999 at row 3 may move to row 2. A year no longer listed is not
			// reselected, but it stays in filterParameter.
			for (Integer year : filterParameter.getYearList()) {
				final int index = yearListModel.indexOf(year);
				if (index > -1) {
					yearList.addSelectionInterval(index, index);
					yearList.ensureIndexIsVisible(index);
				}
			}
		}
		//genres
		genreListModel.refresh();
		// Same restore as for years; the genre model was queried with the year, album and artist
		// filters but not with the genre filter.
		if (genreList.getSelectedIndex() > 0) {
			genreList.clearSelection();
			for (GenreType genre : filterParameter.getGenreList()) {
				final int index = genreListModel.indexOf(genre);
				if (index > -1) {
					genreList.addSelectionInterval(index, index);
					genreList.ensureIndexIsVisible(index);
				}
			}
		}
		//albums
		albumListModel.refresh();
		if (albumList.getSelectedIndex() > 0) {
			albumList.clearSelection();
			// Same restore for albums, whose model ignores the album filter in its own query.
			for (String album : filterParameter.getAlbumList()) {
				final int index = albumListModel.indexOf(album);
				if (index > -1) {
					albumList.addSelectionInterval(index, index);
					albumList.ensureIndexIsVisible(index);
				}
			}
		}
		//artist
		artistListModel.refresh();
		if (artistList.getSelectedIndex() > 0) {
			artistList.clearSelection();
			// Same restore for artists, whose model ignores the artist filter in its own query.
			for (String artist : filterParameter.getArtistList()) {
				final int index = artistListModel.indexOf(artist);
				if (index > -1) {
					artistList.addSelectionInterval(index, index);
					artistList.ensureIndexIsVisible(index);
				}
			}
		}
		internSelectionListener.setEnabled(true);

		try {
			// The table query applies all four filters plus the global filter text, limited to
			// music.
			final Playlist playlist = MediaDBFinder.findMediaByFilter(
					filterParameter.getYearList(), filterParameter.getGenreList(), filterParameter
							.getAlbumList(), filterParameter.getArtistList(), GUI.getFilterText(), MediaKind.MUSIC);
			// Gets the same internal ID and saved layout as the playlist built in the constructor.
			playlist.setPlayListID(Playlist.INTERNAL_ID);
			playlist.setColumnLayout(EmmiSettings.getConfig()
					.getFilterLayout());

			playlistTable.setPlaylist(playlist);
			
			// Tells listeners that the active playlist changed and that no media is selected,
			// since the table rows were replaced.
			EventManager.fire(new PlaylistEvent(EventType.ACTIVE_PLAYLIST_CHANGED, this, playlist));
			EventManager.fire(new MediaEvent(EventType.MEDIA_SELECTION_CHANGED, this, new ArrayList<Media>()));

		} catch (Exception e) {
			// On failure the table keeps its previous playlist.
			LOG.error(e);
		}

		// showing the refresh time in debug mode
		if (LOG.isDebugEnabled()) {
			// Shows how long the refresh took since startTime.
			GUI.showMessagePopup(ResourceBundle.get(
					"0275", EmmiFormatter.formatDuration(startTime)));
		}
	}

	@Override
	public void receive(EventObject event) {
		if (!this.isVisible() || !this.isEnabled())
			return;

		switch (event.eventType) {
		case PL_SELECT_ALL_MEDIA:
			// Selects every table row from the first to the last.
			playlistTable.getSelectionModel().setSelectionInterval(0,
					playlistTable.getRowCount() - 1);
			break;
		}
	}

	private class InternSelectionListener implements ListSelectionListener {

		/**
		 * Cleared by refresh() while it sets list selections itself.
		 */
		private boolean enabled = true;

		@Override
		public synchronized void valueChanged(ListSelectionEvent event) {
			// Ignores events while refresh() restores selections and while a mouse drag is still
			// adjusting, so only the final selection counts.
			if (!isEnabled() || event.getValueIsAdjusting())
				return;
			
			//years
			int[] selectedIndices = yearList.getSelectedIndices();
			// Each filter list is cleared and refilled from its JList, so every pass reflects the
			// current selection of all four lists, not only the one that fired.
			filterParameter.getYearList().clear();
			if (null != selectedIndices && selectedIndices.length > 0) {
				for (int index : selectedIndices) {
					//ignore the "show all" list entry
					if (index > 0) {
						// getYear subtracts one for the "show all" row, so row 3 gives the third
						// year (rowList index 2).
						Integer object = yearListModel
								.getYear(index);
						if (null != object) {
							filterParameter.getYearList().add(object);
						}
					}
				}
			}
			//genres
			selectedIndices = genreList.getSelectedIndices();
			filterParameter.getGenreList().clear();
			if (null != selectedIndices && selectedIndices.length > 0) {
				for (int index : selectedIndices) {
					//ignore the "show all" list entry
					if (index > 0) {
						GenreType object = genreListModel.getGenre(index);
						filterParameter.getGenreList().add(object);
					}
				}
			}
			//albums
			selectedIndices = albumList.getSelectedIndices();
			filterParameter.getAlbumList().clear();
			if (null != selectedIndices && selectedIndices.length > 0) {
				for (int index : selectedIndices) {
					//ignore the "show all" list entry
					if (index > 0) {
						// Out-of-range rows give null and are skipped.
						String object = albumListModel.getAlbum(index);
						if (null != object) {
							filterParameter.getAlbumList().add(object);
						}
					}
				}
			}
			//artist
			selectedIndices = artistList.getSelectedIndices();
			filterParameter.getArtistList().clear();
			if (null != selectedIndices && selectedIndices.length > 0) {
				for (int index : selectedIndices) {
					//ignore the "show all" list entry
					if (index > 0) {
						// For a row shown as "X (the)" the model hands back "the X".
						String object = artistListModel.getArtist(index);
						if (null != object) {
							filterParameter.getArtistList().add(object);
						}
					}
				}
			}
			
			//derive the selection
			refresh();
		}

		/**
		 * @return the enabled
		 */
		public boolean isEnabled() {
			return enabled;
		}

		/**
		 * @param enabled
		 *            the enabled to set
		 */
		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

	}

}
