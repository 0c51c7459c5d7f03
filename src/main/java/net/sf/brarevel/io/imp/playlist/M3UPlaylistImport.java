package net.sf.brarevel.io.imp.playlist;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.imp.EmmiImportException;

import org.apache.log4j.Logger;

/**
 * Reads an M3U playlist: every line that is not empty and no "#" comment is a file, relative
 * paths are resolved against the playlist's folder.
 */
public class M3UPlaylistImport implements PlaylistImport {

	private static Logger LOG = Logger.getLogger(M3UPlaylistImport.class);

	@Override
	public XMLPlaylist importPlaylist(File file) throws EmmiImportException {
		XMLPlaylist playlist = new XMLPlaylist();
		try {
			// Read in the same charset the exporters write. In UTF-8, a malformed byte throws and
			// fails the import.
			List<String> lines = Files.readAllLines(file.toPath(), PLSPlaylistImport.charset());
			for (String line : lines) {
				// Trimmed first, so an indented "#" line counts as a comment and paths lose
				// surrounding blanks.
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					// Only the path is taken; #EXTINF titles are ignored.
					PLSPlaylistImport.addTrack(playlist, file, line);
				}
			}
		} catch (Exception e) {
			String msg = "Cannot import playlist from file '" + file.getAbsolutePath() + "'";
			LOG.error(msg, e);
			throw new EmmiImportException(msg, e);
		}
		return playlist;
	}

	@Override
	public String getFileExtension() {
		return ".m3u";
	}

	@Override
	public String toString() {
		return "Multimedia Playlists Format (*.m3u)";
	}
}
