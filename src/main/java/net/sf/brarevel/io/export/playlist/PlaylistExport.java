package net.sf.brarevel.io.export.playlist;

import java.io.File;

import net.sf.brarevel.io.export.EmmiExportException;
import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;

/**
 * This interface must be implemented by every playlist plugin for exports.
 */
public interface PlaylistExport {

	/**
	 * Writes the playlist to the given file, which the manager has already cleared of any previous
	 * content. Failures are reported as EmmiExportException.
	 */
	public void export(XMLPlaylist playlist, File file) throws EmmiExportException;
	/**
	 * Extension with leading dot, such as ".m3u". A null or empty value means the file name is
	 * used without an extension.
	 */
	public String getFileExtension();
	
}
