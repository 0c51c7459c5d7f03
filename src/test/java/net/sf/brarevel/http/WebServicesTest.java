/*
 * Runs the Last.fm and Flickr clients and the lyric plug-in against a local HTTP server. Before
 * each test the server is started on one artist folder in a temporary directory, and emmi.* system
 * properties point the clients at it. The tests check the HTML the clients build and that a
 * Last.fm answer is still returned after the server stops. They also check that error answers and
 * an unreachable host become readable messages, and that lyrics found by the plug-in can be edited
 * and saved to the database.
 */
package net.sf.brarevel.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.lyric.Lyrics;
import net.sf.brarevel.core.lyric.LyricsManager;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.io.config.XMLPlugin;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.WebServiceStandIn;

/** The web clients and the lyric plug-in against the web service stand-in on a free port. */
class WebServicesTest {

    /**
     * Three lines joined by \n; lyricsFromThePlugin compares the fetched text with it exactly, so
     * the text must come back from the server file unchanged.
     */
    private static final String LYRICS = "First line of the song\nsecond line of the song\nand a third one to end it";

    private WebServiceStandIn server;

    @BeforeEach
    void startServer() throws Exception {
        TestSupport.database();
        File data = Files.createTempDirectory("emmi-web").toFile();
        // The folder name holds a space, which the server matches ignoring case and the clients
        // send URL-encoded as Some%20Band.
        File band = new File(data, "Some Band");
        band.mkdirs();
        // The & is escaped to &amp; in the server's XML, and artistInfoIsCached expects a plain &
        // again in the HTML, so the text must pass through escaping and parsing unchanged.
        Files.write(new File(band, "bio.txt").toPath(), "A band from somewhere & elsewhere.".getBytes("UTF-8"));
        Files.write(new File(band, "portrait.png").toPath(), new byte[] { 1 });
        // Only this file name contains concert, so a Flickr search with that configured tag finds
        // it and not portrait.png.
        Files.write(new File(band, "concert_live.png").toPath(), new byte[] { 2 });
        Files.write(new File(band, "Some Title.txt").toPath(), LYRICS.getBytes("UTF-8"));
        // Port 0 lets the system pick a free port; getBaseURL reports the port actually bound, and
        // the properties below are built from it.
        server = new WebServiceStandIn(0, data);
        server.start();
        String base = server.getBaseURL();
        System.setProperty("emmi.lastfm.url", base + "/lastfm/");
        System.setProperty("emmi.lastfm.key", "test-key");
        System.setProperty("emmi.flickr.url", base + "/flickr/");
        System.setProperty("emmi.flickr.key", "test-key");
        System.setProperty("emmi.flickr.images", base + "/flickrimg");
        System.setProperty("emmi.lyrics.url", base);
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    @Test
    void artistInfoIsCached() {
        String html = LastFMClient.artistInfo("Some Band");
        assertTrue(html.contains("<p>A band from somewhere & elsewhere.</p>"), html);
        // Sorted by name, concert_live.png comes before portrait.png, so it is the first picture
        // and becomes the large image of artist.getinfo.
        assertTrue(html.contains(server.getBaseURL() + "/images/Some%20Band/concert_live.png"), html);
        assertTrue(html.contains("href=\"" + server.getBaseURL() + "/music/Some%20Band\""), html);
        assertTrue(LastFMClient.artistGallery("Some Band").contains("/images/Some%20Band/portrait.png"));

        // With the server stopped, an equal answer can only come from what the first call kept.
        server.stop();
        assertEquals(html, LastFMClient.artistInfo("Some Band"));
    }

    @Test
    void flickrGalleryOfTheArtistAndTheConfiguredTags() {
        assertTrue(EmmiSettings.getConfig().getFlickrTagList().contains("concert"));
        String html = FlickrClient.artistGallery("Some Band");
        // The photo's server attribute is the artist name, so the URL reads
        // flickrimg/<server>/<id>_<secret>_m.jpg with id concert_live and secret s.
        assertTrue(html.contains(server.getBaseURL() + "/flickrimg/Some%20Band/concert_live_s_m.jpg"), html);
        assertFalse(html.contains("portrait"), html);
    }

    @Test
    void errorAnswersGiveAMessage() {
        assertTrue(LastFMClient.artistInfo("Nobody").contains("The artist you supplied could not be found"));
        System.setProperty("emmi.flickr.key", "");
        assertTrue(FlickrClient.artistGallery("Another Band").contains("Invalid API Key"));
        // Nothing is expected to listen on port 1, so the connection fails and the client must
        // report the host as unreachable.
        System.setProperty("emmi.lastfm.url", "http://127.0.0.1:1/");
        assertTrue(LastFMClient.artistGallery("Other Band").contains("cannot be reached"));
    }

    @Test
    void lyricsFromThePlugin() throws Exception {
        XMLPlugin plugin = new XMLPlugin();
        // The plug-in class is loaded from the compiled classes folder rather than from a jar
        // file.
        plugin.setJarFile("target/classes");
        plugin.setPlugin("standin.lyrics.StandInLyricFetcher");
        EmmiSettings.getConfig().getLyricPluginList().add(plugin);
        Media media = TestSupport.addMedia("lyrics.mp3", "Some Band", "Album", "Some Title");

        Lyrics lyrics = LyricsManager.findLyrics(media.getMediaID(), LyricsManager.Strategy.WITH_PLUGINS);
        assertEquals(LYRICS, lyrics.getText());
        assertEquals(Lyrics.Source.PLUGIN, lyrics.getSource());

        // edited in the lyrics tab and saved
        LyricsManager.setActiveLyric(lyrics);
        // The text only reaches the database once saveLyric runs, and setActiveLyric must have
        // been called first so that there is a lyric to save.
        LyricsManager.setText(media, LYRICS + "\nand an edited last line");
        LyricsManager.saveLyric();
        assertEquals(LYRICS + "\nand an edited last line", MediaDBFinder.readLyric(media.getMediaID()).getText());
    }
}
