/*
 * Writes a Media record's metadata back into its audio file's tag, then stores the record in the
 * media database inside one manually committed transaction. updateMediaFile turns auto-commit off
 * and refreshes the lyrics from the database. It then loads the file and passes MP3 files to an
 * ID3v1/ID3v2 path and every other format to a generic tag path. Both paths log each field change
 * or field error in an UpdateHistory, and a shared comparison helper skips values that are already
 * equal. The file is committed only when the history holds change events; afterwards the database
 * row is updated and committed, and a failed file write or row update rolls back and raises
 * MediaWriterException.
 */
package net.sf.brarevel.io;

import java.io.File;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.lyric.Lyrics;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.gui.dialog.validator.PercentValidator;
import net.sf.brarevel.io.util.RatingConverter;

import org.apache.log4j.Logger;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.id3.AbstractID3v2Frame;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.ID3v1Tag;
import org.jaudiotagger.tag.id3.ID3v23Frame;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.id3.ID3v24Frame;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.id3.framebody.FrameBodyPCNT;
import org.jaudiotagger.tag.id3.framebody.FrameBodyPOPM;
import org.jaudiotagger.tag.id3.framebody.FrameBodyTCON;
import org.jaudiotagger.tag.id3.framebody.FrameBodyTDAT;
import org.jaudiotagger.tag.id3.framebody.FrameBodyTDRL;
import org.jaudiotagger.tag.id3.framebody.FrameBodyTXXX;

/**
 * Static-only utility; the private constructor keeps it from being instantiated.
 */
public final class MediaWriter {

	private static Logger LOG = Logger.getLogger(MediaWriter.class);

	private MediaWriter() {
	}

	/**
	 * Updates a meta tag of an media file.
	 * @param media the media object
	 * @return a update history
	 */
	public static final UpdateHistory updateMediaFile(Media media)
	throws MediaWriterException {

		LOG.debug("updating metadata from file "+media.getFileName());
		try {
			// With auto-commit off, database writes made during this call wait for the commit or
			// rollback at the end. A failure here is only logged, and the update goes on.
			MediaDBHelper.setAutoCommit(false);
		} catch (MediaDBException e1) {
			LOG.error(e1);
		}

		// These sync fields change only the in-memory record; they reach the database through
		// MediaDBHelper.update below, which runs even when the file itself is unchanged.
		media.setUnsynchronized(false);
		media.setLastSync(new Timestamp(System.currentTimeMillis()));

		// lyrics from lyric data
		try {
			// Lyrics are copied in from their own database record so the LYRICS field can be
			// compared. When no record exists the value becomes empty, which makes updateTextField
			// delete an existing LYRICS field. When the read fails, media keeps its previous
			// lyrics.
			Lyrics lyric = MediaDBFinder.readLyric(media.getMediaID());
			if (lyric != null) {
				media.setLyrics(lyric.getText());
			} else {
				media.setLyrics("");
			}
		} catch (MediaDBException e1) {
			LOG.error("cannot read lyrics from database for media: "+media.getMediaID(), e1);
		}

		// audio file
		File file = new File(media.getFileName());
		// A missing file stops the call before any tag is built or any row is updated.
		if (! file.exists()) {
			LOG.error("The file does not exists: "+media.getFileName());
			throw new MediaWriterException("The file does not exists.");
		}

		AudioFile audioFile = null;
		try {
			audioFile = MetadataHelper.readAudioFile(media.getFileName());
		} catch (MediaReaderException e) {
			LOG.error("Can't read audio file", e);
			throw new MediaWriterException("Can't read audio file", e);
		}

		UpdateHistory history = null;
		try {
			// update tag
			if (audioFile instanceof MP3File) {
				history = updateWithMP3Tag((MP3File) audioFile, media);
			} else {
				history = updateWithGenericTag(audioFile, media);
			}
		} catch (Exception e) {
			LOG.error("cannot change meta tags "+file.getAbsolutePath(), e);
			throw new MediaWriterException("cannot change meta tags", e);
		}

		// write tag if changed
		if (history != null && history.changeEventCount() > 0) {

			try {
				audioFile.commit();
			} catch (CannotWriteException e) {
				LOG.error("cannot write to audiofile "+file.getAbsolutePath(), e);
				// Rollback errors are swallowed so that the caller receives the original write
				// exception.
				try {MediaDBHelper.rollback();} catch (MediaDBException e2) {}
				throw new MediaWriterException("cannot write to audiofile", e);
			} catch (Exception e) {
				LOG.error("An API error occured while updating the audiofile "+file.getAbsolutePath(), e);
				try {MediaDBHelper.rollback();} catch (MediaDBException e2) {}
				throw new MediaWriterException("An API error occured while updating the audiofile.", e);
			}

			// update ID3 version string
			if (audioFile instanceof MP3File) {
				// The version string is recomputed after the commit so it describes the tags
				// actually written to the file.
				String id3Version = MetadataHelper.createID3VersionsString((MP3File) audioFile);
				media.setID3Versions(id3Version);
			}
		} else {
			LOG.debug("no changes in audiofile "+file.getAbsolutePath());
		}

		// update db
		try {
			// The row is updated on every successful pass, whether or not the file changed, so the
			// sync flag, timestamp and any merged play count are stored.
			MediaDBHelper.update(media);
		} catch (MediaDBException e) {
			LOG.error("Cannot update mediadb entry from file: "+file.getAbsolutePath(), e);
			try {MediaDBHelper.rollback();} catch (MediaDBException e2) {}
			throw new MediaWriterException("Cannot update Mediadb Entry!", e);
		}

		try {
			// A commit failure is only logged, and the history is still returned to the caller.
			MediaDBHelper.commit();
		} catch (MediaDBException e) {
			LOG.error(e);
		}

		return history;
	}

	/**
	 * Builds the tag for non-MP3 formats through the format-neutral FieldKey API, using one
	 * updateTextField call per field. The tag is created if the file has none.
	 */
	private static final UpdateHistory updateWithGenericTag(AudioFile file, Media media) {

		UpdateHistory history = new UpdateHistory(media.getFileName(), media.getMediaID());
		Tag tag = file.getTagOrCreateAndSetDefault();

		updateTextField(history, tag, FieldKey.TITLE, media.getTitle());
		updateTextField(history, tag, FieldKey.ARTIST,        media.getArtist());
		updateTextField(history, tag, FieldKey.ALBUM,  media.getAlbum());
		updateTextField(history, tag, FieldKey.ALBUM_ARTIST, media.getAlbumArtist());
		// A year of 0 or less becomes empty, so any existing YEAR field is deleted.
		updateTextField(history, tag, FieldKey.YEAR,  media.getYear() > 0 ? ""+media.getYear() : "");
		updateTextField(history, tag, FieldKey.COMMENT, media.getComment());
		updateTextField(history, tag, FieldKey.COMPOSER,media.getComposer());
		// A value of -1 means unknown, and the field is left as it is. A value of 0 turns into ""
		// through trackToString and deletes the field; a value of 5 is written as "5".
		if (media.getTrack() > -1)
			updateTextField(history, tag, FieldKey.TRACK,      trackToString(media.getTrack()));
		if (media.getTrackTotal() > -1)
			updateTextField(history, tag, FieldKey.TRACK_TOTAL,trackToString(media.getTrackTotal()));
		if (media.getDisc() > -1)
			updateTextField(history, tag, FieldKey.DISC_NO,    trackToString(media.getDisc()));
		if (media.getDiscTotal() > -1)
			updateTextField(history, tag, FieldKey.DISC_TOTAL, trackToString(media.getDiscTotal()));
		updateTextField(history, tag, FieldKey.LYRICS, media.getLyrics());
		// The compilation flag always has a value ("1" or "0"), so this field is set but never
		// deleted.
		updateTextField(history, tag, FieldKey.IS_COMPILATION, media.isCompilation() ? "1" : "0");
		updateTextField(history, tag, FieldKey.LANGUAGE, media.getLanguage() != null ? media.getLanguage().toString() : "");

		// A null or UNKNOWN genre gives an empty value, which deletes the GENRE field.
		if (media.getGenre() != null && media.getGenre() != GenreType.UNKNOWN) {
			updateTextField(history, tag, FieldKey.GENRE, media.getGenre().getFirstLabel());
		} else {
			updateTextField(history, tag, FieldKey.GENRE, "");
		}

		// A rating of -1 leaves the field untouched; any other rating is converted for the file's
		// audio format before it is written.
		if (media.getRating() > -1) {
			RatingConverter rc = new RatingConverter();
			updateTextField(history, tag, FieldKey.RATING, rc.out(media.getAudioFormatType(), media.getRating())+"");
		}

		return history;
	}

	/**
	 * Compares the tag's first value for fieldKey with newValue and records each write, deletion
	 * or failure in history. The old value is trimmed, and a blank value or the text "null" counts
	 * as absent; a read failure also counts as absent. Example: old " Rock " becomes "Rock", so a
	 * new value of "Rock" causes no write. newValue must not be null, because a null ends up in
	 * the catch and is recorded as an error.
	 */
	private static void updateTextField(UpdateHistory history, Tag tag, FieldKey fieldKey, String newValue) {
		String oldValue = null;

		try {
			oldValue = tag.getFirst(fieldKey);

			// the returned value may be empty or the text "null"
			if (oldValue != null) {
				oldValue = oldValue.trim();
				if ("null".equals(oldValue) || oldValue.length() == 0)
					oldValue = null;
			}
		} catch (Exception ignore) {}

		try {

			if (newValue.length() == 0) {
				//  delete tag
				if (oldValue != null) {
					tag.deleteField(fieldKey);
					// A deletion is recorded with an empty new value and the previous text as the
					// old value.
					history.addChange(fieldKey.toString(), newValue, oldValue);
				}

			} else {

				if (oldValue == null || ! oldValue.equals(newValue)) {
					tag.setField(fieldKey, newValue);
					history.addChange(fieldKey.toString(), newValue, oldValue);
				}
			}
		} catch (Exception e) {
			LOG.error("can't set "+fieldKey+" in file "+history.fileName, e);
			history.addError(fieldKey.toString(), newValue, oldValue, e.getMessage());
		}
	}

	/**
	 * Turns a positive number into its text and anything else into "", which callers use to delete
	 * the field; 3 becomes "3" and 0 becomes "".
	 */
	private static String trackToString(final int track) {
		return track > 0 ? ""+track : "";
	}

	/**
	 * Builds the ID3 tags of an MP3 file. ID3v2 fields go through updateTextField and the frame
	 * helpers, which write to the history. ID3v1 values are set directly and never recorded, so
	 * they reach disk only when an ID3v2 change causes the commit.
	 */
	private static final UpdateHistory updateWithMP3Tag(MP3File file, Media media) {

		UpdateHistory history = new UpdateHistory(media.getFileName(), media.getMediaID());
		
		ID3v1Tag v1tag = MetadataHelper.getID3v1Tag(file); 
		AbstractID3v2Tag v2tag = MetadataHelper.getID3v2Tag(file); 

		// standard fields
		updateTextField(history, v2tag, FieldKey.TITLE, media.getTitle());
		v1tag.setTitle(media.getTitle());
		updateTextField(history, v2tag, FieldKey.ARTIST, media.getArtist());
		v1tag.setArtist(media.getArtist());
		updateTextField(history, v2tag, FieldKey.ALBUM, media.getAlbum());
		v1tag.setAlbum(media.getAlbum());
		updateTextField(history, v2tag, FieldKey.ALBUM_ARTIST, media.getAlbumArtist());
		
		updateTextField(history, v2tag, FieldKey.YEAR, media.getYear() > 0 ? "" + media.getYear() : "");
		v1tag.setYear(media.getYear() > 0 ? "" + media.getYear() : "");
		
		updateTextField(history, v2tag, FieldKey.COMMENT, media.getComment());
		v1tag.setComment(media.getComment());
		updateTextField(history, v2tag, FieldKey.COMPOSER, media.getComposer());
		
		if (media.getTrack() > -1) {
			updateTextField(history, v2tag, FieldKey.TRACK, trackToString(media.getTrack()));
			try {
				// Exceptions from the ID3v1 track setter are ignored, so a value it rejects leaves
				// the ID3v1 track unchanged.
				v1tag.setField(FieldKey.TRACK, trackToString(media.getTrack()));
			} catch (Exception ignore) {}
		}
		if (media.getTrackTotal() > -1)
			updateTextField(history, v2tag, FieldKey.TRACK_TOTAL, trackToString(media.getTrackTotal()));
		if (media.getDisc() > -1)
			updateTextField(history, v2tag, FieldKey.DISC_NO, trackToString(media.getDisc()));
		if (media.getDiscTotal() > -1)
			updateTextField(history, v2tag, FieldKey.DISC_TOTAL, trackToString(media.getDiscTotal()));
		updateTextField(history, v2tag, FieldKey.LYRICS, media.getLyrics());
		updateTextField(history, v2tag, FieldKey.IS_COMPILATION, media.isCompilation() ? "1" : "0");
		updateTextField(history, v2tag, FieldKey.LANGUAGE, media.getLanguage() != null ? media.getLanguage().toString() : "");

		// genre
		boolean validGenre = (media.getGenre() != null && media.getGenre() != GenreType.UNKNOWN);
		// The new genre list holds either no entry or one entry, and it is compared with the
		// genres parsed from the existing TCON frames. Only when the lists differ are the old
		// frames deleted and one new frame added.
		List<GenreType> newGenreList = new ArrayList<GenreType>();
		if (validGenre)
			newGenreList.add(media.getGenre());
		List<GenreType> oldGenreList = MetadataHelper.toGenreList(media.getFileName(), v2tag.getFields(FieldKey.GENRE));

		if (! newGenreList.equals(oldGenreList)) {

			try {
				if (! oldGenreList.isEmpty()) {
					v2tag.deleteField(FieldKey.GENRE);
					history.addChange("TCON", "delete fields", oldGenreList.toString());
				}
			} catch (KeyNotFoundException ignore) {}

			String genreText = createID3v2GenreText(media);
			if (validGenre && genreText.length() > 0) { 
				// The genre goes into TCON as its numeric code in parentheses; a genre whose int
				// value is 17 is written as "(17)".
				AbstractID3v2Frame frame = v2tag.createFrame("TCON");
				final FrameBodyTCON tcon = (FrameBodyTCON) frame.getBody();
				tcon.setText(genreText);

				try {
					v2tag.addField(frame);
					history.addChange("TCON", genreText, oldGenreList.toString());
				} catch (FieldDataInvalidException e) {
					LOG.error("can't set TCON in file "+media.getFileName(), e);
					history.addError("TCON", genreText, oldGenreList.toString(), e.getMessage());
				}
			}
		}

		// 255: no genre in ID3v1
		if (! validGenre) {
			v1tag.setGenre("255");
		} else {
			v1tag.setGenre(media.getGenre().getFirstLabel());
		}

		// release date
		if (v2tag instanceof ID3v23Tag) {
			ID3v23Tag id3v23tag = (ID3v23Tag) v2tag;
			updateID3v23ReleaseDate(history, media, id3v23tag);

		} else {
			ID3v24Tag id3v24tag = (ID3v24Tag) v2tag;
			updateID3v24ReleaseDate(history, media, id3v24tag);
		}

		// rating
		if (media.getRating() > -1)
			updateID3v2Rating(history, media, v2tag);

		// play count
		updateID3v2PlayCounter(history, media, v2tag);

		// user fields
		updateTXXX(history, v2tag, "Emmi Media Kind", ""+media.getMediaKind().getIntValue());
		updateTXXX(history, v2tag, "Emmi Skip When Shuffling", ""+(media.isSkipWhenShuffling() ? 1 : 0));
		updateTXXX(history, v2tag, "Emmi Remeber Playback Position", ""+(media.isSaveTimePosition() ? 1 : 0));
		updateTXXX(history, v2tag, "Emmi Start Time", ""+media.getStartTimePosition());
		updateTXXX(history, v2tag, "Emmi Stop Time", ""+media.getStopTimePosition());
		updateTXXX(history, v2tag, "Emmi Volume Adjustment", PercentValidator.createText(media.getVolumeModification()));
		updateTXXX(history, v2tag, "Emmi Instrumental", ""+(media.isInstrumental() ? 1 : 0));
		updateTXXX(history, v2tag, "Emmi Monitoring", ""+(media.isMonitoring() ? 1 : 0));

		return history;
	}

	/**
	 * Wraps the genre's integer code in parentheses. The caller checks validGenre before using the
	 * result.
	 */
	private static String createID3v2GenreText(Media media) {
		StringBuilder buffer = new StringBuilder();
		buffer.append("("+media.getGenre().getIntValue());
		buffer.append(")");

		return buffer.toString();
	}

	/**
	 * Formats the date as four-digit year, month and day separated by hyphens, using a fixed
	 * locale so the digits do not depend on the platform default.
	 */
	private static String createID3v24DateText(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
		return sdf.format(date);
	}

	/**
	 * Writes the TDRL frame only when media has a release date; a null date leaves any existing
	 * frame as it is. An existing frame is changed only when its text differs from the formatted
	 * date, and a missing frame is created and added.
	 */
	private static void updateID3v24ReleaseDate(UpdateHistory history, Media media, ID3v24Tag tag) {

		ID3v24Frame frame = (ID3v24Frame) tag.getFirstField("TDRL");
		if (media.getReleaseDate() != null) {
			if (frame != null) {
				final FrameBodyTDRL tdrl = (FrameBodyTDRL) frame.getBody();
				
				String date = createID3v24DateText(media.getReleaseDate());
				if (! date.equals(tdrl.getObjectValue("Text"))) {
					history.addChange("TDRL", date, ""+tdrl.getObjectValue("Text"));
					tdrl.setObjectValue("Text", date);
				}
			} else {
				String date = createID3v24DateText(media.getReleaseDate());
				
				// new
				frame = new ID3v24Frame("TDRL");
				final FrameBodyTDRL tdrl = (FrameBodyTDRL) frame.getBody();
				tdrl.setObjectValue("Text", date);
				try {
					tag.addField(frame);
					history.addChange("TDRL", date, null);
				} catch (FieldDataInvalidException e) {
					history.addError("TDRL", date, null, e.getMessage());
				}
			}
		}
	}

	// TDAT holds day and month only
	private static String createID3v23DateText(Date date) {
		// Formats the date as a two-digit day followed by a two-digit month, four digits in all.
		SimpleDateFormat sdf = new SimpleDateFormat("ddMM", Locale.UK);
		return sdf.format(date);
	}

	/**
	 * Works like updateID3v24ReleaseDate, but on TDAT with day and month only. The year is handled
	 * separately through the YEAR field.
	 */
	private static void updateID3v23ReleaseDate(UpdateHistory history, Media media, ID3v23Tag tag) {

		ID3v23Frame frame = (ID3v23Frame) tag.getFirstField("TDAT");
		if (media.getReleaseDate() != null) {
			if (frame != null) {
				final FrameBodyTDAT tdat = (FrameBodyTDAT) frame.getBody();
				
				String date = createID3v23DateText(media.getReleaseDate());
				if (! date.equals(tdat.getObjectValue("Text"))) {
					history.addChange("TDAT", date, ""+tdat.getObjectValue("Text"));
					tdat.setObjectValue("Text", date);
				}
			} else {
				String date = createID3v23DateText(media.getReleaseDate());
				
				// new
				frame = new ID3v23Frame("TDAT");
				final FrameBodyTDAT tdat = (FrameBodyTDAT) frame.getBody();
				tdat.setObjectValue("Text", date);
				try {
					tag.addField(frame);
					history.addChange("TDAT", date, null);
				} catch (FieldDataInvalidException e) {
					history.addError("TDAT", date, null, e.getMessage());
				}
			}
		}
	}

	/**
	 * Merges the play count between tag and database. A missing PCNT frame is created with the
	 * database count. When an existing frame differs, plays counted in the tag since the last sync
	 * are added to media; for example, tag 12, last sync 10 and media 11 give a difference of 2,
	 * so both media and the tag end at 13. A difference of zero or less lets the database count
	 * overwrite the tag.
	 */
	private static void updateID3v2PlayCounter(UpdateHistory history, Media media, AbstractID3v2Tag tag) {

		AbstractID3v2Frame frame = tag.getFirstField("PCNT");
		if (frame == null) {
			frame = tag.createFrame("PCNT");
			final FrameBodyPCNT pcnt = (FrameBodyPCNT) frame.getBody();
			pcnt.setCounter(media.getPlayCount());
			try {
				tag.addField(frame);
				history.addChange("PCNT", ""+media.getPlayCount(), null);
			} catch (FieldDataInvalidException e) {
				history.addError("PCNT", ""+media.getPlayCount(), null, e.getMessage());
			}
		} else {
			FrameBodyPCNT pcnt = (FrameBodyPCNT) frame.getBody();

			if (pcnt.getCounter() != media.getPlayCount()) {
				// update db if tag value is newer
				int diff = (int) pcnt.getCounter() - media.getPlayCountSync();
				if (diff > 0) {
					media.setPlayCount(media.getPlayCount() + diff);
				}

				history.addChange("PCNT", ""+media.getPlayCount(), ""+pcnt.getCounter());
				pcnt.setCounter(media.getPlayCount());
			}
		}

		// update sync flag
		media.setPlayCountSync(media.getPlayCount());
		// The synced count is stored on every call, whether or not the tag changed; a failure here
		// is only logged.
		try {
			MediaDBUpdater.updateSynchronizedPlayCounter(media.getMediaID(), media.getPlayCount());
		} catch (MediaDBException e) {
			LOG.error("can't update synchronized play counter", e);
		}
	}

	/**
	 * Sets the rating in the POPM frame whose owner matches the configured email, compared
	 * case-insensitively. An existing frame is updated only when its rating differs; without a
	 * matching frame a new POPM frame is added. When the tag reports no rating key, no rating is
	 * written at all.
	 */
	private static void updateID3v2Rating(UpdateHistory history, Media media, AbstractID3v2Tag tag) {

		String POPM_EMAIL = EmmiSettings.getConfig().getEmail();
		int rating = new RatingConverter().out(media.getAudioFormatType(), media.getRating());
		
		// find owner
		List<TagField> list = null;
		try {
			list = tag.getFields(FieldKey.RATING);
		} catch (KeyNotFoundException e) {
			return;
		}
	
		if (list != null && ! list.isEmpty()) {
			for (TagField tagField : list) {
				if (tagField instanceof AbstractID3v2Frame) {
					// Every RATING field that is an ID3v2 frame is cast to a POPM body.
					FrameBodyPOPM framePOPM = (FrameBodyPOPM) ((AbstractID3v2Frame) tagField).getBody();
					if (POPM_EMAIL.equalsIgnoreCase(framePOPM.getEmailToUser())) {
						// owner found
						if (framePOPM.getRating() != rating) {
							history.addChange("POPM", ""+rating, ""+framePOPM.getRating());
							framePOPM.setRating(rating);
							// The frame's counter is set to the current play count together with
							// the new rating.
							framePOPM.setCounter(media.getPlayCount());
						}
						return;
					}
				}
			}
		}

		// no entry found
		AbstractID3v2Frame frame = tag.createFrame("POPM");
		FrameBodyPOPM popm = (FrameBodyPOPM) frame.getBody();
		popm.setRating(rating);
		popm.setEmailToUser(POPM_EMAIL);

		try {
			tag.addField(frame);
			history.addChange("RATING", ""+rating, null);
		} catch (FieldDataInvalidException e) {
			LOG.error("can't set RATING in file "+history.fileName, e);
			history.addError("RATING", ""+rating, null, e.getMessage());
		}

	}

		
	/**
	 * Writes one TXXX user field identified by its description. The first frame whose description
	 * matches, ignoring case, is updated when its text differs from value exactly; otherwise a new
	 * TXXX frame is added. When the tag reports no TXXX key, nothing is written.
	 */
	private static void updateTXXX(UpdateHistory history, AbstractID3v2Tag tag, String description, String value) {
		
		List<TagField> list = null;
		try {
			list = tag.getFields("TXXX");
		} catch (KeyNotFoundException e) {
			return;
		}
		
		if (list != null && ! list.isEmpty()) {
			for (TagField tagField : list) {
				if (tagField instanceof AbstractID3v2Frame) {
					FrameBodyTXXX frameTXXX = (FrameBodyTXXX) ((AbstractID3v2Frame) tagField).getBody();
					if (description.equalsIgnoreCase(frameTXXX.getDescription())) {
						// matching description found
						if (! value.equals(frameTXXX.getText())) {
							history.addChange("TXXX:"+description, value, frameTXXX.getText());
							frameTXXX.setObjectValue("Text", value);
						}
						return;
					}
				}
			}
		}

		// no entry found : create new TXXX frame
		AbstractID3v2Frame frame = tag.createFrame("TXXX");
		final FrameBodyTXXX body = (FrameBodyTXXX) frame.getBody();
		body.setDescription(description);
		body.setObjectValue("Text", value);
		try {
			tag.addField(frame);
			history.addChange("TXXX:"+description, ""+value, null);
		} catch (FieldDataInvalidException e) {
			LOG.error("can't set TXXX:"+description+" in file "+history.fileName, e);
			history.addError("TXXX:"+description, value, null, e.getMessage());
		}
	}
}
