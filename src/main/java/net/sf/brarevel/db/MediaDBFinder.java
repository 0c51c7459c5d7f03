package net.sf.brarevel.db;

import com.sun.jna.Platform;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.brarevel.core.Album;
import net.sf.brarevel.core.CoreException;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistEntry;
import net.sf.brarevel.core.Radio;
import net.sf.brarevel.core.SimpleAlbum;
import net.sf.brarevel.core.enumtypes.AlbumFilterMode;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.core.enumtypes.MonitoringType;
import net.sf.brarevel.core.lyric.Lyrics;

/**
 * The Class MediaDBFinder.
 */
public final class MediaDBFinder {

	/**
	 * Instantiates a new media db finder.
	 */
	private MediaDBFinder() {}
	
	/**
	 * Find media by user sql.
	 *
	 * @param sql the sql
	 * @return the list
	 * @throws MediaDBException the all exception
	 */
	public static List<Media> findMediaByUserSQL(String sql) throws MediaDBException {
		// The argument is appended after WHERE as it stands, so it must be a complete condition
		// without the keyword.
		sql = "SELECT * FROM MEDIA WHERE " + sql;
		List<Media> list = MediaDBHelper.executeQueryReadList(Media.class, sql);
		// Each returned row costs one more query to set the lyrics flag.
		for( Media media : list ) {
			if( media != null) {
				media.setLyricsPresent(MediaDBFinder.containsLyric(media.getMediaID()));
			}
		}
		return list;
	}

	/**
	 * Gets the media count.
	 *
	 * @return the media count
	 * @throws MediaDBException the all exception
	 */
	public static long getMediaCount() throws MediaDBException {
		return MediaDBHelper.executeQueryRead(Long.class, "SELECT COUNT (MEDIA_ID) FROM MEDIA");
	}

	/**
	 * Find all files.
	 * 
	 * @return the list
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static List<String> findAllFiles() throws MediaDBException {
		final String sql = "SELECT FILE_PATH FROM MEDIA";
		return MediaDBHelper.executeQueryReadList(String.class, sql);
	}

	/**
	 * Find all media.
	 * 
	 * @return the list
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static List<Long> findAllMedia() throws MediaDBException {
		final String sql = "SELECT MEDIA_ID FROM MEDIA";
		return MediaDBHelper.executeQueryReadList(Long.class, sql);
	}

	/**
	 * Find media from album.
	 * 
	 * @param album
	 *            the album
	 * @param artist
	 *            the artist
	 * @return the list
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static List<Long> findMediaFromAlbum(String album, String artist) throws MediaDBException {
		// Only MUSIC rows are matched. MEDIA_ID breaks ties between tracks with equal disc and
		// track numbers, so the order is repeatable.
		final String sql = "SELECT MEDIA_ID FROM MEDIA WHERE META_ALBUM = ? AND META_ARTIST = ? AND META_MEDIA_KIND = ? ORDER BY META_DISC, META_TRACK, MEDIA_ID";
		return MediaDBHelper.executeQueryReadList(Long.class, sql, album, artist, MediaKind.MUSIC.getIntValue());
	}

	/**
	 * Find media from album.
	 * 
	 * @param album
	 *            the album
	 * @param mediaKind
	 *            the media kind
	 * @return the list
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static List<Long> findMediaFromAlbum(String album, MediaKind mediaKind) throws MediaDBException {
		// MEDIA_ID breaks ties between equal disc and track numbers, so the order is repeatable.
		final String sql = "SELECT MEDIA_ID FROM MEDIA WHERE META_ALBUM = ? AND META_MEDIA_KIND = ? ORDER BY META_DISC, META_TRACK, MEDIA_ID";
		return MediaDBHelper.executeQueryReadList(Long.class, sql, album, mediaKind.getIntValue());
	}

	/**
	 * Read media id.
	 * 
	 * @param file
	 *            the file
	 * @return the long
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static long readMediaID(File file) throws MediaDBException {
		// The path must match exactly, case included, on every platform. Returns -1 when no row
		// has this path.
		final Long result = MediaDBHelper.executeQueryRead(Long.class, "SELECT MEDIA_ID FROM MEDIA WHERE FILE_PATH = ?", file.getAbsolutePath());
		if (result == null) {
			return -1;
		} else {
			return result;
		}
	}

	/**
	 * Read file.
	 * 
	 * @param mediaID
	 *            the media id
	 * @return the file
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static File readFile(long mediaID) throws MediaDBException {
		final String path = MediaDBHelper.executeQueryRead(String.class, "SELECT FILE_PATH FROM MEDIA WHERE MEDIA_ID = ?", mediaID);
		// Returns null when no media has this ID.
		if (path == null) {
			return null;
		} else {
			return new File(path);
		}
	}

	/**
	 * Read media.
	 * 
	 * @param file
	 *            the file
	 * @return the media
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static Media readMedia(String file) throws MediaDBException {
		String sql = null;
		// On Windows, both sides are upper-cased, so paths that differ only in case are the same
		// file.
		if ( Platform.isWindows() ) {
			sql = "SELECT * FROM MEDIA WHERE UPPER(FILE_PATH) = UPPER(?)";
		} else {
			sql = "SELECT * FROM MEDIA WHERE FILE_PATH = ?";
		}
		Media media = MediaDBHelper.executeQueryRead(Media.class, sql, file);
		if (media != null) {
			media.setLyricsPresent(containsLyric(media.getMediaID()));
		}
		return media;
	}

	/**
	 * Find media by directory.
	 * 
	 * @param folder
	 *            the folder
	 * @return the list
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static List<Media> findMediaByDirectory(String folder) throws MediaDBException {

		String sql = null;
		String pattern = null;
		// Windows compares upper-cased paths so that case differences do not matter. Elsewhere the
		// match is case-sensitive.
		if ( Platform.isWindows() ) {
			sql = "SELECT * FROM MEDIA WHERE UPPER(FILE_PATH) LIKE ? ORDER BY META_TITLE";
			// The pattern matches every path that begins with the folder string, including files
			// in subfolders. Without a trailing separator it also matches folders whose names only
			// start with it.
			pattern = folder.toUpperCase() + "%";
		} else {
			sql = "SELECT * FROM MEDIA WHERE FILE_PATH LIKE ? ORDER BY META_TITLE";
			pattern = folder + "%";
		}

		final List<Media> list = MediaDBHelper.executeQueryReadList(Media.class, sql, pattern);
		for( Media media : list ) {
			if( media != null ) {
				media.setLyricsPresent(containsLyric(media.getMediaID()));
			}
		}
		return list;
	}

	/**
	 * Read media.
	 * 
	 * @param mediaIDList
	 *            the media id list
	 * @return the list
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static List<Media> readMedia(List<Long> mediaIDList) throws MediaDBException {
		// A fresh empty list is returned without touching the database.
		if (mediaIDList.isEmpty()) {
			return new ArrayList<Media>();
		}
		StringBuilder buffer = new StringBuilder();
		// An empty list returns early, before this point, because "IN ()" is not valid SQL.
		buffer.append("SELECT * FROM MEDIA WHERE  MEDIA_ID IN (");
		for( int i = 0; i < mediaIDList.size(); i++ ) {
			if (i > 0) {
				buffer.append(",");
			}
			// The IDs are Long values, so they are written into the IN list as plain numbers
			// without quoting.
			buffer.append(mediaIDList.get(i));
		}
		// Rows come back in disc and track order, not in the order of mediaIDList. An ID listed
		// twice still yields one row.
		buffer.append(") ORDER BY META_DISC, META_TRACK, MEDIA_ID");
		final List<Media> list = MediaDBHelper.executeQueryReadList(Media.class, buffer.toString());
		for( Media media : list ) {
			if( media != null ) {
				media.setLyricsPresent(containsLyric(media.getMediaID()));
			}
		}
		return list;
	}

	/**
	 * Read media.
	 * 
	 * @param file
	 *            the file
	 * @return the media
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static Media readMedia(File file) throws MediaDBException {
		// Lookup uses the absolute path, because the stored paths are compared in that form.
		return readMedia(file.getAbsolutePath());
	}

	/**
	 * Find media by directory.
	 * 
	 * @param folder
	 *            the folder
	 * @return the list
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static List<Media> findMediaByDirectory(File folder) throws MediaDBException {
		// A directory is searched as given; for a file, its parent folder is searched.
		if (folder.isDirectory()) {
			return findMediaByDirectory(folder.getAbsolutePath());
		} else {
			return findMediaByDirectory(folder.getParent());
		}
	}

	/**
	 * Find media by checksum.
	 * 
	 * @param checksum
	 *            the checksum
	 * @return the list
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static List<Media> findMediaByChecksum(String checksum) throws MediaDBException {
		final String sql = "SELECT * FROM MEDIA WHERE FILE_CHECKSUM = ?";
		final List<Media> list = MediaDBHelper.executeQueryReadList(Media.class, "SELECT * FROM MEDIA WHERE FILE_CHECKSUM = ?", checksum);
		for (final Media media : list) {
			if (media != null) {
				media.setLyricsPresent(containsLyric(media.getMediaID()));
			}
		}
		return list;

	}

	/**
	 * Contains.
	 * 
	 * @param file
	 *            the file
	 * @return true, if successful
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static final boolean contains(final File file) throws MediaDBException {

        String query;
        if ( Platform.isWindows() ) {
            query = "SELECT TRUE FROM MEDIA WHERE UPPER(FILE_PATH) = UPPER(?)";
        } else {
            query = "SELECT TRUE FROM MEDIA WHERE FILE_PATH = ?";
        }
		// Returns false when no row exists, because the read then yields null.
		final Boolean result = MediaDBHelper.executeQueryRead(Boolean.class, query, file.getAbsolutePath());
		return Boolean.TRUE.equals(result);
	}

	// PLAYLIST

	/**
	 * Contains playlist.
	 * 
	 * @param name
	 *            the name
	 * @return true, if successful
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static final boolean containsPlaylist(final String name) throws MediaDBException {
		// The name is upper-cased here and the column in SQL, so the check ignores case.
		// readPlaylistByName, in contrast, matches exactly.
		final Boolean result = MediaDBHelper.executeQueryRead(Boolean.class, "SELECT TRUE FROM PLAYLIST WHERE UPPER(NAME) = ?", name.toUpperCase());
		return Boolean.TRUE.equals(result);
	}

	/**
	 * Contains playlist.
	 * 
	 * @param playlistID
	 *            the playlist id
	 * @return true, if successful
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static final boolean containsPlaylist(final long playlistID) throws MediaDBException {
		final Boolean result = MediaDBHelper.executeQueryRead(Boolean.class, "SELECT TRUE FROM PLAYLIST WHERE PLAYLIST_ID = ?", playlistID);
		return Boolean.TRUE.equals(result);
	}

	/**
	 * Find media by filter.
	 * 
	 * @param yearList
	 *            the year list
	 * @param genreList
	 *            the genre list
	 * @param albumList
	 *            the album list
	 * @param artistList
	 *            the artist list
	 * @param term
	 *            the term
	 * @param mediaKind
	 *            the media kind
	 * @return the playlist
	 * @throws MediaDBException
	 *             the all exception
	 * @throws CoreException 
	 */
	public static Playlist findMediaByFilter(List<Integer> yearList, List<GenreType> genreList, List<String> albumList, List<String> artistList, String term,
			MediaKind mediaKind) throws MediaDBException, CoreException {

		final Playlist playlist = new Playlist();

		final List<Object> paramList = new ArrayList<Object>();
		final StringBuilder builder = new StringBuilder();
		final List<Media> list;
		Media media;

		builder.append("SELECT * FROM MEDIA ");

		// mediakind
		builder.append("WHERE META_MEDIA_KIND = ? ");
		// Values go into paramList in the same order as their placeholders are appended to the
		// builder. Reordering one block without the other would bind values to the wrong columns.
		paramList.add(mediaKind.getIntValue());

		// year
		if (yearList != null && !yearList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < yearList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" META_YEAR = ?");
				paramList.add(yearList.get(i));
			}
			builder.append(")");
		}

		// genre
		if (genreList != null && !genreList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < genreList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" META_GENRE = ?");
				paramList.add(genreList.get(i).getIntValue());
			}
			builder.append(")");
		}        

		// album
		if (albumList != null && !albumList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < albumList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" UPPER(META_ALBUM) = ?");
				paramList.add(albumList.get(i).toUpperCase());
			}
			builder.append(")");
		}  

		// artist
		if (artistList != null && !artistList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < artistList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" UPPER(META_ARTIST) = ?");
				// Artist names are trimmed before upper-casing; the column itself is only
				// upper-cased.
				paramList.add(artistList.get(i).trim().toUpperCase());
			}
			builder.append(")");
		}

		// TERM
		if (term != null && term.length() > 0) {
			// The term is bound four times, once for each LIKE placeholder, in the column order
			// written here.
			builder.append(" AND (UPPER(META_TITLE) LIKE ? OR UPPER(META_ARTIST) LIKE ? OR UPPER(META_ALBUM) LIKE ? OR UPPER(FILE_PATH) LIKE ?)");
			term = MediaDBHelper.createLikeTerm(term );
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
		}

		// Sorting by album first groups each album's tracks together in disc and track order.
		builder.append(" ORDER BY META_ALBUM, META_DISC, META_TRACK, MEDIA_ID");

		list = MediaDBHelper.executeQueryReadList(Media.class, builder.toString(), paramList.toArray());

		// Every row is added to the playlist, including a null one; only the lyric lookup is
		// skipped for null.
		for( int i=0; i < list.size(); i++) {
			media = list.get(i);
			if (media != null) {
				// Each returned row costs one more query to set the lyrics flag.
				media.setLyricsPresent(containsLyric(media.getMediaID()));
			}
			playlist.addMedia(media);
		}

		return playlist;
	}
	
	/**
     * Find podcasts.
     * 
     * @return the playlist
     * @throws CoreException 
     * @throws MediaDBException
     *             the all exception
     */
    public static Playlist findPodcasts() throws CoreException, MediaDBException {

        final Playlist playlist = new Playlist();

        final List<Object> paramList = new ArrayList<Object>();
        final StringBuilder builder = new StringBuilder();

        builder.append("SELECT * FROM MEDIA ");
        builder.append("WHERE META_MEDIA_KIND = ? ");
        paramList.add(MediaKind.PODCAST.getIntValue());
        // Podcasts are listed with the earliest added first, then by album.
        builder.append(" ORDER BY STAT_DATE_ADDED, META_ALBUM, MEDIA_ID");

        final List<Media> list = MediaDBHelper.executeQueryReadList(Media.class, builder.toString(), paramList.toArray());

        for (Media media : list) {
            if (media != null) {
                media.setLyricsPresent(containsLyric(media.getMediaID()));
            }
            playlist.addMedia(media);
        }

        return playlist;
    }
    
    /**
     * Find speech.
     * 
     * @return the playlist
     * @throws CoreException 
     * @throws MediaDBException
     *             the all exception
     */
    public static Playlist findSpeech() throws CoreException, MediaDBException {

        final Playlist playlist = new Playlist();

        final List<Object> paramList = new ArrayList<Object>();
        final StringBuilder builder = new StringBuilder();

        builder.append("SELECT * FROM MEDIA ");
        builder.append("WHERE META_MEDIA_KIND = ? ");
        paramList.add(MediaKind.SPEECH.getIntValue());
        // Speech items are listed with the earliest added first, then by title.
        builder.append(" ORDER BY STAT_DATE_ADDED, META_TITLE, MEDIA_ID");

        final List<Media> list = MediaDBHelper.executeQueryReadList(Media.class, builder.toString(), paramList.toArray());

        for (Media media : list) {
            if (media != null) {
                media.setLyricsPresent(containsLyric(media.getMediaID()));
            }
            playlist.addMedia(media);
        }

        return playlist;
    }

	public static List<Playlist> findUserPlaylists() throws MediaDBException {
		// Playlists with equal positions are ordered by name.
		final String sql = "SELECT * FROM PLAYLIST ORDER BY POSITION,NAME";
		final List<Playlist> list = MediaDBHelper.executeQueryReadList(Playlist.class, sql);
		return list;
	}

	/**
	 * Read media.
	 * 
	 * @param mediaID
	 *            the media id
	 * @return the media
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static Media readMedia(long mediaID) throws MediaDBException {
		final String sql = "SELECT * FROM MEDIA WHERE MEDIA_ID = ?";
		final Media media = MediaDBHelper.executeQueryRead(Media.class, sql, mediaID);
		if (media != null) {
			media.setLyricsPresent(containsLyric(mediaID));
		}
		return media;
	}

	/**
	 * Read playlist.
	 * 
	 * @param playListID
	 *            the play list id
	 * @return the playlist
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static Playlist readPlaylist(long playListID) throws MediaDBException {
		final String sql = "SELECT * FROM PLAYLIST WHERE PLAYLIST_ID = ?";
		final Playlist playlist = MediaDBHelper.executeQueryRead(Playlist.class, sql, playListID);
		return playlist;
	}

	/**
	 * Read playlist by name.
	 * 
	 * @param name
	 *            the name
	 * @return the playlist
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static Playlist readPlaylistByName(String name) throws MediaDBException {
		// The match is exact and case-sensitive.
		final String sql = "SELECT * FROM PLAYLIST WHERE NAME = ?";
		final Playlist playlist = MediaDBHelper.executeQueryRead(Playlist.class, sql, name);
		return playlist;
	}

	/**
	 * Read playlist entry.
	 * 
	 * @param playListID
	 *            the play list id
	 * @param mediaID
	 *            the media id
	 * @return the playlist entry
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static PlaylistEntry readPlaylistEntry(long playListID, long mediaID) throws MediaDBException {
		final String sql = "SELECT * FROM PLAYLIST_CONTENT WHERE PLAYLIST_ID = ? AND MEDIA_ID = ?";
		return MediaDBHelper.executeQueryRead(PlaylistEntry.class, sql, playListID, mediaID);
	}

	/**
	 * Read playlist entries.
	 * 
	 * @param playListID
	 *            the play list id
	 * @return the list
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static List<PlaylistEntry> readPlaylistEntries(long playListID) throws MediaDBException {
		// Entries come back in their stored playlist order.
		final String sql = "SELECT * FROM PLAYLIST_CONTENT WHERE PLAYLIST_ID = ? ORDER BY PL_POSITION";
		return MediaDBHelper.executeQueryReadList(PlaylistEntry.class, sql, playListID);
	}

	public static boolean containsPlaylistEntry(long playListID, long mediaID) throws MediaDBException {
		final String sql = "SELECT TRUE FROM PLAYLIST_CONTENT WHERE PLAYLIST_ID = ? AND MEDIA_ID = ?";
		Boolean isOK = MediaDBHelper.executeQueryRead(Boolean.class, sql, playListID, mediaID);
		// True only if this media is in this playlist; a missing row reads as null, which gives
		// false.
		return Boolean.TRUE.equals(isOK);
	}

	// MONITORING

	/**
	 * Contains monitoring.
	 * 
	 * @param mtype
	 *            the mtype
	 * @param mediaID
	 *            the media id
	 * @return the boolean
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static boolean containsMonitoringEntry(MonitoringType mtype, long mediaID) throws MediaDBException {
		final String sql = "SELECT TRUE FROM MONITORING WHERE MEDIA_ID = ? AND  MONITORING_TYPE = ?";
		Boolean isOK = MediaDBHelper.executeQueryRead(Boolean.class, sql, mediaID, mtype.getID());
		// True only if a row exists for this media and type.
		return Boolean.TRUE.equals(isOK);
	}

	// LYRICS

	/**
	 * Read lyric.
	 * 
	 * @param mediaID
	 *            the media id
	 * @return the lyrics
	 * @throws MediaDBException
	 *             the all exception
	 */
	public static Lyrics readLyric(long mediaID) throws MediaDBException {
		final String sql = "SELECT * FROM LYRICS WHERE MEDIA_ID = ?";
		return MediaDBHelper.executeQueryRead(Lyrics.class, sql, mediaID);
	}

	public static boolean containsLyric(long mediaID) throws MediaDBException {
		final String sql = "SELECT TRUE FROM LYRICS WHERE MEDIA_ID = ?";
		final Boolean result = MediaDBHelper.executeQueryRead(Boolean.class, sql, mediaID);
		// True only if at least one lyrics row exists for the media.
		return Boolean.TRUE.equals(result);
	}

	// FILTER

	/**
	 * Find artist by filter.
	 * 
	 * @param yearList the year list
	 * @param genreList the genre list
	 * @param albumList the album list
	 * @param term the term
	 * @return the list
	 * @throws MediaDBException the media db exception
	 */
	public static List<String> findArtistByFilter(List<Integer> yearList, List<GenreType> genreList, List<String> albumList, String term) throws MediaDBException {

		final List<Object> paramList = new ArrayList<Object>();
		final StringBuilder builder = new StringBuilder();
		final List<String> resultList;
		String upperArtist;

		builder.append("SELECT DISTINCT META_ARTIST FROM MEDIA ");

		// MODE
		builder.append("WHERE META_MEDIA_KIND = ? ");
		paramList.add(MediaKind.MUSIC.getIntValue());

		// year
		if (yearList != null && !yearList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < yearList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" META_YEAR = ?");
				paramList.add(yearList.get(i));
			}
			builder.append(")");
		}

		// genre
		if (genreList != null && !genreList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < genreList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" META_GENRE = ?");
				paramList.add(genreList.get(i).getIntValue());
			}
			builder.append(")");
		}        

		// album
		if (albumList != null && !albumList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < albumList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" UPPER(META_ALBUM) = ?");
				paramList.add(albumList.get(i).toUpperCase());
			}
			builder.append(")");
		}   

		// TERM
		if (term != null) {
			builder.append(" AND (UPPER(META_TITLE) LIKE ? OR UPPER(META_ARTIST) LIKE ? OR UPPER(META_ALBUM) LIKE ? OR UPPER(FILE_PATH) LIKE ?)");
			term = MediaDBHelper.createLikeTerm(term );
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
		}

		builder.append(" ORDER BY META_ARTIST");

		// Duplicate names that differ only in an article are not merged.
		resultList = MediaDBHelper.executeQueryReadList(String.class, builder.toString(), paramList.toArray());

		// move a leading definite article behind the name, e.g. "The X" -> "X (the)"
		for( int i =0; i < resultList.size(); i++) {
			if( resultList.get(i) != null ) {
				upperArtist = resultList.get(i).toUpperCase();
				if( upperArtist.startsWith("THE ") ) {
					// The article was detected on the upper-cased copy, so "the", "The" and "THE"
					// all match. The cut always removes four characters (article plus space) from
					// the original string, so the rest keeps its own casing: "The Beatles" becomes
					// "Beatles (the)".
					resultList.set(i, resultList.get(i).substring(4) + " (the)");
				}  else if( upperArtist.startsWith("DIE ") ) {
					resultList.set(i, resultList.get(i).substring(4) + " (die)");
				} else if( upperArtist.startsWith("DER ") ) {
					resultList.set(i,  resultList.get(i).substring(4) + " (der)");
				} else if( upperArtist.startsWith("DAS ") ) {
					resultList.set(i, resultList.get(i).substring(4) + " (das)");
				}
			}
		}

		// The SQL ORDER BY sorted the names before the articles were moved, so the list is sorted
		// again. Collections.sort uses natural String order, which is case-sensitive: upper-case
		// initials sort before lower-case ones.
		Collections.sort(resultList);

		return resultList;
	}

	/**
	 * Find album by filter.
	 * 
	 * @param yearList the year list
	 * @param genreList the genre list
	 * @param artistList the artist list
	 * @param term the term
	 * @return the list
	 * @throws MediaDBException the media db exception
	 */
	public static List<String> findAlbumByFilter(List<Integer> yearList, List<GenreType> genreList, List<String> artistList, String term) throws MediaDBException {

		final List<Object> paramList = new ArrayList<Object>();
		final StringBuilder builder = new StringBuilder();
		List<String> resultList;

		builder.append("SELECT DISTINCT META_ALBUM FROM MEDIA ");

		builder.append("WHERE META_MEDIA_KIND = ? ");
		paramList.add(MediaKind.MUSIC.getIntValue());

		// year
		if (yearList != null && !yearList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < yearList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" META_YEAR = ?");
				paramList.add(yearList.get(i));
			}
			builder.append(")");
		}

		// genre
		if (genreList != null && !genreList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < genreList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" META_GENRE = ?");
				paramList.add(genreList.get(i).getIntValue());
			}
			builder.append(")");
		}        

		// artist
		if (artistList != null && !artistList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < artistList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" UPPER(META_ARTIST) = ?");
				paramList.add(artistList.get(i).toUpperCase());
			}
			builder.append(")");
		}  

		// TERM
		if (term != null) {
			builder.append(" AND (UPPER(META_TITLE) LIKE ? OR UPPER(META_ARTIST) LIKE ? OR UPPER(META_ALBUM) LIKE ? OR UPPER(FILE_PATH) LIKE ?)");
			term = MediaDBHelper.createLikeTerm(term);
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
		}

		builder.append(" ORDER BY META_ALBUM");

		resultList = MediaDBHelper.executeQueryReadList(String.class, builder.toString(), paramList.toArray());

		return resultList;
	}

	/**
	 * Find album names.
	 * 
	 * @param letter the letter
	 * @param mode the mode
	 * @param mediaKind the media kind
	 * @param term the term
	 * @return the list
	 * @throws MediaDBException the media db exception
	 */
	public static List<String> findAlbumNames(String letter, AlbumFilterMode mode, MediaKind mediaKind, String term) throws MediaDBException {

		final List<Object> paramList = new ArrayList<Object>();
		final StringBuilder builder = new StringBuilder();
		final List<SimpleAlbum> albumList;
		String letterTerm;
		boolean letterMode;
		boolean numeric;

		builder.append("SELECT DISTINCT META_ALBUM, META_ARTIST FROM MEDIA ");

		// MODE
		builder.append("WHERE TRUE");

		if( mediaKind != null && mediaKind != MediaKind.NOT_SET) {
			builder.append(" AND META_MEDIA_KIND = ? ");
			paramList.add(mediaKind.getIntValue());
		}
		
		if( term != null && term.length() > 0 ) {
			builder.append(" AND ");
			term = MediaDBHelper.createLikeTerm(term );
			builder.append(" (UPPER(META_TITLE) LIKE ? OR UPPER(META_ARTIST) LIKE ? OR UPPER(META_ALBUM) LIKE ? OR UPPER(FILE_PATH) LIKE ?)");
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
		}

		if (mode == AlbumFilterMode.ARTIST_MODE) {
			// Artist mode leaves out rows marked as compilations.
			builder.append(" AND META_COMPILATION = ?");
			paramList.add(Boolean.FALSE);
		}

		albumList = MediaDBHelper.executeQueryReadList(SimpleAlbum.class, builder.toString(), paramList.toArray());

		// A null or empty letter, or "~", turns letter filtering off and returns every title the
		// query found.
		letterMode = letter != null && letter.length() > 0 && !"~".equals(letter);
		numeric = "0-9".equals(letter);

		List<String> list = new ArrayList<String>();		
		for (SimpleAlbum album : albumList) {
			if (letterMode) {
				if (mode == AlbumFilterMode.ARTIST_MODE) {
					// In artist mode the letter is matched against the artist name; in every other
					// mode it is matched against the album title. Either way, the value collected
					// is the album title.
					letterTerm = album.getArtistWithoutDefiniteArticle(false);
				} else {
					letterTerm = album.getTitle();
				}
				// In numeric mode only the first character counts, and it must be a digit.
				// Otherwise the upper-cased term is compared with the letter as given, so only an
				// upper-case letter can match. Entries whose term is empty are always dropped
				// while a letter filter is active.
				if (letterTerm.length() == 0 || (numeric ? !Character.isDigit(letterTerm.charAt(0)) : !letterTerm.toUpperCase().startsWith(letter))) {
					continue;
				}
			}
			// The query is DISTINCT over album and artist together, so an album shared by several
			// artists comes back once per artist. Only the first occurrence of each title is kept,
			// in the order the database returned the rows; the query has no ORDER BY. The contains
			// check scans the list for every row.
			if( !list.contains(album.getTitle()) ) {
				list.add(album.getTitle());
			}
		}

		return list;
	}    

	/**
	 * Find album.
	 * 
	 * @param name the name
	 * @return the list
	 * @throws MediaDBException the media db exception
	 */
	public static List<Album> findAlbum(String name) throws MediaDBException {

		final List<Object> paramList = new ArrayList<Object>();
		final StringBuilder builder = new StringBuilder();

		// Only the columns Album is read from are selected.
		builder.append("SELECT MEDIA_ID, FILE_ARTWORK_ID, META_ALBUM, META_ARTIST, META_COMPILATION FROM MEDIA ");

		builder.append("WHERE META_ALBUM = ? ");
		paramList.add(name);

		builder.append(" ORDER BY META_DISC, META_TRACK");

		return MediaDBHelper.executeQueryReadList(Album.class, builder.toString(), paramList.toArray()); 
	}


	/**
	 * Find genre by filter.
	 * 
	 * @param yearList the year list
	 * @param albumList the album list
	 * @param artistList the artist list
	 * @param term the term
	 * @return the list
	 * @throws MediaDBException the media db exception
	 */
	public static List<GenreType> findGenreByFilter(List<Integer> yearList, List<String> albumList, List<String> artistList, String term) throws MediaDBException {

		final List<GenreType> resultList = new ArrayList<GenreType>();
		final List<Object> paramList = new ArrayList<Object>();
		final StringBuilder builder = new StringBuilder();
		final List<Integer> genreIDList;
		GenreType genre;

		builder.append("SELECT DISTINCT META_GENRE FROM MEDIA ");

		builder.append("WHERE META_MEDIA_KIND = ? ");
		paramList.add(MediaKind.MUSIC.getIntValue());

		// year
		if (yearList != null && !yearList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < yearList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" META_YEAR = ?");
				paramList.add(yearList.get(i));
			}
			builder.append(")");
		}		        

		// album
		if (albumList != null && !albumList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < albumList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" UPPER(META_ALBUM) = ?");
				paramList.add(albumList.get(i).toUpperCase());
			}
			builder.append(")");
		}

		// artist
		if (artistList != null && !artistList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < artistList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" UPPER(META_ARTIST) = ?");
				paramList.add(artistList.get(i).trim().toUpperCase());
			}
			builder.append(")");
		}

		// TERM
		if (term != null) {
			builder.append(" AND (UPPER(META_TITLE) LIKE ? OR UPPER(META_ARTIST) LIKE ? OR UPPER(META_ALBUM) LIKE ? OR UPPER(FILE_PATH) LIKE ?)");
			term = MediaDBHelper.createLikeTerm(term );
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
		}

		genreIDList = MediaDBHelper.executeQueryReadList(Integer.class, builder.toString(), paramList.toArray());
		// IDs that map to UNKNOWN are left out. The query has no ORDER BY, so genres come in the
		// order the database returns them.
		for( Integer id : genreIDList ) {
			genre = GenreType.getGenreTypeByIntValue(id);
			if( genre != GenreType.UNKNOWN ) {
				resultList.add(genre);
			}
		}

		return resultList;
	}

	/**
	 * Find year by filter.
	 * 
	 * @param genreList the genre list
	 * @param albumList the album list
	 * @param artistList the artist list
	 * @param term the term
	 * @return the list
	 * @throws MediaDBException the media db exception
	 */
	public static List<Integer> findYearByFilter(List<GenreType> genreList, List<String> albumList, List<String> artistList, String term) throws MediaDBException {

		final List<Object> paramList = new ArrayList<Object>();
		final StringBuilder builder = new StringBuilder();
		final List<Integer> resultList;

		builder.append("SELECT DISTINCT META_YEAR FROM MEDIA ");

		builder.append("WHERE META_MEDIA_KIND = ? ");
		paramList.add(MediaKind.MUSIC.getIntValue());

		// genre
		if (genreList != null && !genreList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < genreList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" META_GENRE = ?");
				paramList.add(genreList.get(i).getIntValue());
			}
			builder.append(")");
		}        

		// album
		if (albumList != null && !albumList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < albumList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" UPPER(META_ALBUM) = ?");
				paramList.add(albumList.get(i).toUpperCase());
			}
			builder.append(")");
		}   

		// artist
		if (artistList != null && !artistList.isEmpty()) {
			builder.append(" AND (");
			for (int i = 0; i < artistList.size(); i++) {
				if (i > 0) {
					builder.append(" OR ");
				}
				builder.append(" UPPER(META_ARTIST) = ?");
				paramList.add(artistList.get(i).trim().toUpperCase());
			}
			builder.append(")");
		}

		// TERM
		if (term != null) {
			builder.append(" AND (UPPER(META_TITLE) LIKE ? OR UPPER(META_ARTIST) LIKE ? OR UPPER(META_ALBUM) LIKE ? OR UPPER(FILE_PATH) LIKE ?)");
			term = MediaDBHelper.createLikeTerm(term );
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
			paramList.add(term);
		}

		builder.append(" ORDER BY META_YEAR");

		resultList = MediaDBHelper.executeQueryReadList(Integer.class, builder.toString(), paramList.toArray());

		return resultList;
	}

	// MONITORING
	/**
	 * Count media by monitoring type.
	 * 
	 * @param mtype the mtype
	 * @return the int
	 * @throws MediaDBException the media db exception
	 */
	public static int countMediaByMonitoringType(MonitoringType mtype) throws MediaDBException {
		List<Object> paramList = new ArrayList<Object>();
		// The count SQL comes from the monitoring type itself and takes no parameters. A null
		// result becomes 0.
		Integer result = MediaDBHelper.executeQueryRead(Integer.class, mtype.getCountSQL(), paramList.toArray());
		return (result != null? result.intValue() : 0);
	}


	/**
	 * Highest playlist position in use, or 0 if there is none.
	 * @return the position
	 * @throws MediaDBException
	 */
	public static int nextPlaylistPosition() throws MediaDBException {
		// Returns the current highest position, not one above it. MAX over an empty table yields
		// NULL, which becomes 0.
		Integer result = MediaDBHelper.executeQueryRead(Integer.class, "SELECT MAX(POSITION) FROM PLAYLIST", new Object[0]);
		return (result != null? result.intValue() : 0);
	}
	
	/**
	 * Highest radio position in use, or 0 if there is none.
	 * @return the position
	 * @throws MediaDBException
	 */
	public static int nextRadioPosition() throws MediaDBException {
		// Returns the current highest position, not one above it. MAX over an empty table yields
		// NULL, which becomes 0.
		Integer result = MediaDBHelper.executeQueryRead(Integer.class, "SELECT MAX(POSITION) FROM RADIO", new Object[0]);
		return (result != null? result.intValue() : 0);
	}


	
	/**
	 * Find all artist.
	 * @param mediaKind the media kind
	 * @return the list
	 * @throws MediaDBException the media db exception
	 */
	public static List<String> findAllArtist(MediaKind mediaKind) throws MediaDBException {
		final String sql = "SELECT DISTINCT META_ARTIST FROM MEDIA WHERE META_MEDIA_KIND = ? ORDER BY META_ARTIST";
		return MediaDBHelper.executeQueryReadList(String.class, sql, mediaKind.getIntValue());
	}
	
	
	/**
	 * Read radio.
	 * 
	 * @param name the name
	 * @return the Radio
	 * @throws MediaDBException the all exception
	 */
	public static Radio readRadioByName(String name) throws MediaDBException {
		// The match is exact and case-sensitive.
		final String sql = "SELECT * FROM RADIO WHERE NAME = ?";
		final Radio radio = MediaDBHelper.executeQueryRead(Radio.class, sql, name);
		return radio;
	}
	
	/**
	 * Find radio by filter.
	 * 
	 * @param term the term
	 * @return the list
	 * @throws MediaDBException the all exception
	 * @throws CoreException the core exception
	 */
	public static List<Radio> findRadio(String term) throws MediaDBException, CoreException {
		
		final List<Object> paramList = new ArrayList<Object>();
		final StringBuilder builder = new StringBuilder();
		final List<Radio> list;
		
		builder.append("SELECT * FROM RADIO ");
		
		// TERM
		if (term != null) {
			builder.append("WHERE UPPER(NAME) LIKE ?");
			term = MediaDBHelper.createLikeTerm(term );
			paramList.add(term);
		}

		// The leading space keeps the clause separate whether or not the WHERE part was added.
		builder.append(" ORDER BY POSITION");

		list = MediaDBHelper.executeQueryReadList(Radio.class, builder.toString(), paramList.toArray());
		return list;
	}

	public static final boolean containsRadio(final String name) throws MediaDBException {
		// Case-insensitive, like containsPlaylist. readRadioByName, in contrast, matches exactly.
		final Boolean result = MediaDBHelper.executeQueryRead(Boolean.class, "SELECT TRUE FROM RADIO WHERE UPPER(NAME) = ?", name.toUpperCase());
		return Boolean.TRUE.equals(result);
	}	
	
}
