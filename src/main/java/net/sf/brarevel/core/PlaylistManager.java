package net.sf.brarevel.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.brarevel.core.enumtypes.MonitoringType;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.config.XMLMonitoringSettings;
import net.sf.brarevel.io.config.XMLPlaylistLayout;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.player.PlayerException;

import org.apache.log4j.Logger;

/**
 * Singleton that owns the playlist currently in memory and exposes it through static methods.
 * Every event it fires names the instance as source, so its own listener ignores them.
 */
public class PlaylistManager {
	private static Logger LOG = Logger.getLogger(PlaylistManager.class);
	/** regex range for the playlist name */
	public static final String PL_TITLE_REGEX = "[äüöÄÜÖ a-zA-Z0-9]{1,30}";

	/**
	 * Created eagerly, so the event listeners in the constructor are registered as soon as the
	 * class loads.
	 */
	private static PlaylistManager instance = new PlaylistManager();
	private Playlist currentPlaylist = null;

	private PlaylistManager() {
		this.currentPlaylist = new Playlist();
		this.currentPlaylist.setUnsaved(true);

		// Each event type gets its own listener object. All of them read and write the same
		// singleton's current playlist.
		EventManager.register(EventType.PL_OPEN, new AppEventListener());
		EventManager.register(EventType.ACTIVE_PLAYLIST_CHANGED, new AppEventListener());
		EventManager.register(EventType.MEDIA_CHANGED, new AppEventListener());
	}

	private static PlaylistManager getInstance() {
		return instance;
	}

	/** @return the name of the current playlist. may be empty or null */
	public static String getTitle() {
		return instance.currentPlaylist.getName();
	}

	/** @return the ID of the current playlist. should be >= 0 or equal to one of the special playlist IDs */
	public static long getID() {
		return instance.currentPlaylist.getPlayListID();
	}

	/** @return the column layout of the current playlist */
	public static XMLPlaylistLayout getTableLayout() throws MediaDBException {
		return instance.currentPlaylist.getColumnLayout();
	}

	/** @return the number of all currently loaded playlist entries. may be 0 */
	public static int getSize() {
		return instance.currentPlaylist.size();
	}

	/** @return true if the playlist is marked for shuffling */
	public static boolean isShuffle() {
		return instance.currentPlaylist.isShuffle();
	}

	/** @return true if the playlist is marked for repeating */
	public static boolean isRepeat() throws MediaDBException {
		return instance.currentPlaylist.isRepeat();
	}

	/**
	 * Get the playlist which is currently in memory (e.g. shown in GUI)
	 * 
	 * @return never <code>null</code>.
	 */
	public static Playlist getActivePlaylist() {
		return getInstance().currentPlaylist;
	}

	/**
	 * Filter the active playlist and fire a correspondent event
	 * 
	 * @throws MediaDBException
	 * 
	 * @see GUI#getFilterText()
	 */
	public static void filterActivePlaylist(String filter) throws MediaDBException {
		refresh(getInstance().currentPlaylist, filter);
		fireContentChangedEvent(getActivePlaylist());
	}

	/** set the given playlist as new active/current playlist */
	public static void setActivePlaylist(Playlist playlist) {
		if (playlist != null) {
			getInstance().currentPlaylist = playlist;
		}
	}

	/**
	 * Create the appropriate monitoring playlist.
	 * 
	 * @return a reference to the playlist object
	 * @throws MediaDBException
	 */
	public static Playlist readMonitoringPlaylist(MonitoringType mtype) throws MediaDBException {
		Playlist pl = new Playlist(mtype.getTitle());
		pl.setColumnLayout(new XMLPlaylistLayout(mtype.getColumnLayout()));

		// replace default column layout by settings of configuration file
		for (XMLMonitoringSettings monitoringSettings : EmmiSettings.getConfig().getMonitoringList()) {
			if (monitoringSettings.getMonitoringType() == mtype) {
				pl.setColumnLayout(new XMLPlaylistLayout(monitoringSettings.getColumnLayout()));
				break;
			}
		}

		pl.setQuery(mtype.getSelectSQL());
		if (mtype == MonitoringType.MISSING_MEDIA) {
			pl.setPlayListID(Playlist.MISSING_MEDIA_ID);
		} else {
			pl.setPlayListID(Playlist.MONITORING_ID);
		}
		// An empty filter is passed here rather than the GUI filter text.
		refresh(pl, "");

		// Marked saved after filling, so a monitoring list never reports unsaved changes.
		pl.setUnsaved(false);
		// Becomes the active playlist directly, without firing an event.
		getInstance().currentPlaylist = pl;
		return pl;
	}

	/**
	 * Read the playlist with the given ID from the database
	 * 
	 * @param playListID
	 *            the unique of the playlist to read. should be >= 0
	 * @return the refreshed playlist
	 * @throws MediaDBException
	 * @see MediaDBFinder#readPlaylist(long)
	 * @see PlaylistManager#refresh(Playlist, String)
	 */
	public static Playlist read(long playListID, boolean filter) throws MediaDBException {
		Playlist playlist = MediaDBFinder.readPlaylist(playListID); // get layout from DB
		// The GUI filter text is applied only when filter is true; null means no filtering.
		playlist = refresh(playlist, (filter ? GUI.getFilterText() : null));

		return playlist;
	}

	/**
	 * Reload/fill a playlist. The playlist type depends on the query string. Therefore if the query is empty the playlist is treated as
	 * static playlist otherwise as dynamic playlist.
	 * <p>
	 * Static playlist: the table media and playlistTrack are checked for the given playlist and the playlist object is filled with the media
	 * which can be found.
	 * <p>
	 * Dynamic playlist: the table media is checked with the user's query and the playlist object is filled with the media which are found
	 * 
	 * @param playlist
	 *            a playlist object. can be <code>null</code>.
	 * @param filter
	 *            an optional filter string which is applied on the media list. if <code>null</code> no filter is applied.
	 * @return a filled playList object or <code>null</code> if the playlist parameter was null
	 * @throws MediaDBException
	 */
	public static Playlist refresh(Playlist playlist, String filter) throws MediaDBException {
		if (playlist != null) {
			if (playlist.isStaticPlaylist()) {
				// Static playlists with a negative ID are not reloaded. Their entries stay as they
				// are and only the shuffle step below runs.
				if (playlist.getPlayListID() >= 0) {
					List<PlaylistEntry> entryList = new ArrayList<PlaylistEntry>();
					List<PlaylistEntry> oldEntryList = MediaDBFinder.readPlaylistEntries(playlist.getPlayListID());

					// Positions restart at 1 and only count matching entries. For example, 5
					// stored entries of which 3 match become positions 1 to 3.
					int i = 1;
					for (PlaylistEntry entry : oldEntryList) { // ... fill the playlist object
						Media media = MediaDBFinder.readMedia(entry.getMediaID());
						if (media.containsFilter(filter)) { // apply filter!
							entryList.add(new PlaylistEntry(playlist.getPlayListID(), media, i++));
						}
					}
					playlist.setEntryList(entryList);

					// A filter that drops entries makes the in-memory list differ from the stored
					// one, so a filtered static playlist is marked unsaved.
					if (entryList.size() != oldEntryList.size()) {
						playlist.setUnsaved(true); // it's no more equal to the persisted object ...
					}
				}
			} else {
				List<PlaylistEntry> entryList = new ArrayList<PlaylistEntry>();

				// Dynamic playlists run their stored query on every refresh. Their unsaved flag is
				// not changed here.
				List<Media> mediaList = MediaDBFinder.findMediaByUserSQL(playlist.getQuery());
				int i = 1;
				for (Media media : mediaList) {
					if (media.containsFilter(filter)) { // apply filter!
						entryList.add(new PlaylistEntry(playlist.getPlayListID(), media, i++));
					}
				}
				playlist.setEntryList(entryList);
			}

			// Shuffling runs after every refresh, so each reload gives a new order.
			if (playlist.isShuffle()) {
				playlist.shuffle();
			}
		}

		return playlist;
	}

	/**
	 * Read all (persisted) user playlist from database.
	 * 
	 * @return a list with {@link Playlist} objects. must be not <code>null</code> but can be empty.
	 */
	public static List<Playlist> findAllUserPlaylists() throws MediaDBException {
		List<Playlist> playlistList = MediaDBFinder.findUserPlaylists();

		// go through the list, and read and the playlists's media list (if needed)
		for (Playlist playlist : playlistList) {
			// Only static playlists get entries, and these are the raw stored entries, with no
			// media lookup and no filter.
			if (playlist.isStaticPlaylist()) {
				List<PlaylistEntry> entryList = MediaDBFinder.readPlaylistEntries(playlist.getPlayListID());
				playlist.setEntryList(entryList);
			}
		}

		return playlistList;
	}

	/**
	 * Use this method when media data could be changed outside the core.
	 * 
	 * @throws MediaDBException
	 */
	public static void reload() throws MediaDBException {
		long plid = instance.currentPlaylist.getPlayListID();
		// IDs of -1 or below are not re-read. The saved event is fired in either case.
		if (plid > -1) {
			setActivePlaylist(read(plid, true));
		}
		PlaylistEvent plEvent = new PlaylistEvent(EventType.PL_SAVED, instance);
		plEvent.playlist = instance.currentPlaylist;
		EventManager.fire(plEvent);
	}

	/**
	 * Create a new playlist with the given name and persist it in the database
	 * 
	 * @param name
	 *            not be <code>null</code>.
	 * @return a reference to a new playlist with the given name
	 * @throws MediaDBException
	 * @throws CoreException
	 */
	public static Playlist create(String name) throws MediaDBException, CoreException {
		return create(new Playlist(name));
	}

	/**
	 * Persist the given playlist incl. the playlist entries in the database and commit. The playlist ID is read back from the database.
	 * 
	 * @param playlist
	 *            a playlist object. must be not <code>null</code>.
	 * @return a reference to the persisted playlist.
	 * @throws MediaDBException
	 * @throws CoreException
	 */
	public static Playlist create(Playlist playlist) throws MediaDBException, CoreException {
		return create(playlist, true);
	}

	/** @see #create(Playlist) */
	public static Playlist create(Playlist playlist, boolean commit) throws MediaDBException, CoreException {
		// --- Check name
		String name = playlist.getName() == null ? "" : playlist.getName().trim();
		// A null name is treated as empty and fails the regex, which requires 1 to 30 characters.
		// Names are checked after trimming.
		if (!name.matches(PL_TITLE_REGEX)) {
			throw new CoreException(ResourceBundle.get("0040"));
		} else if (MediaDBFinder.containsPlaylist(name)) {
			throw new CoreException(ResourceBundle.get("0041", name));
		}

		// --- Check query?
		validateQuery(playlist.getQuery());

		// --- Insert
		playlist.setPlaylistPosition(MediaDBFinder.nextPlaylistPosition());
		MediaDBHelper.insert(playlist);

		// --- Read from DB to get the ID
		playlist.setPlayListID(MediaDBFinder.readPlaylistByName(name).getPlayListID());

		// --- Add playlist entries
		if (playlist.isStaticPlaylist()) {
			for (PlaylistEntry entry : playlist.getEntryList()) {
				MediaDBHelper.insert(entry);
			}
		}
		// With commit false the inserts stay in the caller's open transaction.
		if (commit) {
			MediaDBHelper.commit();
		}
		return playlist;
	}

	private static void validateQuery(String query) throws CoreException {
		if (query != null && query.length() > 0) {
			try {
				// The query is executed once only to prove it runs. Any database failure is
				// reported as a CoreException carrying the cause's message.
				MediaDBFinder.findMediaByUserSQL(query);
			} catch (MediaDBException e) {
				throw new CoreException(ResourceBundle.get("0152", e.getCause().getMessage()), e);
			}
		}
	}

	/**
	 * Update the given persisted playlist. If the the given playlist is a new playlist it will be persisted instead. If the playlist is a
	 * static playlist its playlist tracks will be updated too
	 * 
	 * @param playlist
	 *            a playlist object. must be not <code>null</code>.
	 * @return a reference to playlist with new DB dependent values
	 * @throws CoreException
	 * @throws MediaDBException
	 * @see #create(Playlist)
	 */
	public static Playlist save(Playlist playlist) throws CoreException, MediaDBException {
		// Computed before saving, so the active playlist can be replaced with the result
		// afterwards.
		boolean active = instance.currentPlaylist.equals(playlist);
		String oldName = instance.currentPlaylist.getName();
		String name = playlist.getName() == null ? "" : playlist.getName().trim();
		// Unlike create, an empty name passes this check.
		if (name.length() > 0 && !name.matches(PL_TITLE_REGEX)) {
			throw new CoreException(ResourceBundle.get("0040"));
		} else {

			try {
				MediaDBHelper.setAutoCommit(false);

				// A playlist that has never been persisted is created instead of updated.
				if (playlist.getPlayListID() != Playlist.NOT_PERSISTED_ID) {
					// --- Check query?
					if (playlist.getQuery() != null && playlist.getQuery().length() > 0) {
						validateQuery(playlist.getQuery());
					}

					// --- Check name
					if (name.length() != 0 && !name.equals(oldName)) {
						if (MediaDBFinder.containsPlaylist(name)) {
							throw new CoreException(ResourceBundle.get("0041", name));
						}
					}

					MediaDBHelper.update(playlist);

					if (playlist.isStaticPlaylist()) {
						// All stored tracks are deleted and reinserted in the current order inside
						// the same transaction.
						MediaDBUpdater.deletePlaylistTracks(playlist.getPlayListID());
						for (PlaylistEntry entry : playlist.getEntryList()) {
							MediaDBHelper.insert(entry);
						}
					}

				} else {
					playlist = create(playlist);
				}

				MediaDBHelper.commit();

			} catch (MediaDBException e) {
				// Only database failures roll back; the exception is then rethrown.
				MediaDBHelper.rollback();
				throw e;
			}

			playlist.setUnsaved(false);
			if (active) {
				setActivePlaylist(playlist);
			}

			fireSavedEvent(playlist);

			return playlist;
		}
	}

	/** deletes the active playlist from the database */
	public static void deletePlaylist() throws CoreException, MediaDBException {
		// Fails if no row was deleted.
		if (MediaDBUpdater.deletePlaylist(getID()) <= 0) {
			throw new CoreException(ResourceBundle.get("0042", getID())); // TODO Prio 1: 0042 correct message?
		}
		MediaDBHelper.commit();

		PlaylistEvent plEvent = new PlaylistEvent(EventType.PL_DELETED, instance);
		plEvent.playlist = getActivePlaylist();
		// The event carries the deleted playlist, and the active one is already an empty playlist
		// by the time listeners run.
		setActivePlaylist(new Playlist());
		EventManager.fire(plEvent); // TODO make this somehow more generic with saving a playlist
	}

	/**
	 * Removes the media from the in-memory playlist only; nothing is written to the database.
	 * Returns false if the media is not in the playlist.
	 */
	public static boolean deleteTrack(Media media) throws CoreException, MediaDBException {
		Playlist playlist = getActivePlaylist();

		if (playlist.containsMedia(media)) {
			playlist.removeMedia(media);
			fireContentChangedEvent(playlist);
			return true;
		}

		return false;
	}

	/**
	 * Add the given media to the active playlist
	 * 
	 * @see #addMedia(long, List)
	 */
	public static int addMedia(List<Media> mediaList) throws CoreException, MediaDBException {
		return addMedia(getInstance().currentPlaylist.getPlayListID(), mediaList);
	}

	/**
	 * Add the given Media-List to the given playList
	 * 
	 * @param playListID
	 *            the unique ID of the playlist to add to. should be >= 0
	 * @param mediaList
	 *            the media list to add. should be not <code>null</code>. empty list is ignored
	 * @return the number of added entries
	 * @throws CoreException
	 * @throws MediaDBException
	 */
	public static int addMedia(long playListID, List<Media> mediaList) throws CoreException, MediaDBException {
		int result = 0;
		Playlist playlist = null;

		// decide if the playlist have to be loaded explicit for adding media
		// or if the media should be added to the current loaded playlist
		boolean active = getInstance().currentPlaylist.getPlayListID() == playListID;
		// The active playlist is changed in place. Any other playlist is read from the database
		// without the GUI filter.
		if (active) { // ... use the active playlist
			playlist = getActivePlaylist();
		} else { // ... load the the desired playlist
			// check if the desired playlist exists
			playlist = read(playListID, false);
			if (playlist == null) {
				throw new CoreException(ResourceBundle.get("0042", playListID)); // TODO Prio1: right message?
			}
		}

		MediaDBHelper.setAutoCommit(false);

		// ... a playlist with also unsaved changes at the GUI, keep this status!
		// -> the added media shouldn't force a 'save playlist' alert!!
		boolean unsavedStatus = playlist.isUnsaved();

		// Add the media to the playlist in db
		for (Media media : mediaList) {
			// Null entries are logged and skipped, and media already in the playlist are skipped.
			if (media != null) {
				if (!playlist.containsMedia(media)) {
					if (playlist.addMedia(media)) {
						// The entry at the last position is stored, which relies on addMedia
						// appending to the end.
						MediaDBHelper.insert(playlist.getEntry(playlist.size()));
						result++;
					}
				}
			} else {
				LOG.warn("the given media list contains a null value PLID: " + playListID);
			}
		}

		// Added entries go straight to the database, so the previous unsaved status is restored
		// rather than set.
		playlist.setUnsaved(unsavedStatus);

		if (active) {
			setActivePlaylist(playlist);
		}

		MediaDBHelper.commit();
		fireSavedEvent(playlist);

		return result;
	}

	/**
	 * Move the given media to a new position in the active playlist.
	 * 
	 * @param mediaToMoveList
	 *            the list of media to move
	 * @param targetPos
	 *            new position of the media
	 * @return the playlist object with the new order
	 * @throws CoreException
	 */
	public static Playlist moveMedia(List<Media> mediaToMoveList, int targetPos) throws CoreException {
		// --- Read the Playlist
		Playlist activePlaylist = getActivePlaylist();
		// Works on a copy; the active playlist is read for the original positions.
		Playlist playlist = new Playlist(activePlaylist);

		// An empty or null list returns an unchanged copy without making it active or firing an
		// event.
		if (mediaToMoveList == null || mediaToMoveList.isEmpty()) {
			return playlist;
		}

		playlist.clear();

		Media targetMedia;
		// Below 1, the moved media go first. Above the size, they go after the last entry.
		if (targetPos < 1) {
			targetMedia = null;
		} else if (targetPos > activePlaylist.size()) {
			targetMedia = activePlaylist.getMediaByPosition(activePlaylist.size());
		} else {
			targetMedia = activePlaylist.getMediaByPosition(targetPos);
		}

		// Here follows a naive approach - remove all media that have to be moved,
		// and finally inserts has got again at the desired position

		// --- Move
		if (targetMedia == null) {
			playlist.addMedia(mediaToMoveList);
		}

		// Moved media are inserted right after the target, in the order of mediaToMoveList. The
		// target is matched by media ID. For example, moving [A] to position 3 in A B C D gives B
		// C A D.
		for (int i = 1; i <= activePlaylist.size(); i++) {
			Media media = activePlaylist.getMediaByPosition(i);

			// Add this Media if it's not within the MoveList
			if (!mediaToMoveList.contains(media)) {
				playlist.addMedia(media);
			}

			// Check each media agains the target Media, if it matches,
			// add the list of Media to be moved.
			if (targetMedia != null) {
				if (media.getMediaID() == targetMedia.getMediaID()) {
					playlist.addMedia(mediaToMoveList);
				}
			}
		}

		// The reordered copy is only held in memory; nothing is written to the database.
		setActivePlaylist(playlist);
		fireContentChangedEvent(getActivePlaylist());

		return playlist;
	}

	/**
	 * Sort the current displayed playlist (by a user's selection - e.g. via click on a column). No changes on DB table are made by this
	 * method. If you want to have persistent order for this playlist you must call {@link PlaylistManager#save(Playlist)} afterwards.
	 * 
	 * This method is used to sort both static and dynamic playlists.
	 * 
	 * @param comparator
	 *            the information how to sort.
	 * @return a reference to the sorted playlist object N.B. {@link Playlist#isUnsaved()} will be updated!!
	 */
	public static Playlist sort(PlaylistEntryComparator comparator) {
		Playlist activePlaylist = getActivePlaylist();
		// With no comparator or fewer than 2 entries, nothing changes and no event is fired.
		if (comparator == null || activePlaylist.size() < 2) {
			return activePlaylist;
		}

		Collections.sort(activePlaylist.getEntryList(), comparator);
		// Positions are renumbered 1 to n to match the sorted order.
		for (int i = 0; i < activePlaylist.getEntryList().size(); i++) {
			activePlaylist.getEntryList().get(i).setPosition(i + 1);
		}
		// Dynamic playlists are not marked unsaved, since their stored order comes from the query.
		if (activePlaylist.isStaticPlaylist()) {
			activePlaylist.setUnsaved(true); // if you want to persist this order, please call PlaylistManager#save
		}

		fireContentChangedEvent(activePlaylist);
		return activePlaylist;
	}

	/**
	 * Update the position of a given playlist (within the 'main menu' of the package)
	 * 
	 * @param playListID
	 *            the unique of the playlist to move. should be >= 0
	 * @param position
	 *            the new position of the playlist
	 * @throws CoreException
	 * @throws MediaDBException
	 * @see #moveMedia(List, int)
	 */
	public static void updateMenuePosition(long playListID, int position) throws CoreException, MediaDBException {
		// Fails if no row was updated.
		if (MediaDBUpdater.updatePlaylistPosition(playListID, position) <= 0) {
			throw new CoreException(ResourceBundle.get("0042", playListID)); // TODO Prio1: right message?
		}

		MediaDBHelper.commit();
	}

	/**
	 * Initiate playing at the currently selected track on the given playlist
	 * 
	 * @throws PlayerException
	 */
	public static void play() throws PlayerException {
		Playlist playlist = getActivePlaylist();
		Media media = MediaManager.getActiveMedia();
		List<Media> mediaSelectionList = MediaManager.getSelectedMedia();
		int pos;

		if (playlist.size() > 0) {
			// Playlist containing selected track
			pos = 1;
			// Playback starts at the first selected media, otherwise at the active media if the
			// playlist holds it, otherwise at position 1.
			if (!mediaSelectionList.isEmpty()) { // is there at least one selected media in the media selection list?
				pos = playlist.getPosition(mediaSelectionList.get(0));
			}
			else if (playlist.containsMedia(media)) { // the selected media by user maybe not inside the playlist and therefore will be found
				pos = playlist.getPosition(media);
			}

			// playing track
			while (pos <= playlist.size()) {
				media = playlist.getMediaByPosition(pos++);
				if (media == null || (playlist.isShuffle() && media.isSkipWhenShuffling())) {
					continue;
				}
				MediaManager.play(media);
				break;
			}
		}
	}

	/**
	 * Play next track in currently active playlist
	 * 
	 * @return the new active media or <code>null</code> a next one couldn't be identified
	 * @throws PlayerException
	 * @see #play()
	 */
	public static Media playNextTrack() throws PlayerException {
		Playlist playlist = getActivePlaylist();

		// Get current Track
		Media media = MediaManager.getActiveMedia();
		int pos;

		if (media != null) {
			pos = playlist.getPosition(media);

			// playing track
			while (pos > 0 && pos <= playlist.size()) {
				pos += 1;
				media = playlist.getMediaByPosition(pos);

				if (media == null) {
					// With repeat on, going past the end tries only position 1. If that media is
					// skipped, the loop ends.
					if (!playlist.isRepeat()) {
						continue;
					}
					media = playlist.getMediaByPosition(1);
				}

				if ((playlist.isShuffle() && media.isSkipWhenShuffling()) || media == null) {
					continue;
				}
				MediaManager.play(media);

				return media; // return new active media
			}
		}

		return media;
	}

	/**
	 * Play previous track in currently active playlist
	 * 
	 * @return the new active media or <code>null</code> a previous one couldn't be identified
	 * @throws PlayerException
	 * 
	 * @see #playNextTrack()
	 */
	public static Media playPreviousTrack() throws PlayerException {
		Playlist playlist = getActivePlaylist();

		// Get current Track
		Media media = MediaManager.getActiveMedia();
		int pos;

		if (media != null) {
			pos = playlist.getPosition(media);

			// playing track
			while (pos > 1) {
				pos -= 1;
				media = playlist.getMediaByPosition(pos);

				if ((playlist.isShuffle() && media.isSkipWhenShuffling())) {
					continue;
				}
				MediaManager.play(media);

				return media; // return new active media
			}
		}

		return media;
	}

	/** create & fire event with playlist source and core as subject */
	private static void fireContentChangedEvent(Playlist playlist) {
		PlaylistEvent plEvent = new PlaylistEvent(EventType.PL_CHANGED, instance);
		plEvent.playlist = playlist;
		EventManager.fire(plEvent);
	}

	/** create & fire event with playlist source and core as subject */
	private static void fireSavedEvent(Playlist playlist) {
		PlaylistEvent plEvent = new PlaylistEvent(EventType.PL_SAVED, instance);
		plEvent.playlist = playlist;
		EventManager.fire(plEvent);
	}

	/**
	 * Keeps the current playlist in step with events from other modules. It fires no events
	 * itself.
	 */
	private class AppEventListener implements EventListener {
		/**
		 * This method is called by the event-service if an event is fired.!
		 * <p>
		 * Events fired by this manager itself are ignored: wherever such an event is received, this module must have fired it first,
		 * therefore there is no point in updating the core because of its own event.
		 * 
		 * @param event
		 *            the EventObject created by the core
		 */
		public void receive(EventObject event) {

			// event fired from the correspondent manager?
			if (event.source == instance) {
				// true -> event can be ignored
				return;
			}

			// A null playlist in the event leaves the current one unchanged.
			if (event.eventType == EventType.PL_OPEN || event.eventType == EventType.ACTIVE_PLAYLIST_CHANGED) {
				Playlist pl = ((PlaylistEvent) event).playlist;

				if (pl != null) { // ... set playlist
					instance.currentPlaylist = pl;
				}

			} else if (event.eventType == EventType.MEDIA_CHANGED) {
				List<Media> mediaList = ((MediaEvent) event).mediaList;

				// go through all affected media and update seperately in playlist
				// (afterwards no re-loading of the whole playlist and no movement of media is needed)
				if (mediaList != null) {
					for (Media media : mediaList) {
						// Each changed media is replaced at its current position, so the playlist
						// is neither reloaded nor reordered.
						int index = currentPlaylist.getPosition(media);
						currentPlaylist.updateMediaAtPosition(media, index);
					}
				}
			}
		}
	}
}
