package net.sf.brarevel.io.imp.playlist;

import com.sun.jna.Platform;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.export.playlist.xml.XMLTrack;
import net.sf.brarevel.io.imp.EmmiImportException;

import org.apache.log4j.Logger;

/**
 * Reads a PLS playlist: the FileN and TitleN entries in the numeric order of N.
 */
public class PLSPlaylistImport implements PlaylistImport {

	private static Logger LOG = Logger.getLogger(PLSPlaylistImport.class);

	@Override
	public XMLPlaylist importPlaylist(File file) throws EmmiImportException {
		XMLPlaylist playlist = new XMLPlaylist();
		// Sorted by N, so File10 follows File9 and not File1. A repeated N overwrites the earlier
		// value.
		Map<Integer, XMLTrack> tracks = new TreeMap<Integer, XMLTrack>();
		try {
			for (String line : Files.readAllLines(file.toPath(), charset())) {
				int eq = line.indexOf('=');
				// A line with no "=", or with "=" at position 0, gives an empty key, which matches
				// nothing.
				String key = eq > 0 ? line.substring(0, eq).trim().toLowerCase() : "";
				if (key.matches("(file|title)\\d+")) {
					// An N beyond the int range throws NumberFormatException and fails the whole
					// import.
					int number = Integer.parseInt(key.replaceAll("\\D", ""));
					XMLTrack track = tracks.computeIfAbsent(number, n -> new XMLTrack());
					// Everything after the first "=" is the value.
					String value = line.substring(eq + 1).trim();
					if (key.startsWith("file")) {
						track.setFile(resolve(file, value));
					} else {
						track.setTitle(value);
					}
				}
			}
		} catch (Exception e) {
			String msg = "Cannot import playlist from file '" + file.getAbsolutePath() + "'";
			LOG.error(msg, e);
			throw new EmmiImportException(msg, e);
		}
		// Numbered 1, 2, ... over the tracks that have a file, so a TitleN with no FileN is
		// dropped.
		for (XMLTrack track : tracks.values()) {
			if (track.getFile() != null) {
				track.setTrackNumber(playlist.getTrackList().size() + 1);
				playlist.getTrackList().add(track);
			}
		}
		return playlist;
	}

	/**
	 * The charset the exporters write: Cp1252 on Windows, UTF-8 elsewhere.
	 */
	static Charset charset() {
		return Charset.forName(Platform.isWindows() ? "Cp1252" : "UTF-8");
	}

	/**
	 * The absolute, normalised path of an entry; a relative one is taken from the playlist's folder.
	 */
	static String resolve(File playlistFile, String path) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			// getAbsoluteFile comes first because a bare file name has no parent folder.
			file = new File(playlistFile.getAbsoluteFile().getParentFile(), path);
		}
		// normalize removes "." and "..", so the same file always gives the same string for the
		// database lookup.
		return file.toPath().toAbsolutePath().normalize().toString();
	}

	/**
	 * Adds an entry, resolved against the playlist file's folder, as the playlist's next track.
	 */
	static void addTrack(XMLPlaylist playlist, File playlistFile, String path) {
		XMLTrack track = new XMLTrack();
		// Numbered before it is added, so size()+1 is its 1-based position.
		track.setTrackNumber(playlist.getTrackList().size() + 1);
		track.setFile(resolve(playlistFile, path));
		playlist.getTrackList().add(track);
	}

	@Override
	public String getFileExtension() {
		return ".pls";
	}

	@Override
	public String toString() {
		return "Windows .ini Playlists Format (*.pls)";
	}
}
