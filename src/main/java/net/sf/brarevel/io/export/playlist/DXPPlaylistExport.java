/*
 * Writes a playlist as a pretty-printed XML layout of type Data using JDOM, describing a disc with
 * fixed options, fixed volume information and a single root directory. Each track becomes a file
 * element in that directory, named after the last segment of its path and stamped with the file's
 * last-modified time. Errors while building or writing are logged and rethrown as
 * EmmiExportException.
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

public class DXPPlaylistExport implements PlaylistExport  {
	
	private static Logger LOG = Logger.getLogger(DXPPlaylistExport.class);


	public DXPPlaylistExport() {
		super();
	}
	
	
	@Override
	public void export(XMLPlaylist playlist, File file) throws EmmiExportException {
		try {
			// One formatter serves both the document date and every file date. For example, a file
			// modified at five past nine in the morning gets the time part 09:05:00.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Element rootElement = new Element("layout");
			List<Attribute> attributeList = new ArrayList<Attribute>();
			attributeList.add(new Attribute("type", "Data"));
			attributeList.add(new Attribute("version", "4.5.0.3685"));
			attributeList.add(new Attribute("date", dateFormat.format(new Date())));
			rootElement.setAttributes(attributeList);

			Document myDocument = new Document(rootElement);
			myDocument.setDocType(new DocType("layout", "http://www.cdburnerxp.se/help/data.dtd", ""));

			// The option values are fixed text content and do not depend on the playlist.
			Element optionsElement = new Element("options");
			optionsElement.addContent(new Element("BootableEnabled").addContent("0"));
			optionsElement.addContent(new Element("FileSystemType").addContent("1"));
			rootElement.addContent(optionsElement);
			
			Element infoElement = new Element("VolumeInfo");
			infoElement.addContent(new Element("ApplicationID").addContent("CDBurnerXP"));
			infoElement.addContent(new Element("PublisherID").addContent("Emmi"));
			rootElement.addContent(infoElement);
			
			Element compilationElement = new Element("compilation");
			compilationElement.setAttribute(new Attribute("name", "Disc"));
			rootElement.addContent(compilationElement);
			
			// Every file goes into this one dir element, so the disc gets no subfolders; the Java
			// literal "\\" writes a single backslash as the path.
			Element dirElement = new Element("dir");
			compilationElement.addContent(dirElement);
			
			attributeList = new ArrayList<Attribute>();
			attributeList.add(new Attribute("name", "Disc"));
			attributeList.add(new Attribute("path", "\\"));
			attributeList.add(new Attribute("realpath", ""));
			dirElement.setAttributes(attributeList);


			for (XMLTrack track : playlist.getTrackList()) {
				// The File object is used only to read the name and the modification time; the
				// path attribute keeps the track's original string.
				File audioFile = new File(track.getFile());
				
				Element fileElement = new Element("file");
				dirElement.addContent(fileElement);
				
				attributeList = new ArrayList<Attribute>();
				attributeList.add(new Attribute("name", audioFile.getName()));
				attributeList.add(new Attribute("path", track.getFile()));
				attributeList.add(new Attribute("hidden", "0"));
				// File.lastModified returns 0 for a missing or unreadable file, so such a track
				// gets the epoch instant, formatted in the local time zone, instead of an error.
				attributeList.add(new Attribute("date", dateFormat.format(new Date(audioFile.lastModified()))));
				fileElement.setAttributes(attributeList);
			}

			XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat());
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
		// The extension includes the dot, which the manager appends directly to the name.
		return ".dxp";
	}
	
	@Override
	public String toString() {
		return "CDBurnerXP / Data-CD (*.dxp)";
	}
	
}
