package net.sf.brarevel.gui.view.collection;

import java.awt.Component;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.event.objects.ViewEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.view.collection.album.AlbumPane;
import net.sf.brarevel.gui.view.collection.filter.FilterPane;
import net.sf.brarevel.gui.view.collection.radio.RadioStreamPane;
import net.sf.brarevel.gui.view.collection.table.PlaylistView;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

/**
 * Tabbed pane holding the optional album, filter and radio views plus exactly one playlist view,
 * kept in sync with playlist and view events from the EventManager.
 */
public class MediaCollectionTabbedPane extends JTabbedPane {

	private final Logger LOG = EmmiLogManager.getLogger(MediaCollectionTabbedPane.class);
	
	private final AppEventListener eventListener = new AppEventListener();
	private final TabListener tabListener = new TabListener();
	
	public MediaCollectionTabbedPane() {
		super(SwingConstants.TOP);
		setBorder(BorderFactory.createEmptyBorder());
		setBackground(COLORS.CONTENT_PANEL.createAWTColor());
		setForeground(COLORS.TEXT.createAWTColor());
		// The tab listener stays off while the initial tabs are added, so adding them fires no
		// ACTIVE_PLAYLIST_CHANGED or MEDIA_SELECTION_CHANGED events before construction finishes.
		tabListener.setEnabled(false);
		addChangeListener(tabListener);
		
		EventManager.register(EventType.REFRESH, eventListener);
		EventManager.register(EventType.PL_OPEN, eventListener);
		EventManager.register(EventType.PL_DELETED, eventListener);
		EventManager.register(EventType.PL_COLUMNS_CHANGED, eventListener);
		EventManager.register(EventType.PL_CHANGED, eventListener);
		EventManager.register(EventType.PL_SAVED, eventListener);
		EventManager.register(EventType.VIEW_OPEN, eventListener);
		EventManager.register(EventType.VIEW_CLOSE, eventListener);
		
		// Views
		if(EmmiSettings.getConfig().isAlbumView()) {
			openView(GUI.VIEW.ALBUM);
		}
		if(EmmiSettings.getConfig().isFilterView()) {
			openView(GUI.VIEW.FILTER);
		}
		
		// create an empty playlist view, which will be refreshed in the event listener
		createPlaylistView();
		
		// Only from here on do user tab switches publish the active playlist and media selection.
		tabListener.setEnabled(true);
	}
	
	/**
	 * Will return the active playlist for this tab.
	 * If no Playlist was assigned to this view null will be returned.
	 * @return active playlist
	 */
	public Playlist getSelectedPlaylist() {
		// Delegates to whichever viewer backs the selected tab; with no tab selected the index is
		// -1 and getComponentAt fails.
		return getSelectedView().getPlaylist();
	}
	
	public List<Media> getSelectedMedia() {
		return getSelectedView().getSelectedMedia();
	}
	
	/**
	 * A tab's component is either the viewer itself or a JScrollPane wrapping it; every tab must
	 * resolve to a MediaCollectionViewer or the cast throws.
	 */
	private MediaCollectionViewer getSelectedView() {
		int index = getSelectedIndex();
		Component component = getComponentAt(index);
		MediaCollectionViewer viewer = null;
		if(component instanceof JScrollPane) {
			JScrollPane scrollPane = (JScrollPane) component;
			viewer = (MediaCollectionViewer) scrollPane.getViewport().getView();
		} else {
			viewer = (MediaCollectionViewer) component;
		}
		return viewer;
	}
	
	/**
	 * This method will iterate over all tabs and will return the index where the search VIEW object was found.
	 *
	 * @param view search parameter
	 * @return the index of the first tab that supports the given view type [0 <= x < tabCount], or -1 when no tab supports it.
	 */
	private int getTabIndexForView(GUI.VIEW view) {
		for(int i = 0; i < getTabCount(); i++) {
			Component component = getComponentAt(i);
			MediaCollectionViewer viewer = null;
			if(component instanceof JScrollPane) {
				JScrollPane scrollPane = (JScrollPane) component;
				viewer = (MediaCollectionViewer) scrollPane.getViewport().getView();
			} else {
				viewer = (MediaCollectionViewer) component;
			}
			// Tabs are compared by view type, so only the first tab of a given type is ever found.
			if(viewer.getViewType() == view)
				return i;
		}
		return -1;
	}
	
	/**
	 * Will open a view. The view, when already opened, will be selected.
	 * @param view
	 */
	private void openView(GUI.VIEW view) {		
		// The playlist tab is created once in the constructor and is never opened or closed
		// through this path.
		if(view == GUI.VIEW.PLAYLIST) {
			LOG.error("illegal VIEW parameter: " + view);
			return;
		}
		int index = getTabIndexForView(view);
		if(index != -1) {
			setSelectedIndex(index);
		} else {
			switch(view) {
			case ALBUM:
				// The create methods insert after the views present before them; the returned
				// index comes from a fresh search.
				setSelectedIndex(createAlbumView());
				break;
			case FILTER:
				setSelectedIndex(createFilterView());
				break;
			case RADIO:
				setSelectedIndex(createRadioView());
				break;
			default:
				// nothing to do here. The selected tab will be assigned by the playlist view.				
				break;
			}
		}
	}
	
	/**
	 * Will close a VIEW. This method does nothing when the view was not found.
	 * @param view
	 */
	private void closeView(GUI.VIEW view) {
		if(view == GUI.VIEW.PLAYLIST) {
			LOG.error("illegal VIEW parameter: " + view);
			return;
		}
		int index = getTabIndexForView(view);
		if(index != -1) {
			// remove component and repaint
			Component component = getComponentAt(index);
			MediaCollectionViewer viewer = null;
			if(component instanceof JScrollPane) {
				JScrollPane scrollPane = (JScrollPane) component;
				viewer = (MediaCollectionViewer) scrollPane.getViewport().getView();
			} else {
				viewer = (MediaCollectionViewer) component;
			}			
			
			// The viewer is told to close before its tab is removed, while it is still reachable
			// through the pane.
			viewer.closeView();
			remove(index);
		}
		
	}
	
	private void createPlaylistView() {
		PlaylistView view = new PlaylistView();
		JScrollPane scrollPane = new JScrollPane(view);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		
		// The tab title is the playlist name at creation time; later updates go through
		// updateTabPaneTitle.
		add(view.getPlaylist().getName(), scrollPane);
	}
	
	private void updateTabPaneTitle(Playlist playlist) {
		int index = getTabIndexForView(GUI.VIEW.PLAYLIST);
		if(index != -1) {
			// Unsaved playlists get a leading star, e.g. "Rock" becomes "*Rock".
			if(playlist.isUnsaved()) {
				setTitleAt(index, "*" + playlist.getName());
			} else {
				setTitleAt(index, playlist.getName());
			}
			
			// repaint tab component if it exsits, to display the unsaved status
			Component tabComponent = getTabComponentAt(index);
			if(tabComponent != null) {
				tabComponent.repaint();
			}
		}
	}
	
	/**
	 * Will create a new tab inside the {@link JTabbedPane} and will return the index of it. The VIEW will be set on position 0
	 * @return AlbumView tabIndex
	 */
	private int createAlbumView() {
		AlbumPane albumPane = new AlbumPane();
		// Inserting at 0 shifts every existing tab one position to the right.
		add(albumPane, ResourceBundle.get("0082"), 0);
		return getTabIndexForView(GUI.VIEW.ALBUM);
	}
	
	/**
	 * Will create a new tab inside the {@link JTabbedPane} and will return the index of it. The VIEW will be set after the album view
	 * @return FilterView tabIndex
	 */
	private int createFilterView() {
		FilterPane albumPane = new FilterPane();
		// Inserted right after the album view, or first when there is none.
		add(albumPane, ResourceBundle.get("0081"), getTabIndexForView(GUI.VIEW.ALBUM) + 1);
		return getTabIndexForView(GUI.VIEW.FILTER);
	}
	
	/**
	 * Will create a new tab inside the {@link JTabbedPane} and will return the index of it. The VIEW will be set after the album and filter views
	 * @return RadioView tabIndex
	 */
	private int createRadioView() {
		RadioStreamPane albumPane = new RadioStreamPane();
		add(albumPane, ResourceBundle.get("0282"),
				Math.max(getTabIndexForView(GUI.VIEW.ALBUM), getTabIndexForView(GUI.VIEW.FILTER)) + 1);
		return getTabIndexForView(GUI.VIEW.RADIO);
	}
	
	/**
	 * this class listens for playlist, view and REFRESH events and executes the requested action
	 */
	private class AppEventListener implements EventListener {
		@Override
		public void receive(EventObject event) {
			switch(event.eventType) {
			
			case PL_COLUMNS_CHANGED: {
				Playlist pl = ((PlaylistEvent)event).playlist;
				updateTabPaneTitle(pl);
				break;
			}
			case PL_OPEN: {
				// Selecting the playlist tab here is programmatic, so the tab listener is paused
				// to avoid re-announcing the playlist that was just opened.
				tabListener.setEnabled(false);
				Playlist pl = ((PlaylistEvent)event).playlist;
				updateTabPaneTitle(pl);
				setSelectedIndex(getTabIndexForView(GUI.VIEW.PLAYLIST));
				tabListener.setEnabled(true);
				break;
			}
			case PL_DELETED: {
				updateTabPaneTitle(PlaylistManager.getActivePlaylist());
				break;
			}
			case PL_CHANGED: {
				Playlist pl = ((PlaylistEvent)event).playlist;
				// Only the active playlist is shown in the playlist tab, so changes to other
				// playlists leave the title untouched.
				if(pl.equals(PlaylistManager.getActivePlaylist())) {
					updateTabPaneTitle(pl);
				}
				break;
			}
			case PL_SAVED: {
				Playlist pl = ((PlaylistEvent)event).playlist;
				if(pl.equals(PlaylistManager.getActivePlaylist())) {
					updateTabPaneTitle(pl);
				}
				break;
			}
			case REFRESH:
				// Refreshes only the currently selected tab, then retitles the playlist tab from
				// that viewer's playlist.
				MediaCollectionViewer viewer = getSelectedView();
				viewer.refresh();
				updateTabPaneTitle(viewer.getPlaylist());
				
				break;
			case VIEW_CLOSE:
				closeView(((ViewEvent)event).view);
				break;
			case VIEW_OPEN:
				// Opening a view selects its tab; the listener is paused so this selection fires
				// no playlist change.
				tabListener.setEnabled(false);
				openView(((ViewEvent)event).view);
				tabListener.setEnabled(true);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * This class listens for Tab changes and will fire an {@link PlaylistEvent} which indicates, that the active playlist should be changed. 
	 */
	private class TabListener implements ChangeListener {

		private boolean enabled = true;
		
		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
		
		@Override
		public void stateChanged(ChangeEvent e) {
			if(!enabled) return;
			
			// Selecting a non-playlist tab still fires both events, carrying whatever playlist and
			// media that viewer reports.
			Playlist activePlaylist = MediaCollectionTabbedPane.this.getSelectedPlaylist();
			List<Media> selectedMediaList = MediaCollectionTabbedPane.this.getSelectedMedia();
			EventManager.fire(new PlaylistEvent(EventType.ACTIVE_PLAYLIST_CHANGED, MediaCollectionTabbedPane.this, activePlaylist));
			EventManager.fire(new MediaEvent(EventType.MEDIA_SELECTION_CHANGED, MediaCollectionTabbedPane.this, selectedMediaList));
		}
		
	}
}
