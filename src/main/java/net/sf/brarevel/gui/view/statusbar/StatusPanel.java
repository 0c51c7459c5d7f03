/*
 * Builds the status bar. It shows the database size, a clickable mode label, figures for the
 * active playlist with shuffle and repeat icons, and media agent counters. The layout puts each
 * component into the next MigLayout column, in the order it was added. The constructor fills the
 * agent and database labels once, then registers three listeners with EventManager. After that,
 * labels change only when events arrive. Clicking the mode label flips the static GUI.playerMode
 * and fires MODE_CHANGED, which the panel's own ModeEventListener receives to set the label text.
 */
package net.sf.brarevel.gui.view.statusbar;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.agent.MediaAgent;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaAgentEvent;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.util.EmmiFormatter;

public class StatusPanel extends JPanel {

	/**
	 * Field initializers run before the constructor body, so both listeners exist by the time
	 * registerListener uses them.
	 */
	private final AgentEventListener appEventListener = new AgentEventListener();
	private final PlaylistEventListener plEventListener = new PlaylistEventListener();
	
	private final JLabel lblMediaCount;
	private final JLabel lblMode;
	
	private final JLabel lblPlaylistTrackCount;
	private final JLabel lblPlaylistSelection;
	private final JLabel lblPlaylistPlaytime;
	private final JLabel lblPlaylistFileSize;
	
	private final JLabel lblShuffle;
	private final JLabel lblRepeat;
	
	private final JLabel lblAgentStatus;
	private final JLabel lblAgentNew;
	private final JLabel lblAgentMoved;
	private final JLabel lblAgentMissing;
	private final JLabel lblAgentError;
	
	public StatusPanel() {
		setBorder(BorderFactory.createEmptyBorder());
		setBackground(COLORS.BUTTON_PANEL.createAWTColor());
		// Columns are consumed in add order. For example, the first column, 230 wide and
		// left-aligned, holds lblMediaCount and the second holds the first separator. Adding or
		// removing a component shifts every later component onto different column constraints.
		setLayout(new MigLayout("insets 2 5 2 5", "[230,left][right][120,left][left][70][70][60][100][right][left][left][left][grow,left][right][right][right][right][right][right][right][right][right][right]", "[center]"));
	
	
		
		/** Media Database **/
		
		// MediaManagerCount
		lblMediaCount = SwingFactory.createLabel("Database: 5000");
		// This initial text is replaced when refreshAgentStatus runs at the end of the
		// constructor.
		add(lblMediaCount, "");
		
		// Seperator
		JSeparator separator = new JSeparator();
		separator.setOrientation(JSeparator.VERTICAL);
		// Only this separator gets a 20-pixel minimum height; the others rely on growy alone.
		separator.setMinimumSize(new Dimension(1, 20));
		add(separator, "growy");
		
		
		
		/** Current Mode **/
		
		lblMode = SwingFactory.createLabel(ResourceBundle.get("0105"));
		// The starting text is the one ModeEventListener uses when GUI.playerMode is true, and it
		// is not reconciled with the flag until MODE_CHANGED arrives.
		lblMode.addMouseListener(new InternMouseListener());
		add(lblMode, "");
		
		// Separator
		JSeparator separator1 = new JSeparator();
		separator1.setOrientation(JSeparator.VERTICAL);
		add(separator1, "growy");
		
		
		
		/** Playlist Status **/
		
		// Track Count
		lblPlaylistTrackCount = SwingFactory.createLabel("");
		// The four playlist labels stay empty until the first playlist event calls
		// refreshPlaylistStatus.
		add(lblPlaylistTrackCount, "");
		
		// Selection Count
		lblPlaylistSelection = SwingFactory.createLabel("");
		add(lblPlaylistSelection, "");
		
		// Playtime
		lblPlaylistPlaytime = SwingFactory.createLabel("");
		add(lblPlaylistPlaytime, "");
		
		// Filesize
		lblPlaylistFileSize = SwingFactory.createLabel("");
		add(lblPlaylistFileSize, "");
		
		// Separator
		JSeparator separator2 = new JSeparator();
		separator2.setOrientation(JSeparator.VERTICAL);
		add(separator2, "growy");
		
		// Shuffle
		lblShuffle = SwingFactory.createLabel(new ImageIcon(IconProvider.get(IconResource.SHUFFLE)));
		// Hidden until refreshPlaylistStatus shows it from the playlist's shuffle flag; lblRepeat
		// below follows the repeat flag the same way.
		lblShuffle.setVisible(false);
		add(lblShuffle, "alignx center");
		
		// Separator
		JSeparator separator3 = new JSeparator();
		separator3.setOrientation(JSeparator.VERTICAL);
		add(separator3, "alignx center,growy");
		
		// Repeat
		lblRepeat = SwingFactory.createLabel(new ImageIcon(IconProvider.get(IconResource.REPEAT)));
		lblRepeat.setVisible(false);
		add(lblRepeat, "alignx center");
		
		// Separator
		JSeparator separator4 = new JSeparator();
		separator4.setOrientation(JSeparator.VERTICAL);
		add(separator4, "growy");
		
		
		
		/** Agent Status **/
		
		lblAgentStatus = SwingFactory.createLabel();
		add(lblAgentStatus, "alignx right");
		
		// Separator
		JSeparator separator5 = new JSeparator();
		separator5.setOrientation(JSeparator.VERTICAL);
		add(separator5, "growy");
		
		// Agent New Files
		lblAgentNew = SwingFactory.createLabel();
		add(lblAgentNew, "alignx left");
		
		// Separator
		JSeparator separator6 = new JSeparator();
		separator6.setOrientation(JSeparator.VERTICAL);
		add(separator6, "growy");
		
		// Agent Moved Files
		lblAgentMoved = SwingFactory.createLabel();
		add(lblAgentMoved, "alignx left");
		
		// Separator
		JSeparator separator7 = new JSeparator();
		separator7.setOrientation(JSeparator.VERTICAL);
		add(separator7, "growy");
		
		lblAgentMissing = SwingFactory.createLabel();
		add(lblAgentMissing, "alignx left");
		
		// Separator
		JSeparator separator8 = new JSeparator();
		separator8.setOrientation(JSeparator.VERTICAL);
		add(separator8, "growy");
		
		lblAgentError = SwingFactory.createLabel();
		add(lblAgentError, "alignx left");
		
		// Separator
		JSeparator separator9 = new JSeparator();
		separator9.setOrientation(JSeparator.VERTICAL);
		add(separator9, "growy");
		
		// The current counts are read first, because the listeners registered next report only
		// changes that happen afterwards.
		refreshAgentStatus();
		registerListener();
	}
	
	private void registerListener() {
		// The same listener instance is registered for all six agent event types and tells them
		// apart by eventType.
		EventManager.register(EventType.AGENT_STARTED, appEventListener);
		EventManager.register(EventType.AGENT_FINISHED, appEventListener);
		EventManager.register(EventType.AGENT_ERROR, appEventListener);
		EventManager.register(EventType.AGENT_MISSING_FILE, appEventListener);
		EventManager.register(EventType.AGENT_MOVED_FILE, appEventListener);
		EventManager.register(EventType.AGENT_NEW_FILE, appEventListener);
		
		EventManager.register(EventType.PL_OPEN, plEventListener);
		EventManager.register(EventType.MEDIA_SELECTION_CHANGED, plEventListener);
		EventManager.register(EventType.ACTIVE_PLAYLIST_CHANGED, plEventListener);
		EventManager.register(EventType.PL_DELETED, plEventListener);
		EventManager.register(EventType.PL_CHANGED, plEventListener);
		EventManager.register(EventType.PL_SAVED, plEventListener);
		
		// This listener is created inline and reachable only through EventManager, so it cannot be
		// unregistered from this class.
		EventManager.register(EventType.MODE_CHANGED, new ModeEventListener());
	}
	
	/**
	 * Reads the counters and running state from MediaManager and MediaAgent and writes each label
	 * as "text: count", e.g. a count of 3 gives the looked-up text followed by ": 3".
	 */
	private void refreshAgentStatus() {
		lblMediaCount.setText(ResourceBundle.get("0116") + ": " + MediaManager.getMediaCount());
		lblAgentNew.setText(ResourceBundle.get("0109") + ": " + MediaAgent.getNewMediaCount());
		lblAgentError.setText(ResourceBundle.get("0112") + ": " + MediaAgent.getErrorCount());
		lblAgentMissing.setText(ResourceBundle.get("0111") + ": " +  MediaAgent.getDeletedMediaCount());
		lblAgentMoved.setText(ResourceBundle.get("0110") + ": " + MediaAgent.getMovedMediaCount());
		
		// A running agent selects text 0107, and any other state selects 0108.
		if (MediaAgent.isRunning()) 
			lblAgentStatus.setText("Media Agent: " + ResourceBundle.get("0107"));
		else 
			lblAgentStatus.setText("Media Agent: " + ResourceBundle.get("0108"));
	}
	
	/**
	 * A null playlist throws NullPointerException here. The selection count comes from
	 * MediaManager, not from the playlist passed in.
	 */
	public void refreshPlaylistStatus(Playlist playlist) {
		lblPlaylistTrackCount.setText("Tracks: " + playlist.size());
		lblPlaylistSelection.setText("Sel: " + MediaManager.getSelectedMedia().size());
		lblPlaylistPlaytime.setText(EmmiFormatter.formatPlaytime(playlist.getPlaytime()));
		lblPlaylistFileSize.setText(EmmiFormatter.formatFileSize(playlist.getFilesize()));
		
		lblShuffle.setVisible(playlist.getShuffle());
		lblRepeat.setVisible(playlist.getRepeat());
	}
	
	private class InternMouseListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			// Flips the static mode flag shared through GUI before announcing the change, so
			// receivers read the new value.
			if (GUI.playerMode) 
				GUI.playerMode = false;
			else
				GUI.playerMode = true;
			
			// The event source is this mouse listener, not the panel; every MODE_CHANGED receiver,
			// the panel's ModeEventListener included, is notified.
			EventManager.fire(new EventObject(EventType.MODE_CHANGED, this));
		}
		
	}
	
	private class ModeEventListener implements EventListener {

		public void receive(EventObject event) {
			if (GUI.playerMode)
				lblMode.setText(ResourceBundle.get("0105"));
			else
				lblMode.setText(ResourceBundle.get("0106"));
		}
		
	}
	
	private class PlaylistEventListener implements EventListener {

		public void receive(EventObject event) {
			PlaylistEvent plEvent = null;
			
			// Each case except MEDIA_SELECTION_CHANGED casts to PlaylistEvent, so those events
			// must carry a playlist or the cast fails. Unlisted types fall through with no effect.
			switch (event.eventType) {
			case PL_OPEN:
				plEvent = (PlaylistEvent) event;
				refreshPlaylistStatus(plEvent.playlist);
				break;
			case MEDIA_SELECTION_CHANGED:
				// Selection changes refer to the active playlist
				refreshPlaylistStatus(PlaylistManager.getActivePlaylist());
				break;
			case ACTIVE_PLAYLIST_CHANGED:
				plEvent = (PlaylistEvent) event;
				refreshPlaylistStatus(plEvent.playlist);
				break;
			// The label shows whichever playlist the deletion event carries, handled the same as
			// an open or a change.
			case PL_DELETED:
				plEvent = (PlaylistEvent) event;
				refreshPlaylistStatus(plEvent.playlist);
				break;
			case PL_CHANGED:
				plEvent = (PlaylistEvent) event;
				refreshPlaylistStatus(plEvent.playlist);
				break;
			case PL_SAVED:
				plEvent = (PlaylistEvent) event;
				refreshPlaylistStatus(plEvent.playlist);
				break;
			}
		}
		
	}
	
	private class AgentEventListener implements EventListener {

		public void receive(EventObject event) {
			// The cast comes before the switch, so every event routed here must be a
			// MediaAgentEvent, including started and finished events.
			MediaAgentEvent agentEvent = (MediaAgentEvent) event;
			
			switch (event.eventType) {
			case AGENT_NEW_FILE:
				// Uses the count carried by the event. A new file also grows the database, so the
				// media count is re-read as well.
				lblAgentNew.setText(ResourceBundle.get("0109") + ": " + agentEvent.newCount);
				lblMediaCount.setText(ResourceBundle.get("0116") + ": " + MediaManager.getMediaCount());
				break;
			case AGENT_ERROR:
				lblAgentError.setText(ResourceBundle.get("0112") + ": " + agentEvent.errorCount);
				break;
			case AGENT_MISSING_FILE:
				lblAgentMissing.setText(ResourceBundle.get("0111") + ": " + agentEvent.deletedCount);
				break;
			case AGENT_MOVED_FILE:
				lblAgentMoved.setText(ResourceBundle.get("0110") + ": " + agentEvent.movedCount);
				break;
			// Start and finish re-read every counter and the running state, correcting any label
			// that an individual event did not touch.
			case AGENT_STARTED:
				refreshAgentStatus();
				break;
			case AGENT_FINISHED:
				refreshAgentStatus();
				break;
			}
		}
		
	}
	
}
