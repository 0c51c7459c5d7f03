/*
 * Lists the rows of a media properties view: getLabel gives each constant a localized caption, and
 * getValueFromMedia reads the matching field of a Media object as display text. Dates, booleans,
 * playtimes, sizes and counts pass through EmmiFormatter, while plain text fields such as title or
 * codec are returned exactly as Media supplies them. Both methods switch over the same constants,
 * so a new property needs a case in each.
 */
package net.sf.brarevel.core.enumtypes;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.util.EmmiFormatter;

public enum PropertiesType {
	MEDIAID(0), FILENAME(1), SIZE(2), FORMAT(3), CODEC(4), CHANNELS(5), ID3(6), ENCODER(7), BITRATE(8), SAMPLINGRATE(9), TIME(10), ADDED(11), LASTMODIFIED(12), LASTPLAYED(13), PLAYCOUNT(14), TITLE(15), ARTIST(16), ALBUM(17), ALBUMARTIST(18), COMPOSER(19), YEAR(
			20), RELEASEDATE(21), GENRE(22), TRACK(23), DISC(24), COMMENT(25), RATING(26), LANGUAGE(27), COMPILATION(28), MEDIAKIND(29), SAVETIMEPOSITION(30), TIMEPOSITION(31), STARTTIMEPOSITION(32), STOPTIMEPOSITION(33), VOLUMEMODIFICATION(
			34), RANDOMSKIP(35), UNINTERRUPTIBLEALBUM(36), GAPS(37), LASTSYNC(38);

	private int value;

	private PropertiesType(int value) {
		this.value = value;
	}

	/**
	 * The label starts empty, so the default branch yields empty text rather than null.
	 */
	public String getLabel() {
		String label = "";
		switch (this) {
			// Keys are shared with ColumnType.getTitle for the same fields, e.g. "0067" for ADDED
			// and "0011" for ALBUM, so the properties view and the table headers show the same
			// wording.
			case ADDED:
				label = ResourceBundle.get("0067");
				break;
			case ALBUM:
				label = ResourceBundle.get("0011");
				break;
			case ALBUMARTIST:
				label = ResourceBundle.get("0012");
				break;
			case ARTIST:
				label = ResourceBundle.get("0010");
				break;
			case BITRATE:
				label = ResourceBundle.get("0007");
				break;
			case CHANNELS:
				label = ResourceBundle.get("0100");
				break;
			case CODEC:
				label = ResourceBundle.get("0099");
				break;
			case COMMENT:
				label = ResourceBundle.get("0018");
				break;
			case COMPILATION:
				label = ResourceBundle.get("0090");
				break;
			case COMPOSER:
				label = ResourceBundle.get("0013");
				break;
			case DISC:
				label = ResourceBundle.get("0017");
				break;
			case ENCODER:
				label = ResourceBundle.get("0102");
				break;
			case FILENAME:
				label = ResourceBundle.get("0004");
				break;
			case FORMAT:
				label = ResourceBundle.get("0006");
				break;
			case GENRE:
				label = ResourceBundle.get("0015");
				break;
			case ID3:
				label = ResourceBundle.get("0101");
				break;
			case LANGUAGE:
				label = ResourceBundle.get("0019");
				break;
			case LASTMODIFIED:
				label = ResourceBundle.get("0066");
				break;
			case LASTPLAYED:
				label = ResourceBundle.get("0065");
				break;
			case MEDIAID:
				label = ResourceBundle.get("0061");
				break;
			case PLAYCOUNT:
				label = ResourceBundle.get("0064");
				break;
			case RATING:
				label = ResourceBundle.get("0076");
				break;
			case RELEASEDATE:
				label = ResourceBundle.get("0077");
				break;
			case SAMPLINGRATE:
				label = ResourceBundle.get("0103");
				break;
			case SIZE:
				label = ResourceBundle.get("0005");
				break;
			case TIME:
				label = ResourceBundle.get("0008");
				break;
			case TITLE:
				label = ResourceBundle.get("0009");
				break;
			case TRACK:
				label = ResourceBundle.get("0016");
				break;
			case YEAR:
				label = ResourceBundle.get("0014");
				break;
			case MEDIAKIND:
				label = ResourceBundle.get("0091");
				break;
			case SAVETIMEPOSITION:
				label = ResourceBundle.get("0092");
				break;
			case TIMEPOSITION:
				label = ResourceBundle.get("0096");
				break;
			case STARTTIMEPOSITION:
				label = ResourceBundle.get("0065");
				break;
			case STOPTIMEPOSITION:
				label = ResourceBundle.get("0098");
				break;
			case VOLUMEMODIFICATION:
				label = ResourceBundle.get("0095");
				break;
			case RANDOMSKIP:
				label = ResourceBundle.get("0093");
				break;
			case UNINTERRUPTIBLEALBUM:
				label = ResourceBundle.get("0094");
				break;
			case GAPS:
				label = ResourceBundle.get("0225");
				break;
			case LASTSYNC:
				label = ResourceBundle.get("0242");
				break;

			default:
				break;
		}
		return label;
	}

	/**
	 * Each constant's branch calls methods on media, so a null media throws a
	 * NullPointerException. The result starts empty, and the default branch leaves it that way.
	 */
	public String getValueFromMedia(Media media) {
		String label = "";
		switch (this) {
			case ADDED:
				// ADDED, LASTMODIFIED and LASTPLAYED are rendered with formatTimestamp, whereas
				// RELEASEDATE and LASTSYNC use formatDate.
				label = EmmiFormatter.formatTimestamp(media.getAdded());
				break;
			case ALBUM:
				label = media.getAlbum();
				break;
			case ALBUMARTIST:
				label = media.getAlbumArtist();
				break;
			case ARTIST:
				label = media.getArtist();
				break;
			case BITRATE:
				label = media.getBitrate();
				break;
			case CHANNELS:
				label = media.getChannels();
				break;
			case CODEC:
				label = media.getCodec();
				break;
			case COMMENT:
				label = media.getComment();
				break;
			case COMPILATION:
				label = EmmiFormatter.formatBoolean(media.isCompilation());
				break;
			case COMPOSER:
				label = media.getComposer();
				break;
			case DISC:
				// Disc number and disc total are combined into one string, with 1 as the last
				// argument, while TRACK passes 2.
				label = EmmiFormatter.formatNumber(media.getDisc(), media.getDiscTotal(), 1);
				break;
			case ENCODER:
				label = media.getEncoder();
				break;
			case FILENAME:
				label = media.getFileName();
				break;
			case FORMAT:
				label = media.getAudioFormat();
				break;
			case GENRE:
				label = EmmiFormatter.formatGenre(media.getGenre());
				break;
			case ID3:
				label = media.getID3Versions();
				break;
			case LANGUAGE:
				label = EmmiFormatter.formatLanguage(media.getLanguage());
				break;
			case LASTMODIFIED:
				label = EmmiFormatter.formatTimestamp(media.getLastModified());
				break;
			case LASTPLAYED:
				label = EmmiFormatter.formatTimestamp(media.getLastPlayed());
				break;
			case MEDIAID:
				// Concatenating with an empty string turns the returned value into its text form;
				// the same is done for play count, rating and year.
				label = "" + media.getMediaID();
				break;
			case PLAYCOUNT:
				label = "" + media.getPlayCount();
				break;
			case RATING:
				// The rating is shown as its raw number, including the negative values
				// MonitoringType.MISSING_RATING looks for.
				label = "" + media.getRating();
				break;
			case RELEASEDATE:
				label = EmmiFormatter.formatDate(media.getReleaseDate());
				break;
			case SAMPLINGRATE:
				label = media.getSamplingRate();
				break;
			case SIZE:
				label = EmmiFormatter.formatFileSize(media.getFileSize());
				break;
			case TIME:
				label = EmmiFormatter.formatPlaytime(media.getTimeLength());
				break;
			case TITLE:
				label = media.getTitle();
				break;
			case TRACK:
				label = EmmiFormatter.formatNumber(media.getTrack(), media.getTrackTotal(), 2);
				break;
			case YEAR:
				label = "" + media.getYear();
				break;
			case MEDIAKIND:
				// Delegates to MediaKind.getLabel, so a NOT_SET kind renders as empty text.
				label = media.getMediaKind().getLabel();
				break;
			case SAVETIMEPOSITION:
				label = EmmiFormatter.formatBoolean(media.getSaveTimePosition());
				break;
			case TIMEPOSITION:
				// The stored time, start and stop positions are all shown in the same playtime
				// format as the track length.
				label = EmmiFormatter.formatPlaytime(media.getTimePosition());
				break;
			case STARTTIMEPOSITION:
				label = EmmiFormatter.formatPlaytime(media.getStartTimePosition());
				break;
			case STOPTIMEPOSITION:
				label = EmmiFormatter.formatPlaytime(media.getStopTimePosition());
				break;
			case VOLUMEMODIFICATION:
				// The volume modification is shown as a percentage through formatPercent.
				label = EmmiFormatter.formatPercent(media.getVolumeModification());
				break;
			case RANDOMSKIP:
				label = EmmiFormatter.formatBoolean(media.getSkipWhenShuffling());
				break;
			case UNINTERRUPTIBLEALBUM:
				// UNINTERRUPTIBLEALBUM is filled from getGappless, while the following GAPS case
				// takes getGaps unformatted.
				label = EmmiFormatter.formatBoolean(media.getGappless());
				break;
			case GAPS:
				label = media.getGaps();
				break;
			case LASTSYNC:
				// The last sync is shown as a date through formatDate, like the release date.
				label = EmmiFormatter.formatDate(media.getLastSync());
				break;
			default:
				break;
		}
		return label;
	}
}
