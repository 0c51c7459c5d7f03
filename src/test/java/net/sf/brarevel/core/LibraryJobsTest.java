/*
 * Runs the library window's jobs without the window. It covers playlists that are built, sorted,
 * filtered and cleared through PlaylistManager and a menu action; a dynamic playlist built from an
 * SQL condition; media removed with and without their file; the metadata editor's shared edits;
 * the filter view's models; radio streams; and the monitoring reset. All tests share one database
 * and the three media added once in setUp, and some tests add media of their own. Because the test
 * order is not fixed here, assertions about shared rows give lower bounds or look for names unique
 * to one test.
 */
package net.sf.brarevel.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.enumtypes.ColumnType;
import net.sf.brarevel.core.enumtypes.LanguageType;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.core.enumtypes.MonitoringType;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.validator.RadioStationValidator;
import net.sf.brarevel.gui.menu.db.ResetMonitoringMenuAction;
import net.sf.brarevel.gui.menu.playlist.ClearPlaylistMenuAction;
import net.sf.brarevel.gui.view.collection.filter.model.ArtistFilterListModel;
import net.sf.brarevel.gui.view.collection.filter.model.FilterParameter;
import net.sf.brarevel.gui.view.collection.filter.model.YearFilterListModel;
import net.sf.brarevel.gui.view.editor.MediaDispatcher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The library window's jobs through the managers, models and actions behind them. */
class LibraryJobsTest {

    /**
     * Set once for all tests: Alpha and Beta share an artist and an album, and Gamma's artist
     * starts with a definite article.
     */
    private static Media alpha;
    private static Media beta;
    private static Media band;

    @BeforeAll
    static void setUp() throws Exception {
        TestSupport.database();
        alpha = TestSupport.addMedia("alpha.mp3", "Solo", "First Album", "Alpha");
        beta = TestSupport.addMedia("beta.mp3", "Solo", "First Album", "Beta");
        band = TestSupport.addMedia("band.mp3", "The Band", "Band Album", "Gamma");
    }

    /**
     * Collects the titles in playlist order, so comparing the lists checks both the members and
     * their order.
     */
    private static List<String> titles(Playlist pl) {
        List<String> titles = new ArrayList<String>();
        for (Media media : pl.getAllMedia()) {
            titles.add(media.getTitle());
        }
        return titles;
    }

    @Test
    void staticPlaylistCreatedSortedFilteredAndCleared() throws Exception {
        Playlist pl = new Playlist("Favourites");
        // The media are added out of title order so that the sort below has work to do.
        pl.addMedia(Arrays.asList(beta, band, alpha));
        PlaylistManager.create(pl);
        // The active playlist is the copy read back from the database, not pl, so the sort and
        // save below act on what was stored.
        PlaylistManager.setActivePlaylist(PlaylistManager.read(pl.getPlayListID(), false));

        PlaylistManager.sort(new PlaylistEntryComparator(ColumnType.TITLE, PlaylistEntryComparator.SortOrder.ASC));
        PlaylistManager.save(PlaylistManager.getActivePlaylist());
        // Reads the playlist again from the database, which shows the sorted order was saved and
        // not only held in memory.
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), titles(PlaylistManager.read(pl.getPlayListID(), false)));

        // The filter "bet" matches "Beta" despite the upper-case B, so the match ignores case.
        PlaylistManager.filterActivePlaylist("bet");
        assertEquals(Arrays.asList("Beta"), titles(PlaylistManager.getActivePlaylist()));

        // Reads the playlist again so that the clear acts on the full saved list rather than on
        // the filtered view.
        PlaylistManager.setActivePlaylist(PlaylistManager.read(pl.getPlayListID(), false));
        // A null ActionEvent is enough for this action, which empties the active playlist.
        ClearPlaylistMenuAction.instance().actionPerformed(null);
        PlaylistManager.save(PlaylistManager.getActivePlaylist());
        assertEquals(0, PlaylistManager.read(pl.getPlayListID(), false).size());
    }

    @Test
    void dynamicPlaylistWithAnSqlCondition() throws Exception {
        Playlist pl = new Playlist("Solo Songs");
        // Setting a query makes the playlist dynamic. Its members come from this condition, and
        // its ORDER BY decides their order, which puts Beta before Alpha.
        pl.setQuery("META_ARTIST = 'Solo' ORDER BY META_TITLE DESC");
        PlaylistManager.create(pl);
        Playlist read = PlaylistManager.read(MediaDBFinder.readPlaylistByName("Solo Songs").getPlayListID(), false);
        assertTrue(read.isDynamicPlaylist());
        assertEquals(Arrays.asList("Beta", "Alpha"), titles(read));
    }

    @Test
    void mediaToNewAndExistingPlaylistsAndOutOfTheLibrary() throws Exception {
        // This playlist has no name; calculateTitle derives one from the media, and two tracks
        // from the same album give that album's name, "First Album".
        Playlist created = new Playlist();
        created.addMedia(Arrays.asList(alpha, beta));
        created.calculateTitle();
        PlaylistManager.create(created);
        assertEquals("First Album", created.getName());

        // addMedia returns how many media it added: one here, appended after the two that are
        // already there.
        assertEquals(1, PlaylistManager.addMedia(created.getPlayListID(), Arrays.asList(band)));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), titles(PlaylistManager.read(created.getPlayListID(), false)));

        Media doomed = TestSupport.addMedia("doomed.mp3", "Doomed", "Doomed", "Doomed");
        // With the flags true, false the database row goes but the file stays on disk; with true,
        // true below the file is deleted as well.
        MediaManager.removeMedia(doomed, true, false);
        assertNull(MediaDBFinder.readMedia(doomed.getMediaID()));
        assertTrue(new File(doomed.getFileName()).exists());
        Media gone = TestSupport.addMedia("gone.mp3", "Gone", "Gone", "Gone");
        MediaManager.removeMedia(gone, true, true);
        assertNull(MediaDBFinder.readMedia(gone.getMediaID()));
        assertFalse(new File(gone.getFileName()).exists());
    }

    @Test
    void metadataEditorSavesATitleOfTwoMedia() throws Exception {
        Media one = TestSupport.addMedia("edit1.mp3", "Editor", "Editor", "One");
        Media two = TestSupport.addMedia("edit2.mp3", "Editor", "Editor", "Two");
        // Gives the two media different languages so that the dispatcher reports that field as
        // differing between them.
        two.setLanguage(LanguageType.getAllLanguages().get(0));
        MediaDispatcher dispatcher = new MediaDispatcher();
        dispatcher.setMediaList(Arrays.asList(one, two));
        assertTrue(dispatcher.getLanguage().isDifferent());
        dispatcher.setTitle("Same Title");
        // The date is entered as day-month-year. The assertion below reads it back as the release
        // date 2020-12-24, so the recording date entered here ends up as the stored release date.
        dispatcher.setDateOfRecording("24-12-2020");
        // The dispatcher's edits are stored here, and both rows are then read back from the
        // database.
        MediaManager.save(dispatcher.getChangedMedia());

        assertEquals("Same Title", MediaDBFinder.readMedia(one.getMediaID()).getTitle());
        assertEquals("Same Title", MediaDBFinder.readMedia(two.getMediaID()).getTitle());
        assertEquals("2020-12-24", new SimpleDateFormat("yyyy-MM-dd").format(MediaDBFinder.readMedia(one.getMediaID()).getReleaseDate()));
    }

    @Test
    void filterViewListsAndArtistsWithADefiniteArticle() throws Exception {
        FilterParameter parameter = new FilterParameter();
        YearFilterListModel years = new YearFilterListModel(parameter);
        // Only a lower bound, because the rows in the shared database depend on which tests ran
        // before this one.
        assertTrue(years.getSize() >= 1);

        ArtistFilterListModel artists = new ArtistFilterListModel(parameter);
        // indexOf takes the stored name, while the row shows it with the leading "The" moved to
        // the end: "The Band" becomes "Band (the)".
        int index = artists.indexOf("The Band");
        assertEquals("Band (the)", artists.getElementAt(index));
        // getArtist returns the row's artist in its stored form, and that is the value the filter
        // query is given.
        parameter.getArtistList().add(artists.getArtist(index));
        Playlist filtered = MediaDBFinder.findMediaByFilter(null, null, null, parameter.getArtistList(), "", MediaKind.MUSIC);
        assertEquals(Arrays.asList("Gamma"), titles(filtered));
        // The artist kept in the parameter maps back to the same row of the list.
        assertEquals(index, artists.indexOf(parameter.getArtistList().get(0)));
    }

    @Test
    void radioStreamAddedEditedDeleted() throws Exception {
        // Clears the GUI's filter text, which RadioStreamManager.find reads, so the emptiness
        // check at the end sees every station.
        GUI.setFilterText("");
        Radio radio = new Radio();
        radio.setName("Jazz Radio");
        radio.setURL("http://localhost/jazz");
        // A name of only a space counts as missing and yields the English text chosen in
        // TestSupport.home().
        assertEquals("Name is missing.", RadioStationValidator.validate(" ", null));
        RadioStreamManager.saveRadio(radio);
        // After the save the radio carries an ID above NOT_PERSISTED_ID.
        assertTrue(radio.getRadioID() > Radio.NOT_PERSISTED_ID);

        radio.setComment("smooth");
        RadioStreamManager.saveRadio(radio);
        assertEquals("smooth", MediaDBFinder.readRadioByName("Jazz Radio").getComment());

        RadioStreamManager.deleteRadio(radio);
        // The list is empty because this is the only station in this test class's database.
        assertTrue(RadioStreamManager.find().isEmpty());
    }

    @Test
    void lyricsChangesMarkTheirMediaAndMonitoringIsReset() throws Exception {
        // Marks beta as missing before the lyrics change, so the reset below has an entry to
        // clear.
        MediaDBUpdater.insertMonitoringEntry(beta.getMediaID(), MonitoringType.MISSING_MEDIA);
        assertFalse(MediaDBFinder.readMedia(beta.getMediaID()).isUnsynchronized());
        MediaManager.lyricsHasChanged(beta.getMediaID());
        assertTrue(MediaDBFinder.readMedia(beta.getMediaID()).isUnsynchronized());

        assertTrue(MediaDBFinder.containsMonitoringEntry(MonitoringType.MISSING_MEDIA, beta.getMediaID()));
        ResetMonitoringMenuAction.instance().actionPerformed(null);
        assertFalse(MediaDBFinder.containsMonitoringEntry(MonitoringType.MISSING_MEDIA, beta.getMediaID()));
    }
}
