/*
 * Exports a three-track playlist in every playlist format and imports each file back, expecting
 * the same media in the same order under the same name. The XML file must also keep the repeat
 * flag and the column layout. A hand-written M3U mixes a relative path, a path to no file and a
 * bare file name, and a PLS lists only an unknown track. The last test checks the lines written
 * for a radio stream. The three media rows are added once and shared by all tests.
 */
package net.sf.brarevel.io.imp.playlist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.Radio;
import net.sf.brarevel.core.enumtypes.PlaylistFormatType;
import net.sf.brarevel.io.export.playlist.PlaylistExportManager;
import net.sf.brarevel.io.export.radio.M3URadioStreamExport;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlaylistImportTest {

    private static List<Media> media;
    private static File folder;

    @BeforeAll
    static void setUp() throws Exception {
        TestSupport.database();
        media = Arrays.asList(
                TestSupport.addMedia("one.mp3", "Artist", "Album", "One"),
                TestSupport.addMedia("sub/two.mp3", "Artist", "Album", "Two"),
                TestSupport.addMedia("three.mp3", "Artist", "Album", "Three"));
        folder = Files.createTempDirectory("emmi-pl").toFile();
    }

    /**
     * Ids in playlist order, so the comparisons check order as well as membership.
     */
    private static List<Long> ids(Playlist pl) {
        List<Long> ids = new ArrayList<Long>();
        for (Media m : pl.getAllMedia()) {
            ids.add(m.getMediaID());
        }
        return ids;
    }

    @Test
    void everyFormatReadsBackWhatItsExporterWrote() throws Exception {
        Playlist pl = new Playlist("Mix");
        // The order 2, 0, 1 differs from the order in which the media were added, so a format that
        // lost the playlist order would fail.
        pl.addMedia(Arrays.asList(media.get(2), media.get(0), media.get(1)));
        pl.setRepeat(true);
        for (PlaylistFormatType type : PlaylistFormatType.values()) {
            File file = PlaylistExportManager.exportPlaylists(pl, folder, type.getExportPlugin());
            Playlist imported = PlaylistImportManager.importPlaylist(file, false);
            assertEquals(ids(pl), ids(imported), type.toString());
            assertEquals("Mix", imported.getName(), type.toString());
        }
        // The PLS file must open with the section header and then the first File entry, with \n
        // line ends.
        assertTrue(Files.readString(new File(folder, "Mix.pls").toPath()).startsWith("[Playlist]\nFile1="));
        // The XML file is read again with its importer named explicitly, to check the settings
        // that only this format keeps.
        Playlist xml = PlaylistImportManager.importPlaylist(new File(folder, "Mix.xml"), new XMLPlaylistImport(), false);
        assertTrue(xml.isRepeat());
        assertEquals(pl.getColumnLayout(), xml.getColumnLayout());
    }

    @Test
    void unknownTracksAreSkippedAndRelativePathsResolved() throws Exception {
        File m3u = new File(TestSupport.musicDir(), "partly known tracks of the mix.m3u");
        // The first path leaves the music folder and re-enters it, resolving to sub/two.mp3;
        // /no/such/file.mp3 matches no media; the bare file name resolves beside the m3u file.
        Files.write(m3u.toPath(), ("#EXTM3U\n#EXTINF:1, x\n../" + TestSupport.musicDir().getName()
                + "/sub/two.mp3\n/no/such/file.mp3\n"
                + media.get(0).getFileName() + "\n").getBytes("UTF-8"));
        Playlist pl = PlaylistImportManager.importPlaylist(m3u, true);
        // The file order gives two, then one, and the unknown path leaves no gap.
        assertEquals(Arrays.asList(media.get(1).getMediaID(), media.get(0).getMediaID()), ids(pl));
        // The name is the file name without .m3u, exactly 30 characters. A second import must
        // therefore cut it to 28 characters and append " 2" to stay at 30.
        assertEquals("partly known tracks of the mix", pl.getName());
        assertTrue(pl.getPlayListID() >= 0);

        // a second import of the same file gets a name of its own, within 30 characters
        assertEquals("partly known tracks of the m 2", PlaylistImportManager.importPlaylist(m3u, true).getName());

        File unknown = new File(folder, "unknown.pls");
        Files.write(unknown.toPath(), "[playlist]\nFile1=/no/such/file.mp3\nNumberOfEntries=1\n".getBytes("UTF-8"));
        // A playlist with no known track gives null rather than an empty playlist.
        assertNull(PlaylistImportManager.importPlaylist(unknown, false));
    }

    @Test
    void radioStreamsAsM3U() throws Exception {
        Radio radio = new Radio();
        radio.setName("Station");
        radio.setURL("http://localhost/stream");
        File file = PlaylistExportManager.exportRadioStreams(Arrays.asList(radio), folder, new M3URadioStreamExport());
        // The duration -1 in EXTINF is the M3U mark for a stream without a fixed length.
        assertEquals(Arrays.asList("#EXTM3U", "#EXTINF:-1,Station", "http://localhost/stream"),
                Files.readAllLines(file.toPath()));
    }
}
