/*
 * Static helpers that each write one parameterized SQL statement against the media tables and pass
 * it, with its values in placeholder order, to MediaDBHelper.executeUpdate. Every method except
 * deleteMedia and updateMediaPath returns the row count that call yields. The methods keep no
 * state of their own and can be called in any order; database errors surface as MediaDBException.
 */
package net.sf.brarevel.db;

import net.sf.brarevel.core.enumtypes.MonitoringType;

/**
 * Update, insert and delete statements on the media database.
 * 
 */
public final class MediaDBUpdater {

	private MediaDBUpdater() {
		// only static methods used
	}

	public static void deleteMedia(long mediaID) throws MediaDBException {
		String sql = "DELETE FROM MEDIA WHERE MEDIA_ID = ?";
		// The row count from executeUpdate is dropped here, so a caller cannot tell whether any
		// media row matched.
		MediaDBHelper.executeUpdate(sql, new Object[] {mediaID});
	}

	public static int deletePlaylist(long playlistID) throws MediaDBException {
		String sql = "DELETE FROM PLAYLIST WHERE PLAYLIST_ID = ?";
		return MediaDBHelper.executeUpdate(sql, new Object[] {playlistID});
	}

	public static int deletePlaylistTracks(long playlistID) throws MediaDBException {
		// Removes only the playlist's content rows; deletePlaylist removes the PLAYLIST row
		// itself, so removing a whole playlist takes both calls.
		String sql = "DELETE FROM PLAYLIST_CONTENT WHERE PLAYLIST_ID = ?";
		return MediaDBHelper.executeUpdate(sql, new Object[] {playlistID});
	}

	public static int deleteMonitoring() throws MediaDBException {
		String sql = "DELETE FROM MONITORING";
		// The statement has no placeholders, so the value array is empty; every monitoring row is
		// deleted.
		return MediaDBHelper.executeUpdate(sql, new Object[] {});
	}

	public static int deleteRadio(long radioID) throws MediaDBException {
		String sql = "DELETE FROM RADIO WHERE RADIO_ID = ?";
		return MediaDBHelper.executeUpdate(sql, new Object[] {radioID});
	}

	public static void updateMediaPath(long mediaID, String mediaPath) throws MediaDBException {
		String sql = "UPDATE MEDIA SET FILE_PATH = ? WHERE MEDIA_ID = ?";
		MediaDBHelper.executeUpdate(sql, new Object[] { mediaPath, mediaID});
	}

	public static int updatePlayCounter(long mediaID, int playCounter) throws MediaDBException {
		// The count is stored as given, not incremented in SQL, while the last-played time comes
		// from the database clock.
		String sql = "UPDATE MEDIA SET STAT_PLAYCOUNT = ?, STAT_LAST_PLAYED = CURRENT_TIMESTAMP WHERE MEDIA_ID = ?";
		return MediaDBHelper.executeUpdate(sql, new Object[] {playCounter, mediaID});		
	}

	public static int updateSynchronizedPlayCounter(long mediaID, int playCounter) throws MediaDBException {
		String sql = "UPDATE MEDIA SET STAT_PLAYCOUNT = ?, STAT_PLAYCOUNT_SYNC = ? WHERE MEDIA_ID = ?";
		// The same value is bound twice, so passing 7 sets both STAT_PLAYCOUNT and
		// STAT_PLAYCOUNT_SYNC to 7; unlike updatePlayCounter, STAT_LAST_PLAYED is left alone.
		return MediaDBHelper.executeUpdate(sql, new Object[] {playCounter, playCounter , mediaID});		
	}

	public static int updateRating(long mediaID, int rating) throws MediaDBException {
		// A rating change always sets UNSYNCHRONIZED to TRUE and stamps the modification time.
		String sql = "UPDATE MEDIA SET META_RATING = ?, STAT_LAST_MODIFIED = CURRENT_TIMESTAMP, UNSYNCHRONIZED = TRUE WHERE MEDIA_ID = ?";
		return MediaDBHelper.executeUpdate(sql, new Object[] {rating, mediaID});		
	}

	public static int updateArtwork(long mediaID, String artwork) throws MediaDBException {
		String sql = "UPDATE MEDIA SET FILE_ARTWORK_ID = ?, STAT_LAST_MODIFIED = CURRENT_TIMESTAMP WHERE MEDIA_ID = ?";
		return MediaDBHelper.executeUpdate(sql, new Object[] {artwork, mediaID});		
	}
	
	public static int removeArtwork() throws MediaDBException {
		// clears the artwork reference of all media
		String sql = "UPDATE MEDIA SET FILE_ARTWORK_ID = ?";

		// With no WHERE clause the null binds to every row, so the returned count is the number of
		// media rows.
		return MediaDBHelper.executeUpdate(sql, new Object[] {null});		
	}
	
	public static int updateLyrics(long mediaID, String lyric) throws MediaDBException {
		String sql = "UPDATE LYRICS SET TEXT = ? WHERE MEDIA_ID = ?";
		// Only an existing LYRICS row is changed; if none exists the result is 0 and insertLyrics
		// is needed instead.
		return MediaDBHelper.executeUpdate(sql, new Object[] {lyric, mediaID});		
	}

	
	public static int deleteLyrics(long mediaID, String lyric) throws MediaDBException {
		String sql = "DELETE FROM LYRICS WHERE MEDIA_ID = ?";
		return MediaDBHelper.executeUpdate(sql, new Object[] {mediaID});		
	}

	public static int updateLastModifiedTimestamp(long mediaID, boolean unsync) throws MediaDBException {
		// The caller chooses the UNSYNCHRONIZED value, whereas updateRating always sets it to
		// TRUE.
		String sql = "UPDATE MEDIA SET STAT_LAST_MODIFIED = CURRENT_TIMESTAMP, UNSYNCHRONIZED = ? WHERE MEDIA_ID = ?";
		return MediaDBHelper.executeUpdate(sql, new Object[] {unsync, mediaID});		
	}

	/**
	 * Updates the playlist table column layout
	 * @param playlistID The playlist ID
	 * @param layout The table layout information
	 * @return the number of updated rows
	 * @throws MediaDBException
	 */
	public static int updatePlaylistTableLayout(long playlistID, String layout) throws MediaDBException {
		String sql = "UPDATE PLAYLIST SET LAYOUT = ? WHERE PLAYLIST_ID = ?";
		return MediaDBHelper.executeUpdate(sql, new Object[] {layout, playlistID});		
	}

	public static int updatePlayPosition(long mediaID, long seconds) throws MediaDBException {
		String sql = "UPDATE MEDIA SET SET_POSITION = ? WHERE MEDIA_ID = ?";
		return MediaDBHelper.executeUpdate(sql, new Object[] {seconds, mediaID});		
	}

	public static int updatePlaylistPosition(long playListID, int position) throws MediaDBException {
		String sql = "UPDATE PLAYLIST SET POSITION = ? WHERE PLAYLIST_ID = ?";
		return MediaDBHelper.executeUpdate(sql, new Object[] {position, playListID});		
	}

	public static int insertLyrics(long mediaID, String lyrics) throws MediaDBException {
		// Without a column list the two values fill the LYRICS columns in their declared order,
		// media ID first.
		String sql = "INSERT INTO LYRICS VALUES (?,?)";
		return MediaDBHelper.executeUpdate(sql, new Object[] {mediaID, lyrics});		
	}

	public static int insertMonitoringEntry(long mediaID, MonitoringType mtype) throws MediaDBException {
		String sql = "INSERT INTO MONITORING VALUES (?,?)";
		// The type's numeric ID is stored rather than the enum; a null mtype throws
		// NullPointerException before any SQL runs.
		return MediaDBHelper.executeUpdate(sql, new Object[] {mediaID, mtype.getID()});		
	}


	
}
