/*
 * Builds a navigator with three single-selection lists (views, monitoring lists, playlists)
 * stacked above an artwork panel, all sharing one selection listener. Picking a monitoring or
 * playlist row loads that playlist through PlaylistManager and fires a PL_OPEN event. Picking a
 * view fires VIEW_OPEN and then clears the view list again. The panel also listens for PL_OPEN
 * from any sender and moves the selection to the matching row. Because of this, the monitoring and
 * playlist lists are kept from showing a selection at the same time. Double-click or Enter on the
 * playlist list opens the editor for the playlist PlaylistManager reports as active.
 */
package net.sf.brarevel.gui.view.navigator;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DropMode;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.core.enumtypes.MonitoringType;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.event.objects.ViewEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.PlaylistEditor;
import net.sf.brarevel.gui.utils.DefaultListTransferHandler;
import net.sf.brarevel.gui.utils.PopupListener;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.navigator.artwork.ArtworkPanel;
import net.sf.brarevel.gui.view.navigator.dnd.NavigatorTransferHandler;
import net.sf.brarevel.gui.view.navigator.model.MonitoringListModel;
import net.sf.brarevel.gui.view.navigator.model.PlaylistListModel;
import net.sf.brarevel.gui.view.navigator.model.ViewListModel;
import net.sf.brarevel.gui.view.navigator.popup.MonitoringPopupMenu;
import net.sf.brarevel.gui.view.navigator.popup.NavigatorPlaylistPopupMenu;
import net.sf.brarevel.gui.view.navigator.renderer.MonitoringListCellRenderer;
import net.sf.brarevel.gui.view.navigator.renderer.PlaylistListCellRenderer;
import net.sf.brarevel.gui.view.navigator.renderer.ViewListCellRenderer;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

public class NavigatorPanel extends JPanel {

	private static Logger LOG = Logger.getLogger(NavigatorPanel.class);

	private final MonitoringListModel monitoringListModel = new MonitoringListModel();

	private final PlaylistListModel playlistListModel = new PlaylistListModel();

	private final ViewListModel viewListModel = new ViewListModel();

	private JList listViews, listPlaylist, listMonitoring;

	/**
	 * A single instance serves all three lists and tells them apart only by comparing the event
	 * source with the list fields.
	 */
	private final NavigatorListSelectionListener listSelectionListener = new NavigatorListSelectionListener();

	/**
	 * Create the panel.
	 */
	public NavigatorPanel() {
		initialize();
	}

	private void initialize() {

		this.setBorder(BorderFactory.createEmptyBorder());
		this.setBackground(COLORS.CONTENT_PANEL.createAWTColor());

		// Rows 0 to 4 take their natural height and row 5, the playlist list, absorbs all spare
		// height. Row 6 is the separator, followed by a zero gap, a fixed 180px row for the
		// artwork and a 1px gap at the bottom.
		this.setLayout(new MigLayout("insets 5 5 0 5", "[grow]",
				"[][][][][][grow][]0[180px,fill]1"));

		final JLabel lblViews = SwingFactory
				.createLabel(ResourceBundle.get("0276"));
		lblViews.setFont(new Font("Tahoma", Font.BOLD, 12));
		this.add(lblViews, "cell 0 0");

		listViews = SwingFactory.createFancyList(ViewListCellRenderer.getInstance());
		listViews.setBorder(null);
		listViews.setVisibleRowCount(4);
		listViews.setModel(viewListModel);
		listViews.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listViews.addListSelectionListener(listSelectionListener);
		listViews.setFocusable(false);
		
		this.add(listViews, "cell 0 1,grow");

		final JLabel lblNewLabel = SwingFactory.createLabel("Monitoring");
		lblNewLabel.setFont(new Font("Tahoma", Font.BOLD, 12));
		this.add(lblNewLabel, "cell 0 2");

		listMonitoring = SwingFactory.createFancyList(MonitoringListCellRenderer.getInstance());
		listMonitoring.setBorder(null);
		listMonitoring.setVisibleRowCount(10);
		listMonitoring.setModel(monitoringListModel);
		listMonitoring.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listMonitoring.addListSelectionListener(listSelectionListener);

		listMonitoring.setDragEnabled(true);
		// INSERT drops land between rows, so monitoring entries are placed at a position rather
		// than onto an existing entry.
		listMonitoring.setDropMode(DropMode.INSERT);
		listMonitoring.setTransferHandler(new DefaultListTransferHandler());

		listMonitoring.addMouseListener(new PopupListener(new MonitoringPopupMenu(listMonitoring)));

		listMonitoring.setFocusable(false);
		

		this.add(listMonitoring, "cell 0 3,grow");

		final JLabel lblPlaylists = SwingFactory.createLabel("Playlists");
		lblPlaylists.setFont(new Font("Tahoma", Font.BOLD, 12));
		this.add(lblPlaylists, "cell 0 4");

		listPlaylist = SwingFactory.createFancyList(PlaylistListCellRenderer.getInstance());
		listPlaylist.setBorder(null);
		listPlaylist.setVisibleRowCount(10);
		listPlaylist.setModel(playlistListModel);
		listPlaylist.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listPlaylist.addListSelectionListener(listSelectionListener);

		listPlaylist.setDragEnabled(true);
		// ON drops target an existing row, so dragged items go onto a playlist instead of between
		// two of them.
		listPlaylist.setDropMode(DropMode.ON);
		listPlaylist.setTransferHandler(new NavigatorTransferHandler());

		listPlaylist.addMouseListener(new InternListPlaylistMouseListener());

		listPlaylist.addMouseListener(new PopupListener(new NavigatorPlaylistPopupMenu(listPlaylist)));

		listPlaylist.addKeyListener(new InternKeyListener());

		listPlaylist.setFocusable(false);
		
		this.add(listPlaylist, "cell 0 5,grow");

		final JSeparator separator = new JSeparator();
		this.add(separator, "cell 0 6,growx");

		final ArtworkPanel coverPanel = new ArtworkPanel();
		coverPanel.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
		this.add(coverPanel, "cell 0 7,grow");
		
		// Keeps the list selection in step with playlists opened from anywhere, including the
		// PL_OPEN events this panel fires itself.
		EventManager.register(EventType.PL_OPEN, new AppEventListener());

	}

	private class NavigatorListSelectionListener implements
			ListSelectionListener {

		@Override
		public void valueChanged(final ListSelectionEvent event) {

			// Clearing one list from another list's branch fires a further event whose selected
			// index is -1. The -1 checks below ignore that event, so no second playlist load is
			// triggered.
			if (event.getSource() == listPlaylist) {

				if (listPlaylist.getSelectedIndex() != -1) {

					listMonitoring.clearSelection();
					// The row index is turned into a playlist ID by the model, and the playlist is
					// loaded by that ID rather than taken from the row.
					showPlaylist(playlistListModel.getPlaylistID(listPlaylist
							.getSelectedIndex()));
				}

			} else if (event.getSource() == listMonitoring) {

				if (listMonitoring.getSelectedIndex() != -1) {

					listPlaylist.clearSelection();
					showMonitoring(monitoringListModel
							.getMonitoringType(listMonitoring
									.getSelectedIndex()));
				}

			} else if (event.getSource() == listViews) {

				if (listViews.getSelectedIndex() != -1) {
					
					// View rows act like buttons: the event is fired first, then the selection is
					// cleared so the same view can be picked again.
					EventManager.fire(new ViewEvent(EventType.VIEW_OPEN, this, viewListModel.getView(listViews.getSelectedIndex())));					
					
					listViews.clearSelection();
					
				}
			}

		}

	}

	/**
	 * A null result from PlaylistManager is ignored silently. Only MediaDBException is caught here
	 * and reported both to the log and in an error dialog.
	 */
	private void showPlaylist(final long plID) {

		try {

			final Playlist playlist = PlaylistManager.read(plID, true);
			if (playlist != null) {

				EventManager.fire(new PlaylistEvent(EventType.PL_OPEN, this, playlist));

			}

		} catch (MediaDBException e) {

			final String msg = "Can't open Playlist with ID=" + plID;
			LOG.error(msg, e);
			GUI.showErrorMessage(this, msg + "\n" + e.getMessage());
		}

	}

	/**
	 * Unlike showPlaylist, this catches every Exception, so any failure while building a
	 * monitoring playlist ends in an error dialog.
	 */
	private void showMonitoring(MonitoringType mtype) {

		try {

			final Playlist playlist = PlaylistManager.readMonitoringPlaylist(mtype);
			if (playlist != null) {

				EventManager.fire(new PlaylistEvent(EventType.PL_OPEN, this, playlist));

			}

		} catch (Exception e) {

			final String msg = "Can't open monitoring list '"
					+ mtype.getTitle() + "'";
			LOG.error(msg, e);
			GUI.showErrorMessage(this, msg + "\n" + e.getMessage());
		}

	}

	private class InternListPlaylistMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(final MouseEvent event) {
			// Only a left double-click opens the editor, and it edits the active playlist rather
			// than reading the clicked row.
			if (event.getButton() == MouseEvent.BUTTON1 && event.getClickCount() == 2) {
				PlaylistEditor editor = new PlaylistEditor(PlaylistManager
						.getActivePlaylist());
				GUI.openDialog(editor);
			}

		}

		@Override
		public void mousePressed(final MouseEvent event) {
			// A right-press first selects the row under the pointer, which also loads that
			// playlist, so the popup menu acts on the row that was clicked. A press below the last
			// row (index -1) leaves the selection unchanged.
			if (event.getButton() == MouseEvent.BUTTON3) {
				final int index = listPlaylist.locationToIndex(event
						.getPoint());
				if (index != -1) {
					listPlaylist.setSelectedIndex(index);
				}
			}

		}
	}

	private class InternKeyListener extends KeyAdapter {

		public void keyPressed(final KeyEvent event) {
			
			// Compares the typed character with VK_ENTER, which shares the value of the newline
			// character.
			if (event.getKeyChar() == KeyEvent.VK_ENTER) {
			
				final PlaylistEditor editor = new PlaylistEditor(PlaylistManager
						.getActivePlaylist());
				GUI.openDialog(editor);
			}
		}

	}

	private class AppEventListener implements EventListener {

		@Override
		public void receive(EventObject event) {

			if (event.eventType == EventType.PL_OPEN) {

				Playlist pl = ((PlaylistEvent)event).playlist;

				// A playlist ID above -1 marks a regular playlist, found in the playlist model by
				// object. Any other ID is treated as a monitoring playlist and matched in the
				// monitoring model by its name.
				if (pl.getPlayListID() > -1) {

					listViews.clearSelection();
					listMonitoring.clearSelection();

					int index = playlistListModel.getIndexAt(pl);
					
					// A playlist that is not in the model, at index -1, clears the playlist
					// selection instead of leaving a stale row highlighted.
					if (index > -1) {
					
						listPlaylist.setSelectedIndex(index);
					}
					else {
						
						listPlaylist.clearSelection();						
					}

				} else {

					listViews.clearSelection();
					listPlaylist.clearSelection();

					// If two monitoring entries shared a name, the model's lookup decides which
					// index is returned.
					int index = monitoringListModel.getIndexAt(pl.getName());
					
					if (index > -1) {					
						
						listMonitoring.setSelectedIndex(index);
					}
					else {
						
						listMonitoring.clearSelection();						
					}
				}
			}

		}

	}

}
