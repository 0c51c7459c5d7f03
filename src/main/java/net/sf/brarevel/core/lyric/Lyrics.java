/*
 * Holds the lyrics of one media item. Only mediaID and text are mapped to table LYRICS through the
 * persist annotations; title, artist, source and plugin are marked @NoColumn and live only in
 * memory, so whoever reads a row must fill them in again. Source and plugin together produce the
 * source description used by toString and toHTML. The copy constructor lets LyricsManager hand out
 * copies of its current lyric.
 */
package net.sf.brarevel.core.lyric;

import com.sun.jna.Platform;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.persist.annotations.Column;
import net.sf.persist.annotations.NoColumn;
import net.sf.persist.annotations.Table;

/**
 * The Class Lyrics is the database entity for table LYRICS.
 */
@Table(name = "LYRICS")
public class Lyrics {

    /**
     * Records where the text came from; DATABASE means already stored, which toHTML shows by
     * omitting the asterisk and LyricsManager.saveLyric uses to refuse a second save.
     */
    public enum Source {DATABASE, PLUGIN, MANUALLY};

    /** The id. */
    private long mediaID;
    private String title;
    private String artist;

    /** The text. */
    private String text;

    /**
     * Null until set; getSourceDiscription then falls through to the plugin check.
     */
    private Source source;

    /** The fetcher. */
    private LyricFetcher plugin;

    /**
     * Instantiates a new lyric.
     */
    public Lyrics() {
    }

    /**
     * Instantiates a new lyric.
     *
     * @param media the media
     */
    public Lyrics(Media media) {
        // A null media leaves every field at its default: mediaID 0 and title, artist, text,
        // source and plugin null.
        if (media != null) {
            this.mediaID = media.getMediaID();
            this.title = media.getTitle();
            this.artist = media.getArtist();
        }
    }

    /**
     * Instantiates a new lyric.
     *
     * @param lyric the lyric
     */
    public Lyrics(Lyrics lyric) {
        // Copies field by field; the plugin reference is shared, so both objects point at the same
        // fetcher, but reassigning fields on one never touches the other.
        if (lyric != null) {
            this.mediaID = lyric.mediaID;
            this.title = lyric.title;
            this.artist = lyric.artist;
            this.text = lyric.text;
            this.source = lyric.source;
            this.plugin = lyric.plugin;
        }
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    @Column(name = "MEDIA_ID")
    public long getMediaID() {
        return mediaID;
    }

    /**
     * Not a column, so a lyric read from the table has no title until it is set from the Media.
     */
    @NoColumn
    public String getTitle() {
        return title;
    }

    @NoColumn
    public String getArtist() {
        return artist;
    }

    @NoColumn
    public String getSourceDiscription() {
        // Checks in priority order: DATABASE, then MANUALLY, then the plugin's website if a plugin
        // is set, else "Unknown Source". For example, source PLUGIN with a null plugin yields
        // "Unknown Source", while a null source with a plugin set yields the plugin's website.
        StringBuilder result = new StringBuilder(200);
        if (source == Source.DATABASE) {
            result.append("Database");
        }
        else if (source == Source.MANUALLY) {
            result.append("Manually");
        }
        else if (plugin != null) {
            result.append(plugin.getWebsite());
        }
        else {
            result.append("Unknown Source");
        }
        return result.toString();
    }

    /**
     * Gets the text.
     *
     * @return the text
     */
    @Column(name = "TEXT")
    public String getText() {
        return text;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    @Column(name = "MEDIA_ID")
    public void setMediaID(long id) {
        this.mediaID = id;
    }

    @NoColumn
    public void setTitle(String title) {
        this.title = title;
    }

    @NoColumn
    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * Carries the same column name as getText so the mapping pairs the getter with this setter.
     */
    @Column(name = "TEXT")
    public void setText(String text) {
        this.text = text;
    }

    @NoColumn
    public LyricFetcher getPlugin() {
        return plugin;
    }

    @NoColumn
    public void setPlugin(LyricFetcher fetcher) {
        this.plugin = fetcher;
    }

    @NoColumn
    public void setSource(Source source) {
        this.source = source;
    }

    @NoColumn
    public Source getSource() {
        return source;
    }

    /**
     * Multi-line form for logging; the source line uses getSourceDiscription rather than the raw
     * enum.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(1000);
        builder.append("Lyric\n");
        builder.append("artist: ").append(artist).append("\n");
        builder.append("mediaID: ").append(mediaID).append("\n");
        builder.append("source: ").append(getSourceDiscription()).append("\n");
        builder.append("text: ").append(text).append("\n");
        builder.append("title: ").append(title);
        return builder.toString();
    }

    public String toHTML() {
        StringBuilder builder = new StringBuilder(1000);
        builder.append("<html><head>");
        builder.append("<style type=\"text/css\">");
        builder.append("h1 {font-size:medium;font-family:Helvetica,Arial,sans-serif;}");
        builder.append("h2 {font-size:small;font-family:Helvetica,Arial,sans-serif;}");

        // Only the paragraph font size depends on the platform: small on Mac, x-small elsewhere.
        if (Platform.isMac()) {
            builder.append("p {font-size:small;font-family:Helvetica,Arial,sans-serif;}");
        }
        else {
            builder.append("p {font-size:x-small;font-family:Helvetica,Arial,sans-serif;}");
        }

        builder.append("</style>");
        builder.append("</head><body style=\"margin: 2; padding: 2;\"><h1>");
        // Any source other than DATABASE, including PLUGIN, MANUALLY or null, prefixes the title
        // with an asterisk to mark text that is not stored.
        if (source != Source.DATABASE) {
            builder.append("*");
        }
        builder.append(title).append("</h1><h2>").append(artist).append("</h2>");
        // Newlines become <br /> so line breaks survive in HTML; text must be non-null here, while
        // a null title or artist would just print as "null".
        builder.append("<p>").append(text.replaceAll("\n", "<br />")).append("</p>");
        // Footer is a localized label looked up by key, a space, then the source description.
        builder.append("<p>").append(ResourceBundle.get("0072")).append(" ").append(getSourceDiscription()).append("</p>");
        builder.append("</body></html>");                

        return builder.toString();
    }

}
