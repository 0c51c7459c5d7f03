/*
 * Caches decoded cover images in a singleton, keyed by a name built from the artwork type and the
 * media's artwork value, and records which owner objects asked for each entry. get decodes from
 * the artwork cache on a miss and registers the owner. remove drops an owner and evicts the image
 * once no owners remain. refresh re-decodes entries that are already cached. deleteCacheDir
 * removes thumbnail files on disk and empties both maps. Null media or undecodable artwork falls
 * back to IconProvider default covers, which are never cached here.
 */
package net.sf.brarevel.gui.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaArtwork;
import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.ArtworkReader;
import net.sf.brarevel.io.util.FileIO;

import org.apache.log4j.Logger;

public final class ArtworkRegistry {

    private static Logger LOG = Logger.getLogger(ArtworkRegistry.class);
    /**
     * Eagerly created instance through which every static method reaches the two maps.
     */
    private static final ArtworkRegistry instance = new ArtworkRegistry();
    /**
     * Symbolic name to the set of owners that loaded it; an entry is created only when get decodes
     * a new image.
     */
    private final Map<String, Set<Object>> ownerMap = new HashMap<String, Set<Object>>();
    /**
     * Symbolic name to the decoded image shared by all owners of that name.
     */
    private final Map<String, BufferedImage> artworkMap = new HashMap<String, BufferedImage>();

    private ArtworkRegistry() {
        // do nothing
    }

    /**
     * Returns a registered-cover with the given owner. A default-cover
     * will be returned if no cover was found
     *
     */
    public static BufferedImage get(Media media, Object owner, ArtworkType type) {
        // A null media returns a default cover with no owner recorded.
        if (media == null) {
            return getDefaultArtwork(type);
        }
        String symbolicName = null;
        BufferedImage image = null;
        // The cache is only consulted when the artwork value is non-empty; otherwise decoding is
        // still attempted below.
        if (media.getArtwork() != null && media.getArtwork().length() > 0) {
            symbolicName = createSymbolicName(media, type);
            image = instance.artworkMap.get(symbolicName);
        }
        if (image == null) {
            image = findCover(media, type);
            if (image != null) {
                // The name is built again because the lookup above may have been skipped.
                symbolicName = createSymbolicName(media, type);
                instance.artworkMap.put(symbolicName, image);
                Set<Object> ownerSet = instance.ownerMap.get(symbolicName);
                if (ownerSet == null) {
                    ownerSet = new HashSet<Object>();
                    instance.ownerMap.put(symbolicName, ownerSet);
                }
                ownerSet.add(owner);
            } else {
                // DEFAULT - COVER
                image = getDefaultArtwork(type);
            }
        }
        return image;
    }

    /**
     * Only types already in artworkMap are re-decoded. If decoding now fails, the previous image
     * is kept. Owner sets are left unchanged.
     */
    public static void refresh(Media media) {
        for (ArtworkType type : ArtworkType.values()) {
            String symbolicName = createSymbolicName(media, type);
            if (instance.artworkMap.containsKey(symbolicName)) {
                BufferedImage image = findCover(media, type);
                if (image != null) {
                    instance.artworkMap.put(symbolicName, image);
                }
            }
        }
    }

    /**
     * Remove the owner for the given media either. If there is no owner left
     * the registered-cover will be removed
     */
    public static void remove(Media media, Object owner, ArtworkType type) {
        // Removing an owner from a set that still has others leaves everything cached. When the
        // set is emptied, or never existed, the owner entry is dropped and any image is flushed
        // and evicted.
        String symbolicName = createSymbolicName(media, type);
        Set<Object> ownerSet = instance.ownerMap.get(symbolicName);
        if (ownerSet != null) {
            ownerSet.remove(owner);
        }
        if (ownerSet == null || ownerSet.isEmpty()) {
            instance.ownerMap.remove(symbolicName);
            BufferedImage image = instance.artworkMap.get(symbolicName);
            if (image != null) {
                image.flush();
                instance.artworkMap.remove(symbolicName);
            }
        }
    }

    /**
     * Deletes the cached artwork thumbs. The artworkMap will be cleared, the
     * ownerMap will be cleared too
     */
    public static boolean deleteCacheDir() {
        // Only regular .png files in each type's subdirectory are deleted; listFiles returns null
        // for a missing directory, which is skipped. The first failed delete shows an error and
        // returns false, leaving both maps intact while earlier files stay deleted.
        File dir = EmmiSettings.getArtworkDir();
        for (ArtworkType type : ArtworkType.values()) {
            File[] fileArray = new File(dir, type.toString()).listFiles();
            if (fileArray != null) {
                for (File thumb : fileArray) {
                    if (thumb.isFile() && thumb.getName().endsWith(".png")) {
                        if (!thumb.delete()) {
                            GUI.showErrorMessage("Unable to delete artwork thumb: " + thumb.getAbsolutePath());
                            return false;
                        }
                    }
                }
            }
        }
        instance.artworkMap.clear();
        instance.ownerMap.clear();
        return true;
    }

    /**
     * Returns the default-cover for the given type
     */
    private static BufferedImage getDefaultArtwork(ArtworkType type) {
        // DEFAULT - COVER
        if (type == ArtworkType.TABLE) {
            return IconProvider.get(IconResource.DEFAULT_COVER_TABLE);
        }
        // Every type other than TABLE gets the view-sized default.
        return IconProvider.get(IconResource.DEFAULT_COVER_VIEW);
    }

    /**
     * The key depends only on type and artwork value, so media with equal artwork values share one
     * cached image and owner set.
     */
    private static String createSymbolicName(Media media, ArtworkType type) {
        return "emmi.cover." + type.toString() + "." + media.getArtwork();
    }

    /**
     * Returns a BufferedImage created from the artwork-cache.
     * Returns null if no cover was found
     */
    private static BufferedImage findCover(Media media, ArtworkType type) {
        BufferedImage image = null;
        // Returns null when no cached artwork exists, when decoding throws (logged), or when
        // ImageIO.read finds no reader for the bytes.
        MediaArtwork artwork = ArtworkReader.readArtworkCache(media, type);
        if (artwork != null) {
            ByteArrayInputStream bis = null;
            try {
                bis = new ByteArrayInputStream(artwork.getPictureData());
                image = ImageIO.read(bis);
            } catch (Exception e) {
                LOG.error("Can't create BufferedImage from artwork-cache: " + type + " with checksum: " + media.getArtwork(), e);
            } finally {
                FileIO.close(bis);
            }
        } else {
            if (LOG.isInfoEnabled()) {
                LOG.info("can't find cover for media: " + media.getMediaID() + " album: " + media.getAlbum());
            }
        }
        return image;
    }
}
