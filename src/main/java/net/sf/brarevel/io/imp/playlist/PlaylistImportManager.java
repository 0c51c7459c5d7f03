/*
 * Turns a playlist file into a Playlist in three steps. A PlaylistImport plugin, passed in or
 * chosen through PlaylistFormatType by file extension, parses the file into an XMLPlaylist.
 * Settings, and for a static playlist each track found in the media database, are copied into a
 * new Playlist. A free name is made, and when save is set the playlist is created and a PL_SAVED
 * event fired. Parse errors come straight from the plugin; later errors are logged and wrapped
 * with the cause's message.
 */
package net.sf.brarevel.io.imp.playlist;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.core.enumtypes.PlaylistFormatType;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.io.config.XMLPlaylistLayout;
import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.export.playlist.xml.XMLTrack;
import net.sf.brarevel.io.imp.EmmiImportException;
import net.sf.brarevel.io.util.FileIO;

import org.apache.log4j.Logger;

/**
 * Imports playlist files: the tracks found in the media database (by path, or for XML by
 * checksum) become a playlist, the others are skipped.
 */
public final class PlaylistImportManager {

	private static Logger LOG = Logger.getLogger(PlaylistImportManager.class);

	private PlaylistImportManager() {
	}

	/**
	 * One plugin per PlaylistFormatType constant, in the enum's declaration order.
	 */
	public static List<PlaylistImport> getPlugins() {
		List<PlaylistImport> list = new ArrayList<PlaylistImport>();
		for (PlaylistFormatType type : PlaylistFormatType.values()) {
			list.add(type.getImportPlugin());
		}
		return list;
	}

	/**
	 * Imports the file with the plugin of its extension.
	 */
	public static Playlist importPlaylist(File file, boolean save) throws EmmiImportException {
		// The extension keeps its dot, as in ".m3u"; a name without a dot yields "", and any
		// extension getTypeByExtension does not map gives null and the exception below.
		PlaylistFormatType type = PlaylistFormatType.getTypeByExtension(FileIO.getFileExtension(file));
		if (type == null) {
			throw new EmmiImportException("Unknown playlist format: " + file.getName());
		}
		return importPlaylist(file, type.getImportPlugin(), save);
	}

	/**
	 * @return the playlist, saved and announced when save is set; null when nothing was imported
	 */
	public static Playlist importPlaylist(File file, PlaylistImport plugin, boolean save) throws EmmiImportException {
		// Called outside the try, so the plugin's own EmmiImportException reaches the caller as is
		// instead of being wrapped again.
		XMLPlaylist xml = plugin.importPlaylist(file);
		try {
			Playlist pl = new Playlist();
			if (xml.getLayout() != null) {
				pl.setColumnLayout(new XMLPlaylistLayout(xml.getLayout()));
			}
			pl.setQuery(xml.getQuery());
			pl.setShuffle(xml.isShuffle());
			pl.setRepeat(xml.isRepeat());
			// Tracks are read only when pl.isStaticPlaylist() holds, checked after the query is
			// set; otherwise the file's tracks are ignored and the null return below cannot
			// happen.
			if (pl.isStaticPlaylist()) {
				for (XMLTrack track : xml.getTrackList()) {
					Media media = findMedia(track);
					if (media != null) {
						pl.addMedia(media);
					} else {
						LOG.warn("skipping unknown media file: " + track.getFile());
					}
				}
				// No track matched the database, so nothing is named, saved or announced, even
				// when save is set.
				if (pl.size() == 0) {
					return null;
				}
			}

			String name = xml.getTitle();
			if (name == null || name.trim().length() == 0) {
				// Strips the extension from the file name: "Party Mix.m3u" has extension ".m3u" of
				// length 4, leaving "Party Mix"; a name without a dot stays whole.
				name = file.getName().substring(0, file.getName().length() - FileIO.getFileExtension(file).length());
			}
			pl.setName(createName(name));

			if (save) {
				PlaylistManager.create(pl);
				PlaylistEvent plEvent = new PlaylistEvent(EventType.PL_SAVED, pl);
				plEvent.playlist = pl;
				EventManager.fire(plEvent);
			}
			return pl;
		} catch (Exception e) {
			String msg = "Cannot import playlist from file '" + file.getAbsolutePath() + "': " + e.getMessage();
			LOG.error(msg, e);
			throw new EmmiImportException(msg, e);
		}
	}

	/**
	 * Tries the stored path first; only when that finds nothing and a checksum is present does it
	 * take the first of the checksum matches, or null when there are none.
	 */
	private static Media findMedia(XMLTrack track) throws Exception {
		Media media = track.getFile() != null ? MediaDBFinder.readMedia(track.getFile()) : null;
		if (media == null && track.getChecksum() != null) {
			List<Media> list = MediaDBFinder.findMediaByChecksum(track.getChecksum());
			media = list.isEmpty() ? null : list.get(0);
		}
		return media;
	}

	/**
	 * A name that keeps to the playlist title rule and is not used yet.
	 */
	private static String createName(String name) throws Exception {
		// Keeps ASCII letters, digits, spaces and German umlauts and turns every other character
		// into a space: "Rock/Pop (2)" becomes "Rock Pop  2" after trimming, with the inner double
		// space kept.
		String base = name.replaceAll("[^äüöÄÜÖ a-zA-Z0-9]", " ").trim();
		if (base.length() == 0) {
			base = "Import";
		}
		// Cuts to at most 30 characters, then trims again in case the cut ends on a space.
		String result = base.substring(0, Math.min(base.length(), 30)).trim();
		// Tries " 2", " 3" and so on while the name is taken, shortening the base to 30 minus the
		// suffix length so the result stays within 30: "Party" taken gives "Party 2", and if that
		// is taken too, "Party 3".
		for (int i = 2; MediaDBFinder.containsPlaylist(result); i++) {
			String number = " " + i;
			result = base.substring(0, Math.min(base.length(), 30 - number.length())).trim() + number;
		}
		return result;
	}
}
