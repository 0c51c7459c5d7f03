/*
 * Writes a playlist as a pretty-printed XML layout document of type Audio, built in memory with
 * JDOM and then streamed to the target file. Each track becomes a track element under a single
 * compilation element and carries its path, title, artist and 1-based position. Any failure while
 * building or writing is logged and rethrown as EmmiExportException, naming both the playlist and
 * the target file.
 */
package net.sf.brarevel.io.export.playlist;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.brarevel.io.export.EmmiExportException;
import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.export.playlist.xml.XMLTrack;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class AXPPlaylistExport implements PlaylistExport  {
	
	private static Logger LOG = Logger.getLogger(AXPPlaylistExport.class);
	

	public AXPPlaylistExport() {
		super();
	}
	
	
	@Override
	public void export(XMLPlaylist playlist, File file) throws EmmiExportException {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

			Element rootElement = new Element("layout");
			List<Attribute> attributeList = new ArrayList<Attribute>();
			attributeList.add(new Attribute("type", "Audio"));
			attributeList.add(new Attribute("version", "4.5.0.3685"));
			// The date and time attributes are stamped from the clock at export time, not taken
			// from the playlist or its tracks.
			attributeList.add(new Attribute("date", dateFormat.format(new Date())));
			attributeList.add(new Attribute("time", timeFormat.format(new Date())));
			rootElement.setAttributes(attributeList);

			Document myDocument = new Document(rootElement);
			// The doctype's element name must stay equal to the root element name "layout".
			myDocument.setDocType(new DocType("layout", "http://www.cdburnerxp.se/help/audio.dtd", ""));
			
			Element compilationElement = new Element("compilation");
			compilationElement.setAttribute(new Attribute("name", "audio-template"));
			// The compilation's title and artist are always written as empty strings; the playlist
			// title is not used here.
			compilationElement.setAttribute(new Attribute("title", ""));
			compilationElement.setAttribute(new Attribute("artist", ""));
			rootElement.addContent(compilationElement);

			// The loop counts from 1 so that i is directly the number attribute, and get(i-1) maps
			// it back to the list index. For example, three tracks at indices 0, 1 and 2 get
			// numbers 1, 2 and 3. An empty list still writes the compilation element, with no
			// track children.
			for (int i = 1; i<= playlist.getTrackList().size(); i++) {
				XMLTrack media = playlist.getTrackList().get(i-1);
				
				Element fileElement = new Element("track");
				compilationElement.addContent(fileElement);
				
				attributeList = new ArrayList<Attribute>();
				attributeList.add(new Attribute("path", media.getFile()));
				attributeList.add(new Attribute("title", media.getTitle()));
				attributeList.add(new Attribute("artist", media.getArtist()));
				attributeList.add(new Attribute("number", ""+(i)));
				fileElement.setAttributes(attributeList);
			}

			// Pretty format indents the nested elements and puts each one on its own line.
			XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
			// The outputter encodes the bytes with its format encoding, which matches the XML
			// declaration (UTF-8 by default). If the writer is not closed because output fails,
			// the exception is still wrapped and rethrown.
			FileOutputStream writer = new FileOutputStream(file);
			outputter.output(myDocument, writer);
			writer.close();
		}
		catch (Exception e) {
			String msg = "Cannot export playlist '"+playlist.getTitle()+"' to file '"+file.getAbsolutePath()+"'";
			LOG.error(msg, e);
			throw new EmmiExportException(msg, e);
		}
	}

	@Override
	public String getFileExtension() {
		// The extension includes the leading dot because the manager appends it directly to the
		// playlist name.
		return ".axp";
	}
	
	@Override
	public String toString() {
		return "CDBurnerXP / Audio-CD (*.axp)";
	}
	
}
