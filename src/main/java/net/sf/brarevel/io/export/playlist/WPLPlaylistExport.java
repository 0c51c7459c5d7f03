/*
 * Writes a playlist as a WPL document, a SMIL structure with the title in head and one media
 * element per track inside seq. The markup is built as text in a StringBuilder, so every inserted
 * value passes through escapeXml, and the finished text is written in a single call. Encoding
 * follows the platform, Cp1252 on Windows and UTF-8 elsewhere, and the declaration line names no
 * encoding.
 */
package net.sf.brarevel.io.export.playlist;

import com.sun.jna.Platform;

import java.io.File;
import java.io.FileOutputStream;

import net.sf.brarevel.io.export.EmmiExportException;
import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.export.playlist.xml.XMLTrack;

import org.apache.log4j.Logger;

public class WPLPlaylistExport implements PlaylistExport {
	
	private static Logger LOG = Logger.getLogger(WPLPlaylistExport.class);
	
	
	public WPLPlaylistExport() {
		super();
	}

	
	@Override
	public void export(XMLPlaylist playlist, File file) throws EmmiExportException {
		String charsetName = Platform.isWindows() ? "Cp1252" : "UTF-8";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The whole document is built in memory before anything is written; if building fails,
			// the file already opened and truncated above is left empty.
			StringBuilder builder = new StringBuilder();
			builder.append("<?wpl version=\"1.0\" ?>");
			builder.append("\n");
			builder.append("<smil>");
			builder.append("\n\t");
			builder.append("<head>");
			builder.append("\n\t\t");
			builder.append("<title>");
			// escapeXml returns null for a null title, and StringBuilder.append then writes the
			// text "null".
			builder.append(escapeXml(playlist.getTitle()));
			builder.append("</title>");
			builder.append("\n\t");
			builder.append("</head>");
			builder.append("\n\t");
			builder.append("<seq>");

			for (int i = 0; i < playlist.getTrackList().size(); i++) {
				XMLTrack media = playlist.getTrackList().get(i);

				// Only the src attribute is written; title, artist and length are not written for
				// any track.
				builder.append("\n\t\t<media src=\"");
				builder.append(escapeXml(media.getFile()));
				builder.append("\"/>");
			}
			
			builder.append("\n\t");
			builder.append("</seq>");
			builder.append("\n");
			builder.append("</smil>");
			
			out.write(builder.toString().getBytes(charsetName));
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

	/**
	 * Escapes XML special characters so titles and paths cannot break the markup.
	 */
	private static String escapeXml(String text) {
		// Null is passed through unchanged. For other input, for example, Tom & Jerry's <Best>
		// becomes Tom &amp; Jerry&apos;s &lt;Best&gt;.
		if (text == null) {
			return null;
		}
		// The ampersand must be replaced first. Otherwise the ampersands introduced by the later
		// entities would be escaped again, turning "<" into "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	@Override
	public String getFileExtension() {
		// The extension includes the dot, which the manager appends directly to the name.
		return ".wpl";
	}
	
	@Override
	public String toString() {
		return "Windows Media Player Playlist (*.wpl)";
	}
	
}
