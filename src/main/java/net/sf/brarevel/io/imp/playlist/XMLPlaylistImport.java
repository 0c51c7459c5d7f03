/*
 * Unmarshals a file written by the XML exporter straight into an XMLPlaylist, building a new
 * JAXBContext on each call, so every field, including the checksums PlaylistImportManager uses as
 * a fallback lookup, comes from the file as stored. Errors are logged and wrapped in
 * EmmiImportException.
 */
package net.sf.brarevel.io.imp.playlist;

import java.io.File;

import javax.xml.bind.JAXBContext;

import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.imp.EmmiImportException;

import org.apache.log4j.Logger;

/**
 * Reads what {@link net.sf.brarevel.io.export.playlist.xml.XMLPlaylistExport} writes: tracks,
 * title, layout, query, shuffle and repeat.
 */
public class XMLPlaylistImport implements PlaylistImport {

	private static Logger LOG = Logger.getLogger(XMLPlaylistImport.class);

	@Override
	public XMLPlaylist importPlaylist(File file) throws EmmiImportException {
		try {
			// The context knows only XMLPlaylist, so a document with another root element fails
			// inside unmarshal and ends in the catch rather than at the cast.
			return (XMLPlaylist) JAXBContext.newInstance(XMLPlaylist.class).createUnmarshaller().unmarshal(file);
		} catch (Exception e) {
			String msg = "Cannot import playlist from file '" + file.getAbsolutePath() + "'";
			LOG.error(msg, e);
			throw new EmmiImportException(msg, e);
		}
	}

	@Override
	public String getFileExtension() {
		return ".xml";
	}

	@Override
	public String toString() {
		return "Emmi XML Playlist Format (*.xml)";
	}
}
