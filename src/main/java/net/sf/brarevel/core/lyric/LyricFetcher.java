package net.sf.brarevel.core.lyric;

import net.sf.brarevel.http.EmmiHttpRequest;

/**
 * Public interface for emmi's lyric plugins.
 */
public interface LyricFetcher {

    /**
     * Parses, extracts and returns the lyrics of a song by using a specific source.
     *
     * @param httpRequest the HTTP request used to fetch the htmls
     * @param artist the artist
     * @param title the title
     * @return the lyrics of the song
     */
    public String fetch(EmmiHttpRequest httpRequest, String artist, String title);

    /**
     * Returns the full website URL.
     * 
     * <p>This website is not used to get the  content of the lyrics!
     *
     * @return the website
     */
    public String getWebsite();

    /**
     * Gets the name of the plugin.
     *
     * @return name of the plugin
     */
    public String getName();

}
