/*
 * Writes a playlist in the INI-style PLS format: a [Playlist] header, three numbered keys per
 * track, then NumberOfEntries and Version=2. Encoding follows the platform, Cp1252 on Windows and
 * UTF-8 elsewhere. The stream is closed in finally, and close errors are only logged.
 */
package net.sf.brarevel.io.export.playlist;

import com.sun.jna.Platform;

import java.io.File;
import java.io.FileOutputStream;

import net.sf.brarevel.io.export.EmmiExportException;
import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.export.playlist.xml.XMLTrack;

import org.apache.log4j.Logger;

public class PLSPlaylistExport implements PlaylistExport {
	
	private static Logger LOG = Logger.getLogger(PLSPlaylistExport.class);
	
	
	public PLSPlaylistExport() {
		super();
	}

	
	@Override
	public void export(XMLPlaylist playlist, File file) throws EmmiExportException {
		String charsetName = Platform.isWindows() ? "Cp1252" : "UTF-8";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// No newline follows the header, because every entry line writes its own leading
			// newline.
			out.write("[Playlist]".getBytes(charsetName));
			for (int i = 0; i < playlist.getTrackList().size(); i++) {
				XMLTrack media = playlist.getTrackList().get(i);

				// Entry keys are 1-based here, so the first track is File1, Title1, Length1.
				// NumberOfEntries holds the full count; for example, three tracks give keys
				// 1 to 3 and NumberOfEntries=3.
				out.write(("\nFile" + (i + 1) + "=" + media.getFile()).getBytes(charsetName));
				out.write(("\nTitle" + (i + 1) + "=" + media.getTitle()).getBytes(charsetName));
				// The length is written as getLength returns it, with no unit conversion.
				out.write(("\nLength" + (i + 1) + "=" + media.getLength()).getBytes(charsetName));
			}
			// This newline ends the last Length line. An empty playlist produces only the header,
			// NumberOfEntries=0 and Version=2, each on its own line.
			out.write("\n".getBytes(charsetName));
			out.write("NumberOfEntries=".getBytes(charsetName));
			out.write(("" + playlist.getTrackList().size()).getBytes(charsetName));
			out.write("\n".getBytes(charsetName));
			// The file ends right after Version=2, with no trailing newline.
			out.write("Version=2".getBytes(charsetName));
		} catch (Exception e) {
			String msg = "Cannot export playlist '"+playlist.getTitle()+"' to file '"+file.getAbsolutePath()+"'";
			LOG.error(msg, e);
			throw new EmmiExportException(msg, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					LOG.error(e);
				}
			}
		}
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
