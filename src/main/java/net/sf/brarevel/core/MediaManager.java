package net.sf.brarevel.core;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.brarevel.core.enumtypes.AlbumFilterMode;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.player.Player;
import net.sf.brarevel.player.PlayerControl;
import net.sf.brarevel.player.PlayerException;

import org.apache.log4j.Logger;

/**
 * Handles all access to the database related to media entities.
 */
public final class MediaManager {

    /**
     * Log4j logger shared by all static helpers of this manager.
     */
    private static Logger LOG = Logger.getLogger(MediaManager.class);

    /**
     * Eagerly created singleton; the constructor registers event listeners, so they exist from
     * class loading on.
     */
    private static MediaManager instance = new MediaManager();

    /**
     * currently active media file, identified bei the
     * GUI.
     */
    private Media activeMedia = null;


    private List<Media> selectedMedia = null;

    /**
     * All actions on the database related to media are handled
     * by this object. So there will be no direct calls to the
     * {@link MediaDBHelper}. Listen to events and eliminate direct calls
     * by updating the {@link #activeMedia} object.
     */
    private MediaManager() {
        // Starts with an empty Media so getActiveMedia never returns null.
        activeMedia = new Media();
        selectedMedia = new ArrayList<>();

        InternEventListener eventListener = new InternEventListener();
        EventManager.register(EventType.ACTIVE_MEDIA_CHANGED, eventListener);
        EventManager.register(EventType.MEDIA_CHANGED, eventListener);
        EventManager.register(EventType.MEDIA_SELECTION_CHANGED, eventListener);
    }

    private static MediaManager getInstance() {
        return instance;
    }

    /**
     * returns the active media.
     *
     * @return may return an none initialized media object, but not NULL.
     */
    public static Media getActiveMedia() {
        return getInstance().activeMedia;
    }

    public static List<Media> getSelectedMedia() {
        return getInstance().selectedMedia;
    }

    /**
     * @return the media ID of the active media, otherwise return -1.
     */
    public static long getMediaID() {
        return getInstance().activeMedia.getMediaID();
    }

    /**
     * Compare some media with the current active media file.
     *
     * @param media
     *            the media to compare with
     * @return TRUE only if there is an active media present whiches
     *         ID is equal to {@code media}!
     */
    public static boolean isActive(final Media media) {
        if (media == null) {
            return false;
        }
        return getInstance().activeMedia.getMediaID() == media.getMediaID();
    }

    /**
     * returns an initialized media of a given 'media id'.
     */
    public static Media readDetails(final long mediaID) throws MediaDBException {
        final Media result = MediaDBFinder.readMedia(mediaID);
        return result;
    }

    /**
     * search for media in the whole media database by the given filter. The result is presented as {@link PlaylistManager#getActivePlaylist()}.
     *
     * @param text
     *            the text to search
     * @param mediaKind
     *            a filter for the different media kinds
     * @throws MediaDBException
     * @throws CoreException
     */
    public static Playlist findMedia(final String text, final MediaKind mediaKind) throws MediaDBException, CoreException {
        Playlist playlist = null;
        playlist = MediaDBFinder.findMediaByFilter(null, null, null, null, text, mediaKind);

        // register result
        PlaylistManager.setActivePlaylist(playlist);

        // set first media entry as active
        if (playlist.size() > 0) {
            setActiveMedia(playlist.getMediaByPosition(1));
        }

        return playlist;
    }

    /**
     * Try to find some similar media in a list of candidates.
     *
     * @param orginal
     *            the original media entry
     * @param mediaList
     *            the list of possible candidates
     * @return could return NULL if no similar media could be found
     */
    public static Media findSimilarMedia(final Media orginal, final List<Media> mediaList) {
        // One rating per candidate, kept at the same index as mediaList.
        final int[] ratings = new int[mediaList.size()];

        // each candidate is checked for similarity by
        // comparing some of the tag attributes and give a total
        // value, based on the matches. The media with the
        // greatest value is returned as similar song.
        for (int i = 0; i < mediaList.size(); i++) {
            final Media candidate = mediaList.get(i);
            int rating = 0;

            // checks the essential attributes
            if (!orginal.getChecksum().equals(mediaList.get(i).getChecksum())) {
                // essential different, never return this candidate
                rating = -1;
            } else if (orginal.getTimeLength() != candidate.getTimeLength()) {
                // essential different, never return this candidate
                rating = -1;
            } else if (!orginal.getAudioFormat().equals(candidate.getAudioFormat())) {
                // essential different, never return this candidate
                rating = -1;
            } else {

                // all essential attributes are equal, now check
                // some of the none essential ones.
                if (orginal.getFileSize() == candidate.getFileSize()) {
                    rating++;
                }
                if (orginal.getTitle().equalsIgnoreCase(candidate.getTitle())) {
                    rating++;
                }
                if (orginal.getAlbum().equalsIgnoreCase(candidate.getAlbum())) {
                    rating++;
                }
                if (orginal.getArtist().equalsIgnoreCase(candidate.getArtist())) {
                    rating++;
                }
                if (orginal.getYear() == candidate.getYear()) {
                    rating++;
                }
                // Only the file name part is compared, so the same file in another directory still
                // scores.
                if (new File(orginal.getFileName()).getName().equals(new File(candidate.getFileName()).getName())) {
                    rating++;
                }
            }

            ratings[i] = rating;
        }

        // now find the best rated media
        int rate = -1;
        int index = -1;
        for (int i = 0; i < ratings.length; i++) {
            if (ratings[i] > rate) {
                rate = ratings[i];
                index = i;
            }
        }

        if (index > -1) {
            return mediaList.get(index);
        } else {
            return null;
        }
    }

    /**
     * Saves the position of the old active media first, because after setActiveMedia the old entry
     * can no longer be reached.
     */
    public static void play(final Media media) throws PlayerException {

        // stop currently active media
        saveCurrentPlayPosition();
        setActiveMedia(media);
        // The media stays active even when its file is missing; checkExistence then fires
        // MEDIA_MISSING.
        if (!checkExistence(media)) {
            return;
        }

        final Player player = PlayerControl.open();

        // set start time
        long startTime = 0;
        // A saved position takes the place of the configured start time, so the stored resume
        // point wins.
        if (media.isSaveTimePosition()) {
            // use stored timer position
            startTime = media.getTimePosition();
        } else {
            // new play, start at the given start time position
            startTime = media.getStartTimePosition();
        }

        // now try to play the media file
        player.play(media.getFileName(), startTime, media.getStopTimePosition());

        // update counter and time stamp
        media.setPlayCount(media.getPlayCount() + 1);
        media.setLastPlayed(new Timestamp(System.currentTimeMillis()));

        // A failed counter update is only logged; playback has already started and is not undone.
        try {
            MediaDBUpdater.updatePlayCounter(media.getMediaID(), media.getPlayCount());
            MediaDBHelper.commit();
        } catch (final MediaDBException e) {
            LOG.error("can't update play counter for media: " + media.getMediaID() + "@" + media.getFileName(), e);
            // non critical error: ignore!
        }
    }

    /**
     * Stores the current play time in the database.
     */
    public static void saveCurrentPlayPosition() {
        final Media media = getActiveMedia();
        // A media ID of -1 means no real active media, so there is nothing to store.
        if (media.getMediaID() == -1) {
            return;
        }
        try {
            final Player player = PlayerControl.open();
            // check for not already stopped
            if (player.isPlaying()) {
                // The player gives milliseconds, while seconds are stored here, for example 83500
                // becomes 83.
                media.setTimePosition(player.getTimePosition() / 1000);
            }

            if (media.isSaveTimePosition()) {
                MediaDBUpdater.updatePlayPosition(media.getMediaID(), media.getTimePosition());
            } else {
                // remove played time from database
                MediaDBUpdater.updatePlayPosition(media.getMediaID(), 0);
            }
            MediaDBHelper.commit();
        } catch (final Exception e) {
            LOG.error("can't update play position for media: " + media.getMediaID() + "@" + media.getFileName(), e);
            // this error will be ignored, beacuse it's not fatal
        }
    }

    /**
     * Updates the rating value.
     *
     * @param media
     *            contains the ID of the media which should be updated
     */
    public static void updateRating(final Media media) {
        try {
            MediaDBUpdater.updateRating(media.getMediaID(), media.getRating());
            MediaDBHelper.commit();
            if (isActive(media)) {
                // keep it in sync!
                getActiveMedia().setRating(media.getRating());
                getActiveMedia().setLastModified(new Timestamp(System.currentTimeMillis()));
            }
            fireMediaChangedEvent(media);
        } catch (final MediaDBException e) {
            LOG.error("can't update rating for media: " + media.getMediaID() + "@" + media.getRating(), e);
            // non critical error: ignore!
        }
    }

    /**
     * Like updateRating, but the caller decides whether MEDIA_CHANGED is fired.
     */
    public static void updateArtwork(final Media media, boolean fireEvent) {
        try {
            MediaDBUpdater.updateArtwork(media.getMediaID(), media.getArtwork());
            MediaDBHelper.commit();
            if (isActive(media)) {
                // keep it in sync!
                getActiveMedia().setArtwork(media.getArtwork());
                getActiveMedia().setLastModified(new Timestamp(System.currentTimeMillis()));
            }
            if (fireEvent) {
                fireMediaChangedEvent(media);
            }
        } catch (final MediaDBException e) {
            LOG.error("can't update artwork for media: " + media.getMediaID() + "@" + media.getRating(), e);
        }
    }

    /**
     * get the total media count.
     *
     * @return 0 if the media database is empty, or there was an exception
     */
    public static long getMediaCount() {
        try {
            return MediaDBFinder.getMediaCount();
        } catch (final MediaDBException e) {
            LOG.error("can't count media database entries", e);
            return 0;
        }
    }

    /**
     * Shortcut for a change event about the active media.
     */
    private static void fireMediaChangedEvent() {
        fireMediaChangedEvent(getActiveMedia());
    }

    /**
     * helper method for firing media related events.
     *
     * @param media
     *            one media entry
     */
    private static void fireMediaChangedEvent(final Media media) {
        final List<Media> mediaList = new ArrayList<>();
        mediaList.add(media);
        fireMediaChangedEvent(mediaList);
    }

    /**
     * helper method for firing media related events.
     *
     * @param mediaList
     *            contains all modified entries
     */
    private static void fireMediaChangedEvent(final List<Media> mediaList) {
        // keep the local selection in sync
        for (final Media media : mediaList) {
            // check for same object
            final int index = instance.selectedMedia.indexOf(media);
            if (index != -1) {
                // replace with updated media object
                instance.selectedMedia.set(index, media);
            }
        }

        final MediaEvent event = new MediaEvent(EventType.MEDIA_CHANGED, instance, mediaList);
        EventManager.fire(event);

        final Playlist pl = PlaylistManager.getActivePlaylist();
        // Only a dynamic playlist's contents depend on media fields, so only such a playlist is
        // read again.
        if (!pl.isDynamicPlaylist()) {
            // only a dynamic playlist has to be re-read
            return;
        }

        // reload the outdated playlist
        for (final Media media : mediaList) {
            if (pl.containsMedia(media)) {
                // One reload covers the whole list, so the loop stops after the first successful
                // reload.
                try {
                    PlaylistManager.reload();
                    return;
                } catch (final MediaDBException e) {
                    // log and continue with the next media
                    LOG.error("Reload Playlist failed!", e);
                }
            }
        }
    }

    /**
     * Save changes to the database. Changes to the media id must not be made by this function.
     * The media entries in the given list are first checked
     * for completeness by using {@link Media#checkCompleteness()}.
     * The {@link Media#isUnsynchronized()} flag will be set and
     * the 'last modified' field updated.
     * After the success update an event of the type
     * {@link EventType#MEDIA_CHANGED} is fired.
     * This update is performed as a database transaction, so changes
     * are either written to the database completely or not at all.
     *
     * @param mediaList
     *            is a list of valid media entries whiches 'media id' must belong to an existing media in the database.
     * @throws MediaDBException
     *             if the database access failed
     */
    public static void save(final List<Media> mediaList) throws MediaDBException {
        LOG.debug("start updating " + mediaList.size() + " media entries");

        // activate transaction so changes are only recognized and
        // written to the database by calling commit() or rollback()
        MediaDBHelper.setAutoCommit(false);

        try {
            for (final Media media : mediaList) {
                save(media, false);
            }

        } catch (final MediaDBException e) {
            // removes all changes made to the database
            // in case of an error
            LOG.debug("rollback changes", e);
            MediaDBHelper.rollback();
            // indicate the error to the user
            throw e;
        }

        // Finally commit this transaction
        MediaDBHelper.commit();
        fireMediaChangedEvent(mediaList);
        LOG.debug("sucessfully updating " + mediaList.size() + " media entries");
    }

    /**
     * Writes one entry without commit; the caller has to commit or roll back later.
     */
    public static void save(final Media media, final boolean fireEvent) throws MediaDBException {
        LOG.debug("start updating media " + media.getMediaID());

        // Runs before the status fields change, so an incomplete entry is left as it was when this
        // throws.
        media.checkCompleteness();

        // update status indicators
        media.setUnsynchronized(true);
        media.setLastModified(new Timestamp(System.currentTimeMillis()));

        MediaDBHelper.update(media);

        // not committed here, call commit() later!
        // update GUI
        if (fireEvent) {
            fireMediaChangedEvent(media);
        }
        LOG.debug("success media " + media.getMediaID());
    }

    /**
     * get all available media entries.
     *
     * @return could be an empty list but never NULL
     * @throws MediaDBException
     */
    public static List<Long> getAll() throws MediaDBException {
        return MediaDBFinder.findAllMedia();
    }

    /**
     * Removes a media entry from the database and/or file system.
     *
     * @param media
     *            points to the media which should be deleted
     * @param database
     *            if TRUE remove the database entry for the media
     * @param filesystem
     *            if TRUE delete the source file from disc
     * @throws MediaDBException
     * @throws CoreException
     */
    public static void removeMedia(final Media media, final boolean database, final boolean filesystem) throws MediaDBException, CoreException {
        if (database) {
            // Checks that the entry exists first, so that deleting an unknown ID gives an error
            // message instead of passing silently.
            if (MediaDBFinder.readMedia(media.getMediaID()) == null) {
                throw new CoreException(ResourceBundle.get("0166", media.getMediaID()));

            } else {
                MediaDBUpdater.deleteMedia(media.getMediaID());
                MediaDBHelper.commit();

                // The deleted entry may be part of the active playlist, so it is read again.
                PlaylistManager.reload();
            }
        }
        // The file is handled after the database, so a failed file delete leaves the database
        // entry already committed as removed.
        if (filesystem) {
            final File file = new File(media.getFileName());
            if (!file.exists()) {
                throw new CoreException(ResourceBundle.get("0044", media.getFileName()));

            } else {
                if (!file.delete()) {
                    throw new CoreException(ResourceBundle.get("0167", media.getFileName()));
                }
            }
        }
    }

    /**
     * Starts a database request and returns a list of all available albums as shown in the start up page.
     * This operation can be time consuming because all album are compared by their name for duplicates.
     * These entries are merged to only one entry as representative.
     *
     * @param letterFilter
     *            indicates that only the first letter is used
     * @param mode
     *            the current mode for displaying all albums to the user
     * @param mediaKind
     *            a filter for the different media kinds
     * @return could be an empty list but never NULL.
     * @throws MediaDBException
     */
    public static List<Album> findAlbums(final String letterFilter, final AlbumFilterMode mode, final MediaKind mediaKind) throws MediaDBException {
        // Each album name gets its own query; the rows of one name are merged into one Album.
        final List<String> albumNameList = MediaDBFinder.findAlbumNames(letterFilter, mode, mediaKind, GUI.getFilterText());

        final List<Album> resultList = new ArrayList<>(albumNameList.size());
        for (final String name : albumNameList) {
            final Album album = createAlbumFromDBResult(MediaDBFinder.findAlbum(name));
            if (album != null) {
                resultList.add(album);
            }
        }

        // Artist mode sorts by artist, every other mode uses the natural order of Album.
        if (mode == AlbumFilterMode.ARTIST_MODE) {
            Collections.sort(resultList, new AlbumComparatorByArtist());
        } else {
            Collections.sort(resultList);
        }
        return resultList;
    }

    /**
     * Merges the rows of one album into a representative, or returns null for an empty list.
     */
    private static Album createAlbumFromDBResult(final List<Album> albumList) {
        Album resultAlbum = null;
        if (!albumList.isEmpty()) {

            final List<Long> trackList = new ArrayList<>(albumList.size());
            int ratingSum = 0;
            int ratedTracks = 0;
            boolean compilation = false;

            for (final Album album : albumList) {
                // A rating of -1 marks an unrated track and is left out of the average.
                if (album.getRating() > -1) {
                    ratedTracks++;
                    ratingSum = ratingSum + album.getRating();
                }
                // check for albums presents as 'compilation'
                if (album.isCompilation()) {
                    compilation = true;
                }
                // The first row that has an artwork ID becomes the representative, so the album
                // shows a picture when any track has one.
                if (resultAlbum == null && album.getArtworkID() != null && album.getArtworkID().length() > 0) {
                    resultAlbum = album;
                }
                trackList.add(album.getMediaID());
            }

            // no artwork found, just use the first one
            if (resultAlbum == null) {
                resultAlbum = albumList.get(0);
            }

            // add the calculated rating as a media rating
            resultAlbum.setRating(Math.round((float) ratingSum / (float) ratedTracks));
            resultAlbum.setCompilation(compilation);

            // store a list of all media ids
            resultAlbum.setTrackList(trackList);
        }
        return resultAlbum;
    }

    /**
     * check that the file for media exists on the disk.
     *
     * @param media
     *            reference to the {@link Media} entry
     * @return FALSE means that the file does not exist
     */
    public static boolean checkExistence(final Media media) {
        // When the file is missing the user may remove the entry; either way MEDIA_MISSING is
        // fired and false is returned.
        if (!new File(media.getFileName()).exists()) {

            if (GUI.showConfirmDialog(null, ResourceBundle.get("0168", media.getFileName()))) {
                try {
                    removeMedia(media, true, false);
                } catch (final Exception e) {
                    GUI.showErrorMessage(e.getMessage());
                }
            }

            final MediaEvent event = new MediaEvent(EventType.MEDIA_MISSING, instance, media);
            EventManager.fire(event);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Gui has changed the lyrics text.
     *
     * @param mediaID
     *            the id of the media whiches lyrics was changed
     * @throws MediaDBException
     */
    public static void lyricsHasChanged(final long mediaID) throws MediaDBException {
        MediaDBUpdater.updateLastModifiedTimestamp(mediaID, true);

        final Media activeMedia = getActiveMedia();
        // The in-memory active media is updated only when the changed ID is the active one; the
        // commit below runs in both cases.
        if (mediaID == MediaManager.getMediaID()) {
            activeMedia.setUnsynchronized(true);
            activeMedia.setLastModified(new Timestamp(System.currentTimeMillis()));
            activeMedia.setLyricsPresent(true);

            fireMediaChangedEvent();
        }
        MediaDBHelper.commit();
    }

    /**
     * Makes some media to the current active media. Do not call
     * this method directly, use the {@link EventType#ACTIVE_MEDIA_CHANGED} event instead.
     *
     * @param media
     *            the media to set as active
     */
    private static void setActiveMedia(final Media media) {
        // The field is set before the event fires, so listeners already see the new active media.
        getInstance().activeMedia = media;
        final MediaEvent event = new MediaEvent(EventType.ACTIVE_MEDIA_CHANGED, instance, media);
        EventManager.fire(event);
    }

    /**
     * Eliminate direct changes of the active media which are not authorized by calling {@link #setActiveMedia(Media)}.
     * Keep all objects in sync, this includes some ID conflicts, this ID should always point to the same media.
     */
    private class InternEventListener implements EventListener {

        @Override
        public void receive(final EventObject event) {
            // Assumes only MediaEvent objects arrive on the three registered event types.
            final MediaEvent mediaEvent = (MediaEvent) event;

            // Skips events this manager fired itself, since its state is already up to date.
            if (event.source == instance) {
                // fired by me
                return;

            } else if (event.eventType == EventType.ACTIVE_MEDIA_CHANGED) {
                final Media media = mediaEvent.getFirstMedia();
                if (media != null) {
                    activeMedia = media;
                }

            } else if (event.eventType == EventType.MEDIA_CHANGED) {
                final List<Media> mediaList = mediaEvent.mediaList;
                if (mediaList != null) {
                    for (final Media media : mediaList) {
                        // An equal but newer object replaces the active media, so later reads use
                        // the fresh data.
                        if (media.equals(activeMedia)) {
                            activeMedia = media;
                        }
                    }
                }

            } else if (event.eventType == EventType.MEDIA_SELECTION_CHANGED) {
                final List<Media> mediaList = mediaEvent.mediaList;
                if (mediaList != null) {
                    // Copies the list so that later changes to the sender's list do not alter the
                    // selection here.
                    selectedMedia = new ArrayList<>(mediaList);
                }
            }
        }
    }
}
