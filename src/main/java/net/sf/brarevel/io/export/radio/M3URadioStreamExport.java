/*
 * Builds the whole M3U text in memory, starting with "#EXTM3U", then encodes and writes it in one
 * go: Cp1252 on Windows, UTF-8 elsewhere, the same choice PLSPlaylistImport.charset makes when
 * reading. A failure, whether an unsupported charset or an I/O error, is logged and rethrown as
 * EmmiExportException with the target path.
 */
package net.sf.brarevel.io.export.radio;

import com.sun.jna.Platform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import net.sf.brarevel.core.Radio;
import net.sf.brarevel.io.export.EmmiExportException;

import org.apache.log4j.Logger;

/**
 * Writes radio streams as an M3U playlist: a "#EXTINF:-1,name" line and the URL per station.
 */
public class M3URadioStreamExport implements RadioStreamExport {

	private static Logger LOG = Logger.getLogger(M3URadioStreamExport.class);

	@Override
	public void export(List<Radio> radioList, File file) throws EmmiExportException {
		// the charset of the M3U playlist export
		String charsetName = Platform.isWindows() ? "Cp1252" : "UTF-8";
		// FileOutputStream truncates an existing file on opening; try-with-resources closes the
		// stream on success and on failure.
		try (OutputStream out = new FileOutputStream(file)) {
			StringBuilder builder = new StringBuilder("#EXTM3U");
			for (Radio radio : radioList) {
				// With an empty radio list the loop adds nothing and the file holds only "#EXTM3U"
				// and a newline.
				builder.append("\n#EXTINF:-1,").append(radio.getName());
				builder.append("\n").append(radio.getURL());
			}
			builder.append("\n");
			// String.getBytes with a charset name replaces characters the charset cannot map, so a
			// station name outside Cp1252 is written with replacement bytes on Windows.
			out.write(builder.toString().getBytes(charsetName));
		} catch (Exception e) {
			String msg = "Cannot export radio streams to file '" + file.getAbsolutePath() + "'";
			LOG.error(msg, e);
			throw new EmmiExportException(msg, e);
		}
	}

	@Override
	public String getFileExtension() {
		return ".m3u";
	}
}
