/*
 * Keeps a single shared instance holding the lyric currently shown and the fetcher plugins loaded
 * once when the class initializes. findLyrics reads the media, answers instrumental tracks with a
 * dummy, then tries the database and the plugins as the Strategy allows; both paths reject text of
 * 50 characters or fewer, and short text ending in a truncation marker. setText and setActiveLyric
 * change the shared currentLyrics, and saveLyric writes it back by insert, update or delete, marks
 * it DATABASE and fires a LYRICS_LOADED event. createPluginList rotates the plugin order so a
 * repeated search for the same media starts after the plugin that produced the current lyric.
 */
package net.sf.brarevel.core.lyric;

import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.lyric.Lyrics.Source;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.LyricsEvent;
import net.sf.brarevel.http.EmmiHttpClient;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

public final class LyricsManager {

    /** The Constant LOG. */
    private static Logger LOG = Logger.getLogger(LyricsManager.class);

    /**
     * Created during class initialization, so plugins are loaded on the first call to any static
     * method here.
     */
    private static LyricsManager instance = new LyricsManager();

    /**
     * DATABASE reads only the table; WITH_PLUGINS tries the table and then plugins; FORCE_PLUGINS
     * skips both the cached lyric and the table.
     */
    public enum Strategy {DATABASE, WITH_PLUGINS, FORCE_PLUGINS};

    /** The fetcher list. */
    private final List<LyricFetcher> fetcherList;

    /**
     * Shared state for all static methods; null means no active lyric, and the getters then return
     * null or "-".
     */
    private Lyrics currentLyrics = null;

    /**
     * Checked only for texts shorter than TRUNCATED_CHECK_LENGTH, where a marker anywhere in the
     * text counts as truncation.
     */
    private static final String[] TRUNCATED_LYRIC_ENDTOKEN = {"..]", "..."};
    /**
     * Worked example: a text of 50 characters is rejected and one of 51 passes; a 300-character
     * text containing "..." is rejected, a 600-character one is accepted.
     */
    private static final int MIN_LYRIC_LENGTH = 50;
    private static final int TRUNCATED_CHECK_LENGTH = 500;

    /**
     * Creates a new LyricsManager object.
     */
    private LyricsManager() {
        // The configured order of plugins is the order in which they are tried.
        fetcherList = PluginLoader.loadPlugins();
    }

    public static Lyrics getActiveLyric() {
        if (getInstance().currentLyrics == null) {
            return null;
        }

        // Returns a copy, so changes to the returned object's fields leave the active lyric
        // untouched.
        return new Lyrics(getInstance().currentLyrics);
    }

    public static Source getSource() {
        if (getInstance().currentLyrics == null) {
            return null;
        }

        return getInstance().currentLyrics.getSource();
    }

    public static String getSourceDiscription() {
        if (getInstance().currentLyrics == null) {
            return "-";
        }

        return getInstance().currentLyrics.getSourceDiscription();
    }

    public static String getText() {
        if (getInstance().currentLyrics == null) {
            return null;
        }

        return getInstance().currentLyrics.getText();
    }

    /**
     * Media must be non-null. For another media, or when nothing is active, a fresh Lyrics
     * replaces the old one, dropping its text and plugin; for the same media only the text is
     * overwritten. The MANUALLY source lets saveLyric accept it, and no event is fired.
     */
    public static void setText(Media media, String text) {
        if (getInstance().currentLyrics == null || media.getMediaID() != getInstance().currentLyrics.getMediaID()) {
            getInstance().currentLyrics = new Lyrics(media);
        }

        getInstance().currentLyrics.setText(text);
        getInstance().currentLyrics.setSource(Source.MANUALLY);
    }

    /**
     * Stores the given reference itself, not a copy; null clears the active lyric, and listeners
     * are told either way.
     */
    public static void setActiveLyric(Lyrics lyrics) {
        getInstance().currentLyrics = lyrics;
        fireEvent();
    }

    public static Lyrics findLyrics(final long mediaID, Strategy strategy) throws LyricFetchingException {
        LOG.debug("try to find lyric for mediaID: " + mediaID);

        // A cached lyric for the same mediaID is returned as a copy without touching the database,
        // except under FORCE_PLUGINS.
        if (strategy != Strategy.FORCE_PLUGINS && getInstance().currentLyrics != null && getInstance().currentLyrics.getMediaID() == mediaID) {
            return getActiveLyric();
        }

        Media media = null;
        Lyrics lyrics = null;

        try {
            media = MediaDBFinder.readMedia(mediaID);

            if (media == null) {
                throw new LyricFetchingException(ResourceBundle.get("0044", mediaID));
            }
            else if (media.isInstrumental()) {
                // Instrumental tracks skip validation and every lookup; the dummy is non-null, so
                // the plugin search below is skipped.
                lyrics = createInstrumentalDummy(media);
            }
            else {
                validateMedia(mediaID, media);

                // Under FORCE_PLUGINS lyrics stays null here, which forces the plugin search
                // below.
                if (strategy != Strategy.FORCE_PLUGINS) {
                    lyrics = findWithDatabase(media);
                }
            }
        }
        catch (MediaDBException e) {
            throw new LyricFetchingException(ResourceBundle.get("0070"), e);
        }

        // Media is non-null here because a missing media already threw. The result may still be
        // null if every plugin fails.
        if (lyrics == null && strategy != Strategy.DATABASE) {
            lyrics = findWithPlugins(media);
        }

        return lyrics;
    }

    public static void saveLyric() throws MediaDBException, LyricFetchingException {
        LOG.debug("saveLyric");

        final Lyrics lyrics = getInstance().currentLyrics;

        if (lyrics == null) {
            throw new LyricFetchingException(ResourceBundle.get("0073"));
        }

        // A lyric whose source is DATABASE is already stored, so saving it again throws.
        if (lyrics.getSource() == Source.DATABASE) {
            throw new LyricFetchingException(ResourceBundle.get("0211"));
        }

        // With an existing row, null or empty text deletes it and other text updates it; without a
        // row, only non-empty text is inserted. In every case the lyric is then marked DATABASE
        // and the event fires.
        if (MediaDBFinder.containsLyric(lyrics.getMediaID())) {

            // update or delete lyric
            if (lyrics.getText() == null || lyrics.getText().length() == 0) {
                LOG.debug("delete lyrics for mediaID: " + lyrics.getMediaID());
                MediaDBUpdater.deleteLyrics(lyrics.getMediaID(), lyrics.getText());
            }
            else {
                LOG.debug("update lyrics for mediaID: " + lyrics.getMediaID());
                MediaDBUpdater.updateLyrics(lyrics.getMediaID(), lyrics.getText());
            }

        }
        else if (lyrics.getText() != null && lyrics.getText().length() > 0) {

            // insert new lyric    
            LOG.debug("insert new lyrics for mediaID: " + lyrics.getMediaID());
            MediaDBHelper.insert(lyrics);
        }

        // Marks the lyric as stored, so toHTML drops the asterisk and a second save is rejected.
        lyrics.setSource(Source.DATABASE);

        MediaManager.lyricsHasChanged(lyrics.getMediaID());
        fireEvent();
    }

    public static List<LyricFetcher> getFetcherList() {
        // Returns a copy so callers cannot reorder or change the loaded plugins.
        return new ArrayList<LyricFetcher>(getInstance().fetcherList);
    }

    private static LyricsManager getInstance() {
        return instance;
    }

    private static Lyrics createInstrumentalDummy(Media media) {
        final Lyrics lyrics = new Lyrics();
        lyrics.setTitle(media.getTitle());
        lyrics.setArtist(media.getArtist());
        lyrics.setText("Instrumental Track");
        // DATABASE source keeps toHTML from marking the dummy as unsaved.
        lyrics.setSource(Source.DATABASE);

        return lyrics;
    }

    private static Lyrics findWithDatabase(Media media) throws MediaDBException {
        LOG.debug("try to find lyric in database for mediaID: " + media.getMediaID());
        Lyrics result = MediaDBFinder.readLyric(media.getMediaID());
        // Text of 50 characters or fewer counts as no lyric, so findLyrics may go on to the
        // plugins.
        if (result == null || result.getText() == null || result.getText().length() <= MIN_LYRIC_LENGTH) {
            if (LOG.isDebugEnabled()) {
                LOG.warn("fail, no lyric in database for " + getMediaInfo(media));
            }
            return null;
        }

        if (result.getText().length() < TRUNCATED_CHECK_LENGTH) {
            for (String token : TRUNCATED_LYRIC_ENDTOKEN) {
                if (result.getText().contains(token)) {
                    LOG.warn("fail, found truncated lyric in database for " + getMediaInfo(media));
                    return null;
                }
            }
        }

        // Title and artist are not table columns, so they are restored from the media.
        result.setTitle(media.getTitle());
        result.setArtist(media.getArtist());
        result.setSource(Source.DATABASE);

        if (LOG.isDebugEnabled()) {
            LOG.debug("success, found complete lyric in database for " + getMediaInfo(media));
        }

        return result;
    }

    private static Lyrics findWithPlugins(Media media) {
        LOG.debug("try to find lyric with plugins for mediaID: " + media.getMediaID());

        plugins:
        for (LyricFetcher fetcherPlugin : createPluginList(media)) {

            String text = null;
            try {
                // Each plugin gets the shared HTTP client, the artist as returned by
                // getArtistWithoutDefiniteArticle(false), and the title.
                text = fetcherPlugin.fetch(EmmiHttpClient.instance(), media.getArtistWithoutDefiniteArticle(false), media.getTitle());
            }
            catch (Exception e) {
                LOG.error("unexpected error in lyric plugin " + fetcherPlugin.getClass().getName() + " for " + getMediaInfo(media), e);
                continue;
            }

            if (text == null || text.length() <= MIN_LYRIC_LENGTH) {
                continue;
            }

            if (text.length() < TRUNCATED_CHECK_LENGTH) {
                for (String token : TRUNCATED_LYRIC_ENDTOKEN) {
                    if (text.contains(token)) {
                        LOG.debug("fail, " + fetcherPlugin.getClass().getName() + " found truncated lyric for " + getMediaInfo(media));
                        // A truncated result is skipped and the next plugin is tried.
                        continue plugins;
                    }
                }
            }

            final Lyrics result = new Lyrics();
            result.setMediaID(media.getMediaID());
            result.setText(text);
            result.setTitle(media.getTitle());
            result.setArtist(media.getArtist());
            result.setSource(Source.PLUGIN);
            // Keeping the plugin lets the description show its website and lets createPluginList
            // start after it on the next search.
            result.setPlugin(fetcherPlugin);

            if (LOG.isDebugEnabled()) {
                LOG.debug("success, found complete lyric with " + result.getSourceDiscription() + "  for " + getMediaInfo(media));
            }

            return result;
        }

        if (LOG.isInfoEnabled()) {
            LOG.info("fail, all plugins found no complete lyric for " + getMediaInfo(media));
        }

        return null;
    }

    private static List<LyricFetcher> createPluginList(Media media) {
        final ArrayList<LyricFetcher> pluginList = new ArrayList<LyricFetcher>();

        // A single plugin is always tried again, even if it produced the current lyric.
        if (getInstance().fetcherList.size() == 1) {
            pluginList.add(getInstance().fetcherList.get(0));
        }
        else {
            LyricFetcher oldPlugin = null;

            // Rotation example: with plugins [A, B, C] and the current lyric for this media from
            // B, the order is C, A and B is left out. If the old plugin is not in the list,
            // indexOf gives -1 and all plugins are tried in their normal order.
            if (getInstance().currentLyrics != null && getInstance().currentLyrics.getMediaID() == media.getMediaID()) {
                oldPlugin = getInstance().currentLyrics.getPlugin();
            }

            if (oldPlugin == null) {
                pluginList.addAll(getInstance().fetcherList);
            }
            else {
                int index = getInstance().fetcherList.indexOf(oldPlugin);
                for (int i = index + 1; i < getInstance().fetcherList.size(); i++) {
                    pluginList.add(getInstance().fetcherList.get(i));
                }
                for (int i = 0; i < index; i++) {
                    pluginList.add(getInstance().fetcherList.get(i));
                }
            }
        }

        return pluginList;
    }

    private static String getMediaInfo(Media media) {
        final StringBuilder result = new StringBuilder(100);
        result.append("MediaID: '").append(media.getMediaID()).append("', Title: '").append(media.getTitle()).append("', Artist: '").append(media.getArtist()).append("'");
        return result.toString();
    }

    private static void validateMedia(long mediaID, Media media) throws LyricFetchingException {
        if (media == null) {
            throw new LyricFetchingException(ResourceBundle.get("0044", mediaID));
        }
        // Title and artist must be non-null; an empty one stops the search with an exception
        // before any lookup.
        if (media.getTitle().length() == 0 || media.getArtist().length() == 0) {
            throw new LyricFetchingException(ResourceBundle.get("0069"));
        }
    }
    
    private static void fireEvent() {
        // The event carries the currentLyrics reference itself, not a copy, and it may be null.
        final LyricsEvent event = new LyricsEvent(EventType.LYRICS_LOADED, instance);
        event.lyrics = instance.currentLyrics;
        EventManager.fire(event);
    }

}
