/*
 * Defines monitoring checks, each bundling a localized title, an SQL condition that selects
 * matching media, a complete SQL statement that counts them, and a list of column IDs for showing
 * the results. The select strings have no SELECT or FROM and some end in ORDER BY, so they only
 * work inside a surrounding query on the media table. The count strings, by contrast, are full
 * statements.
 */
package net.sf.brarevel.core.enumtypes;

import net.sf.brarevel.io.resource.ResourceBundle;

public enum MonitoringType {

	/**
	 * IDs 0 and 1 equal the MONITORING_TYPE values that the MISSING_MEDIA and MOVED_MEDIA queries
	 * filter on, so renumbering these constants would break those queries.
	 */
	MISSING_MEDIA(0), MOVED_MEDIA(1), INCOMPLETE_MEDIA(2), MISSING_COVER(3), MISSING_LYRICS(4), MISSING_RATING(5), ADDED(6), DUPLICATE_MEDIA(7), UNSYNCHRONIZED(8);

	private int id;

	MonitoringType(int id) {
		this.id = id;
	}

	/**
	 * Returns the int id widened to long.
	 */
	public long getID() {
		return this.id;
	}

	public String getTitle() {
		switch (this) {
			case ADDED:
				return ResourceBundle.get("0161");
			case DUPLICATE_MEDIA:
				return ResourceBundle.get("0165");
			case INCOMPLETE_MEDIA:
				return ResourceBundle.get("0158");
			case MISSING_COVER:
				return ResourceBundle.get("0159");
			case MISSING_LYRICS:
				return ResourceBundle.get("0160");
			case MISSING_MEDIA:
				return ResourceBundle.get("0156");
			case MISSING_RATING:
				return ResourceBundle.get("0164");
			case MOVED_MEDIA:
				return ResourceBundle.get("0157");
			case UNSYNCHRONIZED:
				return ResourceBundle.get("0241");
			default:
				return "";
		}
	}

	/**
	 * INCOMPLETE_MEDIA, MISSING_COVER, MISSING_LYRICS and MISSING_RATING all require
	 * SET_MONITORING = TRUE and META_MEDIA_KIND = 0, the code MediaKind.MUSIC carries.
	 * DUPLICATE_MEDIA needs only the monitoring flag, while ADDED, MISSING_MEDIA, MOVED_MEDIA and
	 * UNSYNCHRONIZED check neither.
	 */
	public String getSelectSQL() {
		switch (this) {
			case ADDED:
				// Matches media added within the last 14 days by the database clock, newest first.
				return "STAT_DATE_ADDED > (CURRENT_TIMESTAMP - 14 DAY) ORDER BY STAT_DATE_ADDED DESC";
			case MISSING_MEDIA:
				return "MEDIA_ID IN (SELECT MEDIA_ID FROM MONITORING WHERE MONITORING_TYPE = 0)";
			case MOVED_MEDIA:
				return "MEDIA_ID IN (SELECT MEDIA_ID FROM MONITORING WHERE MONITORING_TYPE = 1)";
			case INCOMPLETE_MEDIA:
				return "SET_MONITORING = TRUE AND META_INCOMPLETE = TRUE AND META_MEDIA_KIND = 0 ORDER BY STAT_DATE_ADDED DESC";
			case MISSING_COVER:
				// A cover counts as missing when the artwork id is either null or the marker 'NA'.
				return "SET_MONITORING = TRUE AND (FILE_ARTWORK_ID IS NULL OR FILE_ARTWORK_ID = 'NA') AND META_MEDIA_KIND = 0 ORDER BY META_ALBUM, META_DISC, META_TRACK";
			case MISSING_LYRICS:
				// Tracks flagged instrumental are skipped, and any track with at least one LYRICS
				// row counts as having lyrics.
				return "SET_INSTRUMENTAL = FALSE AND SET_MONITORING = TRUE AND MEDIA_ID NOT IN (SELECT MEDIA_ID FROM LYRICS) AND META_MEDIA_KIND = 0 ORDER BY STAT_DATE_ADDED DESC";
			case MISSING_RATING:
				// Only negative ratings match, and this list is sorted by date added ascending,
				// unlike the newest-first lists above.
				return "SET_MONITORING = TRUE AND META_RATING < 0 AND META_MEDIA_KIND = 0 ORDER BY STAT_DATE_ADDED";
			case DUPLICATE_MEDIA:
				// A track is listed when another row shares its file checksum, or shares its
				// artist and title pair. UNION merges both sets, so a track matching both tests
				// appears once.
				return "SET_MONITORING = TRUE AND MEDIA_ID IN(SELECT MEDIA_ID FROM MEDIA WHERE FILE_CHECKSUM IN (SELECT FILE_CHECKSUM FROM (SELECT COUNT(*) AS ANZ, FILE_CHECKSUM FROM MEDIA GROUP BY FILE_CHECKSUM) WHERE ANZ > 1) UNION SELECT MEDIA_ID FROM MEDIA WHERE (META_ARTIST, META_TITLE) IN ( SELECT META_ARTIST, META_TITLE FROM MEDIA GROUP BY META_ARTIST, META_TITLE HAVING COUNT(*) > 1) ) ORDER BY META_TITLE";
			case UNSYNCHRONIZED:
				return "UNSYNCHRONIZED = TRUE ORDER BY STAT_DATE_ADDED DESC";
			default:
				return "";
		}
	}

	/**
	 * Most counts repeat the select condition without its ORDER BY, so the two methods must change
	 * together. MISSING_MEDIA and MOVED_MEDIA, however, count MONITORING rows directly rather than
	 * MEDIA rows.
	 */
	public String getCountSQL() {
		switch (this) {
			case ADDED:
				return " SELECT COUNT (*) FROM MEDIA WHERE STAT_DATE_ADDED > (CURRENT_TIMESTAMP - 14 DAY)";
			case MISSING_MEDIA:
				return "SELECT COUNT (*) FROM MONITORING WHERE MONITORING_TYPE = 0";
			case MOVED_MEDIA:
				return "SELECT COUNT (*) FROM MONITORING WHERE MONITORING_TYPE = 1";
			case INCOMPLETE_MEDIA:
				return "SELECT COUNT (*) FROM MEDIA WHERE SET_MONITORING = TRUE AND META_INCOMPLETE = TRUE AND META_MEDIA_KIND = 0";
			case MISSING_COVER:
				return "SELECT COUNT (*) FROM MEDIA WHERE SET_MONITORING = TRUE AND (FILE_ARTWORK_ID IS NULL OR FILE_ARTWORK_ID = 'NA') AND META_MEDIA_KIND = 0";
			case MISSING_LYRICS:
				return "SELECT COUNT (*) FROM MEDIA WHERE SET_INSTRUMENTAL = FALSE AND SET_MONITORING = TRUE AND MEDIA_ID NOT IN (SELECT MEDIA_ID FROM LYRICS) AND META_MEDIA_KIND = 0";
			case MISSING_RATING:
				return "SELECT COUNT (*) FROM MEDIA WHERE SET_MONITORING = TRUE AND META_RATING < 0 AND META_MEDIA_KIND = 0";
			case DUPLICATE_MEDIA:
				return " SELECT COUNT (*) FROM MEDIA WHERE SET_MONITORING = TRUE AND MEDIA_ID IN(SELECT MEDIA_ID FROM MEDIA WHERE FILE_CHECKSUM IN (SELECT FILE_CHECKSUM FROM (SELECT COUNT(*) AS ANZ, FILE_CHECKSUM FROM MEDIA GROUP BY FILE_CHECKSUM) WHERE ANZ > 1) UNION SELECT MEDIA_ID FROM MEDIA WHERE (META_ARTIST, META_TITLE) IN ( SELECT META_ARTIST, META_TITLE FROM MEDIA GROUP BY META_ARTIST, META_TITLE HAVING COUNT(*) > 1) )";
			case UNSYNCHRONIZED:
				return " SELECT COUNT (*) FROM MEDIA WHERE UNSYNCHRONIZED = TRUE";
			default:
				return "";
		}
	}

	/**
	 * Comma-separated ColumnType IDs in display order. MISSING_RATING puts RATING (8) where the
	 * others show ADDED (20), and the metadata and unsynchronized checks append GAPS (23).
	 */
	public String getColumnLayout() {
		switch (this) {
			case ADDED:
				return "2,20,3,4,5,6,7";
			case MISSING_MEDIA:
				return "2,20,3,4,5,6,7";
			case MOVED_MEDIA:
				return "2,20,3,4,5,6,7";
			case INCOMPLETE_MEDIA:
				return "2,20,3,4,5,6,7,23";
			case MISSING_COVER:
				return "2,20,3,4,5,6,7,23";
			case MISSING_LYRICS:
				return "2,20,3,4,5,6,7,23";
			case MISSING_RATING:
				return "2,8,3,4,5,6,7,23";
			case DUPLICATE_MEDIA:
				return "2,20,3,4,5,6,7";
			case UNSYNCHRONIZED:
				return "2,20,3,4,5,6,7,23";
			default:
				return "";
		}

	}
}
