/*
 * Checks the media database through its helper, finder and setup classes. A stored media is read
 * back and updated, the table setup runs twice without duplicating its default playlists, a search
 * term with a slash finds its media, a radio search uses the GUI filter text, and album lists
 * cover every media kind. The tests share one database created in setUp and their order is not
 * fixed here, so counts are checked as lower bounds or on names used by one test only.
 */
package net.sf.brarevel.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.Radio;
import net.sf.brarevel.core.RadioStreamManager;
import net.sf.brarevel.core.enumtypes.AlbumFilterMode;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.gui.GUI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DatabaseTest {

    @BeforeAll
    static void setUp() throws Exception {
        TestSupport.database();
    }

    @Test
    void mediaRoundTripThroughThePersistMapper() throws Exception {
        // The file is tagged without a genre, so the stored media has UNKNOWN as its genre.
        Media media = TestSupport.addMedia("round.mp3", "Artist", "Album", "Old Title");
        assertEquals("Old Title", media.getTitle());
        assertEquals(GenreType.UNKNOWN, media.getGenre());

        media.setTitle("New Title");
        // Written with update followed by commit, the same order TestSupport.addMedia uses with
        // insert.
        MediaDBHelper.update(media);
        MediaDBHelper.commit();

        assertEquals("New Title", MediaDBFinder.readMedia(media.getMediaID()).getTitle());
        // executeQueryRead returns the single result as the given class; the count is at least one
        // because other tests may have added rows of their own.
        assertTrue(MediaDBHelper.executeQueryRead(Integer.class, "SELECT COUNT(*) FROM MEDIA") >= 1);
    }

    @Test
    void tablesAreCreatedOnceWithTheDefaultPlaylists() throws Exception {
        MediaDBSetup setup = new MediaDBSetup();
        // A new database reports schema version 1.6.
        assertEquals("1.6", setup.readDBVersion());
        int playlists = MediaDBFinder.findUserPlaylists().size();
        // A new database starts with exactly two user playlists.
        assertEquals(2, playlists);

        // Running createTables again on the existing tables must neither fail nor add the default
        // playlists a second time.
        setup.createTables();
        assertEquals(playlists, MediaDBFinder.findUserPlaylists().size());
        // the default dynamic playlists' conditions are valid SQL
        for (net.sf.brarevel.core.Playlist pl : MediaDBFinder.findUserPlaylists()) {
            MediaDBFinder.findMediaByUserSQL(pl.getQuery());
        }
    }

    @Test
    void searchTermsWithSeparatorsAndRadioSearch() throws Exception {
        TestSupport.addMedia("acdc.mp3", "AC/DC", "Back in Black", "Hells Bells");
        // Both the slash in "AC/DC" and the lower-case search term still find exactly this one
        // media.
        assertEquals(1, MediaManager.findMedia("ac/dc", MediaKind.MUSIC).size());

        Radio radio = new Radio();
        radio.setName("NDR 2");
        radio.setURL("http://localhost/ndr2");
        RadioStreamManager.saveRadio(radio);
        // find() reads the GUI's filter text, so the text is set just for this call and cleared
        // right after for the other tests.
        GUI.setFilterText("ndr");
        List<Radio> found = RadioStreamManager.find();
        GUI.setFilterText("");
        assertEquals(1, found.size());
        assertEquals("NDR 2", found.get(0).getName());
    }

    @Test
    void albumsOfEveryMediaKind() throws Exception {
        TestSupport.addMedia("kind.mp3", "Kind Artist", "Kind Album", "Kind Title");
        // With no filter string and MediaKind.NOT_SET, the album list includes the album that was
        // just added.
        List<Album> albums = MediaManager.findAlbums(null, AlbumFilterMode.ALBUM_MODE, MediaKind.NOT_SET);
        assertTrue(albums.stream().anyMatch(a -> "Kind Album".equals(a.getName())));
        assertTrue(MediaManager.findAlbums(null, AlbumFilterMode.ARTIST_MODE, MediaKind.NOT_SET).size() > 0);
    }
}
