/*
 * Runs the background workers on the test thread by calling doInBackground directly, so each one
 * returns its result at once and its effect on files, database and caches can be checked right
 * after. The tests cover writing database tags back into the file, a backup followed by two
 * restores into an emptied database, and new artwork stored in the file with the old cached image
 * removed. All tests share one database, and the backup test empties the media table partway
 * through, so tests here read their media back by ID or by file name rather than by count.
 */
package net.sf.brarevel.gui.worker;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.core.enumtypes.AlbumFilterMode;
import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBSetup;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.view.collection.album.AlbumCell;
import net.sf.brarevel.io.ArtworkReader;
import net.sf.brarevel.io.ArtworkResizer;

import org.apache.commons.codec.digest.DigestUtils;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The background workers, run on the test thread. */
class WorkerTest {

    @BeforeAll
    static void setUp() throws Exception {
        TestSupport.database();
        // the workers stop the player first: the system player, which needs no libvlc
        EmmiSettings.getConfig().setUseEmbeddedMediaPlayer(false);
    }

    @Test
    void synchronizeWritesTheDatabaseTitleIntoTheFile() throws Exception {
        Media media = TestSupport.addMedia("sync.mp3", "Artist", "Album", "File Title");
        // Only the database row changes; the file itself still carries "File Title" until the
        // worker runs.
        media.setTitle("Database Title");
        MediaDBHelper.update(media);
        MediaDBHelper.commit();

        // The worker takes media IDs and returns 0 here, after which the file's own tag holds the
        // database title.
        assertEquals(0, new SynchronizeWorker(Arrays.asList(media.getMediaID())).doInBackground());
        assertEquals("Database Title",
                AudioFileIO.read(new File(media.getFileName())).getTag().getFirst(FieldKey.TITLE));
    }

    @Test
    void backupThenRestoreIntoAnEmptyDatabase() throws Exception {
        Media media = TestSupport.addMedia("backup.mp3", "Backup Artist", "Album", "Backup Title");
        // The lyrics and two playlists give the backup more than media rows to carry, and the long
        // playlist name must also come back after the round trip.
        MediaDBUpdater.insertLyrics(media.getMediaID(), "some words");
        Playlist pl = new Playlist("Backup List");
        pl.addMedia(media);
        PlaylistManager.create(pl);
        Playlist longName = new Playlist("Long Playlist Name For Testing");
        longName.addMedia(media);
        PlaylistManager.create(longName);

        // tmp receives backup.zip, and tmpDir is the work folder, whose media and playlist
        // subfolders are created here before the worker writes into them.
        File tmp = Files.createTempDirectory("emmi-backup").toFile();
        File tmpDir = new File(tmp, "work");
        new File(tmpDir, "media").mkdirs();
        new File(tmpDir, "playlist").mkdirs();
        assertEquals(0, new CreateBackupWorker("backup", tmp, tmpDir, MediaDBFinder.findAllMedia(),
                PlaylistManager.findAllUserPlaylists()).doInBackground());

        // Empties the media table so that the restore has to bring every row back.
        MediaDBSetup.deleteMedia();
        MediaDBHelper.commit();
        assertEquals(0, MediaDBFinder.getMediaCount());

        // The restore reads backup.zip from tmp and removes its work folder when done, as the next
        // assertion checks.
        assertEquals(0, new RestoreBackupWorker(new File(tmp, "backup.zip"), tmpDir).doInBackground());
        assertFalse(tmpDir.exists());
        // Read by file name, since the restored row may carry a new media ID.
        Media restored = MediaDBFinder.readMedia(media.getFileName());
        assertEquals("Backup Title", restored.getTitle());
        assertEquals("some words", MediaDBFinder.readLyric(restored.getMediaID()).getText());
        Playlist list = PlaylistManager.read(MediaDBFinder.readPlaylistByName("Backup List").getPlayListID(), false);
        // Position 1 holds the restored media's ID, so the playlist's entry now points at the new
        // row.
        assertEquals(restored.getMediaID(), list.getMediaByPosition(1).getMediaID());
        // Top Hits still has its query after the restore.
        assertNotNull(MediaDBFinder.readPlaylistByName("Top Hits").getQuery());
        assertNotNull(MediaDBFinder.readPlaylistByName("Long Playlist Name For Testing"));

        // a second restore replaces the playlists instead of adding copies
        assertEquals(0, new RestoreBackupWorker(new File(tmp, "backup.zip"), tmpDir).doInBackground());
        assertNull(MediaDBFinder.readPlaylistByName("Backup List 2"));
        list = PlaylistManager.read(MediaDBFinder.readPlaylistByName("Backup List").getPlayListID(), false);
        assertEquals(restored.getMediaID(), list.getMediaByPosition(1).getMediaID());
    }

    @Test
    void newArtworkIsWrittenIntoTheFileAndTheOldCacheDropped() throws Exception {
        Media media = TestSupport.addMedia("art.mp3", "Artist", "Art Album", "Art");
        // Loads the icons the album tile draws with, before the tile is created.
        IconProvider.loadImageResources();
        AlbumCell cell = new AlbumCell(null);
        // get(0) relies on Art Album being the first album that matches the filter string "ART".
        cell.setAlbum(MediaManager.findAlbums("ART", AlbumFilterMode.ALBUM_MODE, MediaKind.NOT_SET).get(0));
        byte[] first = png(Color.RED);
        // The image bytes are passed with their extension: here with a leading dot, and below
        // without one, and both forms are accepted.
        assertEquals(0, new FindArtworkWorker(Arrays.asList(media), first, ".png").doInBackground());
        media = MediaDBFinder.readMedia(media.getMediaID());
        // The media's artwork field is the MD5 hex of the image bytes, and the same value names
        // its cache file below.
        assertEquals(DigestUtils.md5Hex(first), media.getArtwork());
        assertArrayEquals(first, ArtworkReader.readOrginalSizeArtwork(media.getFileName()).getPictureData());
        // the album tile reads the new artwork from its track's file into the cache
        cell.receive(new MediaEvent(EventType.MEDIA_CHANGED, this, media));
        // The cache file at table size for the first image's hash.
        File oldCache = ArtworkResizer.createFile(media.getArtwork(), ArtworkType.TABLE);
        assertTrue(oldCache.isFile());

        assertEquals(0, new FindArtworkWorker(Arrays.asList(media), png(Color.BLUE), "png").doInBackground());
        // Storing a different image removes the cache file kept under the old hash.
        assertFalse(oldCache.exists());
    }

    /**
     * A 20 by 20 image with one coloured pixel, so red and blue give different bytes and therefore
     * different hashes.
     */
    private static byte[] png(Color color) throws Exception {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
