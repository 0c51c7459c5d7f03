/*
 * Marshals an XMLPlaylist with JAXB into a file as indented UTF-8 XML. Any failure is logged and
 * wrapped in an EmmiExportException naming the playlist title and target path. Extension and
 * display text match XMLPlaylistImport, which reads the same format back.
 */
package net.sf.brarevel.io.export.playlist.xml;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import net.sf.brarevel.io.export.EmmiExportException;
import net.sf.brarevel.io.export.playlist.PlaylistExport;

import org.apache.log4j.Logger;

/**
 * Writes the whole playlist (tracks, layout, query, shuffle and repeat) as UTF-8 XML.
 */
public class XMLPlaylistExport implements PlaylistExport {

	private static Logger LOG = Logger.getLogger(XMLPlaylistExport.class);

	public XMLPlaylistExport() {
		super();
	}

	@Override
	public void export(XMLPlaylist playlist, File file) throws EmmiExportException {
		try {
			// A new JAXBContext is built on every call; nothing is cached between exports.
			Marshaller marshaller = JAXBContext.newInstance(XMLPlaylist.class).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			marshaller.marshal(playlist, file);
		} catch (Exception e) {
			String msg = "Cannot export playlist '"+playlist.getTitle()+"' to file '"+file.getAbsolutePath()+"'";
			LOG.error(msg, e);
			throw new EmmiExportException(msg, e);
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
