/*
 * Replaces all pictures in an audio file with one front cover built from the given bytes and MIME
 * type. MP3 files use their ID3v2 tag from MetadataHelper; other formats use the file's tag, which
 * is created when missing. Any failure is logged and rethrown as a MediaWriterException with the
 * original cause.
 */
package net.sf.brarevel.io;

import org.apache.log4j.Logger;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

/**
 * Replaces the artwork of an audio file by a new front cover.
 */
public final class ArtworkWriter {

	private static final Logger LOG = Logger.getLogger(ArtworkWriter.class);

	private ArtworkWriter() {
	}

	public static void updateArtwork(String fileName, byte[] data, String mimeType) throws MediaWriterException {
		try {
			AudioFile audioFile = MetadataHelper.readAudioFile(fileName);
			Tag tag = audioFile instanceof MP3File ? MetadataHelper.getID3v2Tag((MP3File) audioFile)
					: audioFile.getTagOrCreateAndSetDefault();
			Artwork artwork = ArtworkFactory.getNew();
			artwork.setBinaryData(data);
			artwork.setMimeType(mimeType);
			// picture type 3 is the front cover
			artwork.setPictureType(3);
			artwork.setImageFromData();
			// Deleting the artwork fields first leaves the new cover as the only picture, rather
			// than adding it beside the old ones.
			tag.deleteArtworkField();
			tag.setField(artwork);
			// Writes the changed tag back into the file.
			audioFile.commit();
		} catch (Exception e) {
			LOG.error("cannot write artwork to file: " + fileName, e);
			throw new MediaWriterException("cannot write artwork", e);
		}
	}
}
