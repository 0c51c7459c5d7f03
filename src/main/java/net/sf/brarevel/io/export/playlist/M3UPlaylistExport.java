/*
 * Writes a playlist as an extended M3U text file: a #EXTM3U header, then for each track an #EXTINF
 * line with length, artist and title, followed by the file path. Text is encoded as Cp1252 on
 * Windows and as UTF-8 elsewhere. The stream is closed in finally, even when writing fails.
 */
package net.sf.brarevel.io.export.playlist;

import com.sun.jna.Platform;

import java.io.File;
import java.io.FileOutputStream;

import net.sf.brarevel.io.export.EmmiExportException;
import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.export.playlist.xml.XMLTrack;

import org.apache.log4j.Logger;

public class M3UPlaylistExport implements PlaylistExport  {
	
	private static Logger LOG = Logger.getLogger(M3UPlaylistExport.class);
	
	
	public M3UPlaylistExport() {
		super();
	}

	
	@Override
	public void export(XMLPlaylist playlist, File file) throws EmmiExportException {
		// String.getBytes replaces characters that Cp1252 cannot map, so such names are written
		// with replacement bytes rather than causing a failure.
		String charsetName = Platform.isWindows() ? "Cp1252" : "UTF-8";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write("#EXTM3U".getBytes(charsetName));
			for (int i = 0; i < playlist.getTrackList().size(); i++) {
				XMLTrack media = playlist.getTrackList().get(i);

				// Each record opens with its own newline, so the header ends without a blank line.
				// For example, length 215, artist A and title T give the line "#EXTINF:215, A -
				// T", followed by the path on the next line.
				out.write("\n#EXTINF:".getBytes(charsetName));
				out.write(("" + media.getLength()).getBytes(charsetName));
				out.write(", ".getBytes(charsetName));
				out.write(media.getArtist().getBytes(charsetName));
				out.write(" - ".getBytes(charsetName));
				out.write(media.getTitle().getBytes(charsetName));

				out.write("\n".getBytes(charsetName));
				out.write(media.getFile().getBytes(charsetName));
				out.write("\n".getBytes(charsetName));
			}
		} catch (Exception e) {
			String msg = "Cannot export playlist '"+playlist.getTitle()+"' to file '"+file.getAbsolutePath()+"'";
			LOG.error(msg, e);
			throw new EmmiExportException(msg, e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					// A failed close is only logged, so it never hides the EmmiExportException
					// thrown from the catch block.
					LOG.error(e);
				}
			}
		}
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
