/*
 * Parses a .wpl file with JDOM from a reader decoded in the charset from
 * PLSPlaylistImport.charset. It takes the trimmed text of head/title under the root as the title,
 * then walks all descendant media elements in document order, adding each src as the next track
 * through PLSPlaylistImport.addTrack, which resolves it against the playlist's folder. A read or
 * parse error is logged and rethrown as EmmiImportException, and the partly filled playlist is
 * dropped.
 */
package net.sf.brarevel.io.imp.playlist;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Iterator;

import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.imp.EmmiImportException;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Reads a Windows Media Player playlist: the head title and every media src under smil.
 */
public class WPLPlaylistImport implements PlaylistImport {

	private static Logger LOG = Logger.getLogger(WPLPlaylistImport.class);

	@Override
	public XMLPlaylist importPlaylist(File file) throws EmmiImportException {
		XMLPlaylist playlist = new XMLPlaylist();
		// The parser gets characters, not bytes, so the text is decoded with this charset whatever
		// encoding the XML declaration names.
		try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), PLSPlaylistImport.charset())) {
			SAXBuilder builder = new SAXBuilder();
			// Every external entity or DTD is answered with empty input, so the parser fetches
			// nothing the file refers to and does not fail when that reference cannot be reached.
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document doc = builder.build(reader);
			Element head = doc.getRootElement().getChild("head");
			// A missing title element leaves the title null; an empty one sets "", which
			// PlaylistImportManager treats as blank and replaces with the file name.
			if (head != null && head.getChildText("title") != null) {
				playlist.setTitle(head.getChildTextTrim("title"));
			}
			// Matches media elements at any depth below the root, not only in one fixed path.
			Iterator<?> it = doc.getRootElement().getDescendants(new ElementFilter("media"));
			while (it.hasNext()) {
				String src = ((Element) it.next()).getAttributeValue("src");
				// A media element without src is skipped; numbering stays gapless because addTrack
				// numbers by the list size.
				if (src != null) {
					PLSPlaylistImport.addTrack(playlist, file, src);
				}
			}
		} catch (Exception e) {
			String msg = "Cannot import playlist from file '" + file.getAbsolutePath() + "'";
			LOG.error(msg, e);
			throw new EmmiImportException(msg, e);
		}
		return playlist;
	}

	@Override
	public String getFileExtension() {
		return ".wpl";
	}

	@Override
	public String toString() {
		return "Windows Media Player Playlist (*.wpl)";
	}
}
