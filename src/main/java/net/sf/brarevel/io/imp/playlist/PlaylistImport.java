package net.sf.brarevel.io.imp.playlist;

import java.io.File;

import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.imp.EmmiImportException;

/**
 * This interface must be implemented by every playlist plugin for imports, the mirror of
 * {@link net.sf.brarevel.io.export.playlist.PlaylistExport}.
 */
public interface PlaylistImport {

	/**
	 * Reads the playlist file; failures are reported as EmmiImportException.
	 */
	public XMLPlaylist importPlaylist(File file) throws EmmiImportException;

	/**
	 * Extension in lower case with leading dot, such as ".m3u".
	 */
	public String getFileExtension();

}
