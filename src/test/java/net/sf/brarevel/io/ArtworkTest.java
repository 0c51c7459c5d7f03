/*
 * Checks that artwork embedded in an audio file is found again after the artwork keys and the
 * cache folder have been removed. Reading the TABLE artwork must then give a square image and
 * store a 32-character key on the media. It must also leave a cache file for every artwork type,
 * while the embedded original keeps its 300-pixel width. A media without embedded artwork gets no
 * image and is marked with NO_ARTWORK.
 */
package net.sf.brarevel.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaArtwork;
import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.gui.image.ArtworkRegistry;

import org.junit.jupiter.api.Test;

class ArtworkTest {

    @Test
    void theCacheIsFilledFromTheAudioFile() throws Exception {
        TestSupport.database();
        File file = TestSupport.audioFile("cover.mp3", "Artist", "Album", "Cover");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300 by 200 image, so the square TABLE size checked below proves that the cached copy
        // was resized, not copied.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        ArtworkWriter.updateArtwork(file.getAbsolutePath(), png.toByteArray(), "image/png");
        Media plain = TestSupport.addMedia("plain.mp3", "Artist", "Album", "Plain");
        MediaDBHelper.insert(MediaReader.read(file.getAbsolutePath()));

        // as the recreate action leaves it: no keys, no cache
        MediaDBUpdater.removeArtwork();
        // Committed before the media is read back, so the media starts with no artwork key and
        // readArtworkCache has to find the picture in the file.
        MediaDBHelper.commit();
        ArtworkRegistry.deleteCacheDir();
        Media media = MediaDBFinder.readMedia(file);

        MediaArtwork artwork = ArtworkReader.readArtworkCache(media, ArtworkType.TABLE);
        assertNotNull(artwork);
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(artwork.getPictureData()));
        assertEquals(ArtworkType.TABLE.getSize(), image.getWidth());
        assertEquals(ArtworkType.TABLE.getSize(), image.getHeight());
        // Read again from the database, so the key must have been stored and not only set on the
        // object in memory.
        String key = MediaDBFinder.readMedia(file).getArtwork();
        assertEquals(32, key.length());
        assertEquals(key, media.getArtwork());
        for (ArtworkType type : ArtworkType.values()) {
            assertTrue(ArtworkResizer.createFile(key, type).isFile(), type.toString());
        }
        assertEquals(300, ImageIO.read(new ByteArrayInputStream(
                ArtworkReader.readOrginalSizeArtwork(file.getAbsolutePath()).getPictureData())).getWidth());

        // Re-read so that its artwork field is the database value after the cache read, not the
        // one from addMedia.
        plain = MediaDBFinder.readMedia(plain.getMediaID());
        assertNull(ArtworkReader.readArtworkCache(plain, ArtworkType.TABLE));
        assertEquals(MediaArtwork.NO_ARTWORK, MediaDBFinder.readMedia(plain.getMediaID()).getArtwork());
    }
}
