/*
 * Static helpers built on jaudiotagger that open audio files and translate their tags.
 * readAudioFile turns every library failure into a MediaReaderException, and readMetadata builds
 * on it to flatten a tag into Metadata id/text pairs. getID3v2Tag and getID3v1Tag fetch, convert
 * or create an ID3 tag and set it on an MP3File for editing. Genre and language text fields become
 * enum lists, with genre text passing through parseGenreToInt, extractGenreIDs and the lenient
 * parseInt.
 */
package net.sf.brarevel.io;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.enumtypes.LanguageType;

import org.apache.log4j.Logger;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.TagTextField;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.ID3v1Tag;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.reference.GenreTypes;

public final class MetadataHelper {

	private static Logger LOG = Logger.getLogger(MetadataHelper.class);

	public static final String TXXX_VOLUME_ADJUSTMENT = "Emmi Volume Adjustment";
	public static final String TXXX_MEDIA_KIND = "Emmi Media Kind";
	public static final String TXXX_SKIP_WHENN_SHUFFLING = "Emmi Skip When Shuffling";
	public static final String TXXX_REMEMBER_PLAYBACK_POSITION = "Emmi Remeber Playback Position";
	public static final String TXXX_START_TIME = "Emmi Start Time";
	public static final String TXXX_STOP_TIME = "Emmi Stop Time";
	public static final String TXXX_INSTRUMENTAL = "Emmi Instrumental";
	public static final String TXXX_MONITORING = "Emmi Monitoring";

	private MetadataHelper() {
	}

	/**
	 * Returns an ID3v2 tag in the version chosen by the EmmiSettings config, converting an
	 * existing tag or creating an empty one.
	 */
	public static AbstractID3v2Tag getID3v2Tag(MP3File mp3File) {
		AbstractID3v2Tag result = null;
		boolean id3v24 = EmmiSettings.getConfig().isID3v24();
		if (id3v24) {
			if (mp3File.hasID3v2Tag()) {
				result = mp3File.getID3v2TagAsv24();
			} else {
				result = new ID3v24Tag();
			}
		} else {
			if (mp3File.hasID3v2Tag()) {
				// An existing ID3v2.3 tag is reused as is; any other ID3v2 version is converted
				// through the ID3v23Tag copy constructor.
				if (mp3File.getID3v2Tag() instanceof ID3v23Tag) {
					result = (ID3v23Tag) mp3File.getID3v2Tag();
				} else {
					result = new ID3v23Tag(mp3File.getID3v2Tag());
				}
			} else {
				result = new ID3v23Tag();
			}
		}
		// Runs on every branch, so the file holds the very object returned even when it was just
		// created or converted.
		mp3File.setTag(result);
		return result;
	}

	/**
	 * Unlike getID3v2Tag, only a newly created tag is set on the file; an existing one is returned
	 * untouched.
	 */
	public static ID3v1Tag getID3v1Tag(MP3File mp3File) {
		ID3v1Tag result = null;
		if (mp3File.hasID3v1Tag()) {
			result = mp3File.getID3v1Tag();
		} else {
			result = new ID3v1Tag();
			mp3File.setTag(result);
		}
		return result;
	}

	/**
	 * Lists each field of the tag as a Metadata pair of field id and toString text; for MP3 files
	 * ID3v2 wins over ID3v1, and a null tag yields an empty list.
	 */
	public static List<Metadata> readMetadata(String fl) throws MediaReaderException {
		List<Metadata> result = new ArrayList<Metadata>();
		Tag jthTag = null;
		AudioFile audioFile = readAudioFile(fl);
		if (audioFile instanceof MP3File) {
			MP3File mp3 = (MP3File) audioFile;
			if (mp3.hasID3v2Tag()) {
				jthTag = mp3.getID3v2Tag();
			} else {
				jthTag = mp3.getID3v1Tag();
			}
		} else {
			jthTag = audioFile.getTag();
		}
		if (jthTag != null) {
			Iterator<TagField> i = jthTag.getFields();
			while (i.hasNext()) {
				TagField fld = i.next();
				result.add(new Metadata(fld.getId(), fld.toString()));
			}
		}
		return result;
	}

	/**
	 * Checks existence first so a missing path gets its own message, then each library exception
	 * is logged and rethrown as MediaReaderException with the cause attached.
	 */
	public static AudioFile readAudioFile(String file) throws MediaReaderException {
		AudioFile result = null;
		File f = new File(file);
		if (!f.exists()) {
			LOG.error("The file does not exists: " + file);
			throw new MediaReaderException("The file does not exists.");
		}
		try {
			result = AudioFileIO.read(f);
		} catch (CannotReadException ex) {
			LOG.error("Can't read the audiofile " + f.getAbsolutePath(), ex);
			throw new MediaReaderException("Can't read the audiofile, please check filesystem read permission.", ex);
		} catch (IOException ex) {
			LOG.error("An IO error occured while reading the audiofile " + f.getAbsolutePath(), ex);
			throw new MediaReaderException("An IO error occured while reading the audiofile.", ex);
		} catch (TagException ex) {
			LOG.error("An API error occured while reading the audiofile " + f.getAbsolutePath(), ex);
			throw new MediaReaderException("An API error occured while reading the audiofile.", ex);
		} catch (ReadOnlyFileException ex) {
			LOG.error("The audiofile is read only " + f.getAbsolutePath(), ex);
			throw new MediaReaderException("The audiofile is read only, please check the filesystem write permission.", ex);
		} catch (InvalidAudioFrameException ex) {
			LOG.error("Invalid audio frames detected while reading the audiofile " + f.getAbsolutePath(), ex);
			throw new MediaReaderException("Invalid audio frames detected while reading the audiofile.", ex);
		} catch (Exception ex) {
			LOG.error("An API error occured while reading the audiofile " + f.getAbsolutePath(), ex);
			throw new MediaReaderException("An API error occured while reading the audiofile.", ex);
		}
		return result;
	}

	/**
	 * Numeric forms such as "(17)(24)" or "17", or a name jaudiotagger knows, map by id; other
	 * text goes through GenreType.getGenreByString. Duplicates are dropped keeping first order.
	 * Every field is cast to TagTextField, so other field types throw ClassCastException.
	 */
	public static List<GenreType> toGenreList(String candidate, List<TagField> genres) {
		List<GenreType> resultGenreList = new ArrayList<GenreType>();
		for (TagField f : genres) {
			TagTextField tf = (TagTextField) f;
			String genre = tf.getContent();
			List<Integer> intGenres = parseGenreToInt(genre);
			List<GenreType> translatedList = null;
			if (intGenres.isEmpty()) {
				translatedList = GenreType.getGenreByString(genre);
			} else {
				translatedList = new ArrayList<GenreType>();
				for (Integer i : intGenres) {
					translatedList.add(GenreType.getGenreTypeByIntValue(i));
				}
			}
			if (!translatedList.isEmpty()) {
				for (GenreType gt : translatedList) {
					if (!resultGenreList.contains(gt)) {
						resultGenreList.add(gt);
					}
				}
			} else {
				LOG.warn("invalid id3 genre (" + genre + ") found in file " + candidate);
			}
		}
		// Non-empty input that matched nothing becomes a single UNKNOWN entry, whereas empty input
		// stays an empty list.
		if (!genres.isEmpty() && resultGenreList.isEmpty()) {
			resultGenreList.add(GenreType.UNKNOWN);
			LOG.warn("no valid id3 genre found in file " + candidate);
		}
		return resultGenreList;
	}

	/**
	 * Returns null only when genres is empty, because otherwise toGenreList puts at least UNKNOWN
	 * in the list.
	 */
	public static GenreType getFirstGenre(String candidate, List<TagField> genres) {
		List<GenreType> tmp = toGenreList(candidate, genres);
		if (tmp != null && !tmp.isEmpty()) {
			return tmp.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Reads each field as a run of three-letter codes: "abcdefgh" is looked up as "abc" and "def",
	 * and the leftover "gh" is ignored. Unknown codes are logged with the whole field text; unlike
	 * genres there is no UNKNOWN fallback, so the list can be empty.
	 */
	public static List<LanguageType> toLanguaeList(String candidate, List<TagField> langs) {
		List<LanguageType> resultLangList = new ArrayList<LanguageType>();
		for (TagField f : langs) {
			TagTextField tf = (TagTextField) f;
			String lang = tf.getContent();
			for (int i = 0; i + 3 <= lang.length(); i += 3) {
				LanguageType lt = LanguageType.getFirstLanguageByString(lang.substring(i, i + 3));
				if (lt != null) {
					if (!resultLangList.contains(lt)) {
						resultLangList.add(lt);
					}
				} else {
					LOG.warn("invalid language (" + lang + ") found in file " + candidate);
				}
			}
		}
		if (!langs.isEmpty() && resultLangList.isEmpty()) {
			LOG.warn("no valid language found in file " + candidate);
		}
		return resultLangList;
	}

	/**
	 * Returns null when no code in langs matched, including when langs is empty.
	 */
	public static LanguageType getFirstLanguage(String candidate, List<TagField> langs) {
		List<LanguageType> tmp = toLanguaeList(candidate, langs);
		if (tmp != null && !tmp.isEmpty()) {
			return tmp.get(0);
		} else {
			return null;
		}
	}

	/**
	 * Tries the bracketed or plain numeric forms first and falls back to jaudiotagger's genre-name
	 * table only when they give nothing; an unmatched name leaves the list empty.
	 */
	public static List<Integer> parseGenreToInt(String s) {
		List<Integer> result = extractGenreIDs(s);
		if (result.isEmpty()) {
			Integer i = GenreTypes.getInstanceOf().getIdForName(s);
			if (i != null) {
				result.add(i);
			}
		}
		return result;
	}

	/**
	 * Null, blank, the literal text "null" or anything Integer.parseInt rejects returns
	 * defaultVal; surrounding spaces are trimmed, so " 42 " gives 42.
	 */
	public static int parseInt(String s, int defaultVal) {
		if (s == null) {
			return defaultVal;
		}
		s = s.trim();
		if (s.length() == 0 || "null".equals(s)) {
			return defaultVal;
		}
		try {
			return Integer.parseInt(s);
		} catch (Exception ex) {
			return defaultVal;
		}
	}

	/**
	 * With -1 as default, a failed parse cannot be told apart from the input "-1";
	 * parseLong(String) has the same ambiguity.
	 */
	public static int parseInt(String s) {
		return parseInt(s, -1);
	}

	public static long parseLong(String s, long defaultVal) {
		if (s == null) {
			return defaultVal;
		}
		s = s.trim();
		if (s.length() == 0 || "null".equals(s)) {
			return defaultVal;
		}
		try {
			return Long.parseLong(s);
		} catch (Exception ex) {
			return defaultVal;
		}
	}

	public static long parseLong(String s) {
		return parseLong(s, -1L);
	}

	private static List<Integer> extractGenreIDs(String genre) {
		List<Integer> result = new ArrayList<Integer>();
		// Accepts only a string made entirely of "(n)" groups of 1 to 3 digits; "(17)(24)" splits
		// on ")" into "(17" and "(24", and substring(1) strips the bracket to give 17 and 24.
		if (genre.matches("(\\([0-9]{1,3}\\))+")) {
			StringTokenizer st = new StringTokenizer(genre, ")");
			while (st.hasMoreTokens()) {
				String t = st.nextToken();
				int intGenre = parseInt(t.substring(1), -1);
				if (intGenre != -1) {
					result.add(intGenre);
				}
			}
		} else {
			// Otherwise the whole string must be a plain integer; since -1 marks failure, an input
			// of "-1" gives an empty list.
			int i = parseInt(genre, -1);
			if (i != -1) {
				result.add(i);
			}
		}
		return result;
	}
	
	/**
	 * Builds a label such as "ID3v1.1 + " followed by the ID3v2 tag's identifier; the v1 part is a
	 * fixed text, and a file with neither tag gives an empty string.
	 */
	public static String createID3VersionsString(MP3File audioFile) {
		StringBuilder buffer = new StringBuilder();		
		if (audioFile.hasID3v1Tag()) {
			buffer.append("ID3v1.1");
		}
        if (audioFile.hasID3v2Tag()) {
        	if (buffer.length()>0) {
        		buffer.append(" + ");
        	}
        	buffer.append(audioFile.getID3v2Tag().getIdentifier());
        }
        return buffer.toString();
	}

}
