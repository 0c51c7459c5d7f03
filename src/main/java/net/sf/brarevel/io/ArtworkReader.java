package net.sf.brarevel.io;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaArtwork;
import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBUpdater;

import org.apache.log4j.Logger;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

/**
 * Reads artwork: the original picture from an audio file, or the resized picture from the
 * artwork cache, filling the cache from the file when it is missing.
 */
public final class ArtworkReader {

	private static final Logger LOG = Logger.getLogger(ArtworkReader.class);

	private ArtworkReader() {
	}

	/**
	 * The file's front cover, else its first picture; null when it has none.
	 */
	public static MediaArtwork readOrginalSizeArtwork(String fileName) throws MediaReaderException {
		Artwork artwork = readPicture(fileName);
		if (artwork == null) {
			return null;
		}
		// The original picture is read from the file, so it carries no media id (0) and no type.
		return new MediaArtwork(0, null, artwork.getMimeType(), artwork.getBinaryData());
	}

	/**
	 * The cached picture of the media; null when it has no artwork ("NA"). A missing cache entry
	 * is created from the audio file and its key stored on the media and in the database. One
	 * thread at a time, so that none reads a cache file that another is still writing.
	 */
	public static synchronized MediaArtwork readArtworkCache(Media media, ArtworkType type) {
		String key = media.getArtwork();
		if (MediaArtwork.NO_ARTWORK.equals(key)) {
			return null;
		}
		try {
			// The cache is rebuilt when the media has no key yet or the file for the requested
			// type is missing.
			if (!media.isArtworkPresent() || !ArtworkResizer.createFile(key, type).exists()) {
				Artwork artwork = readPicture(media.getFileName());
				key = artwork == null ? null : ArtworkResizer.resizeImages(media.getFileName(), artwork.getBinaryData());
				if (key == null) {
					// A file with no readable picture stores NO_ARTWORK, so later calls return
					// null at once without reading the file again.
					key = MediaArtwork.NO_ARTWORK;
				}
				media.setArtwork(key);
				MediaDBUpdater.updateArtwork(media.getMediaID(), key);
				MediaDBHelper.commit();
				if (!media.isArtworkPresent()) {
					return null;
				}
			}
			File file = ArtworkResizer.createFile(key, type);
			// Cache files are always PNG, whatever the original format.
			return new MediaArtwork(media.getMediaID(), type, "image/png", Files.readAllBytes(file.toPath()));
		} catch (Exception e) {
			LOG.error("cannot read artwork of media: " + media.getMediaID(), e);
			return null;
		}
	}

	private static Artwork readPicture(String fileName) throws MediaReaderException {
		AudioFile audioFile = MetadataHelper.readAudioFile(fileName);
		// For MP3 files the ID3v2 tag is used when present, otherwise the file's default tag.
		Tag tag = audioFile instanceof MP3File && ((MP3File) audioFile).hasID3v2Tag()
				? ((MP3File) audioFile).getID3v2Tag() : audioFile.getTag();
		if (tag == null) {
			return null;
		}
		List<Artwork> list = tag.getArtworkList();
		for (Artwork artwork : list) {
			// picture type 3 is the front cover
			if (artwork.getPictureType() == 3) {
				return artwork;
			}
		}
		// Without a front cover the first picture is used; null when the tag has none.
		return list.isEmpty() ? null : list.get(0);
	}
}
