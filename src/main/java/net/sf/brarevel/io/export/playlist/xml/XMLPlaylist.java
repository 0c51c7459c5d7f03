/*
 * Carries a playlist between the exporters and importers as the JAXB root element "playlist": a
 * version attribute, title, query, shuffle and repeat flags, an optional layout and a tracks
 * wrapper of track elements. Binding goes through the fields, so the accessors take no part in it.
 * Importers append to the list from getTrackList, and PlaylistImportManager reads the result to
 * build a Playlist.
 */
package net.sf.brarevel.io.export.playlist.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The export form of a playlist, read by every playlist exporter and written by the XML one.
 */
@XmlRootElement(name = "playlist")
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLPlaylist {

	/**
	 * Has a setter but no getter, so callers can set it for writing but cannot read it back
	 * through this class.
	 */
	@XmlAttribute(name = "version")
	private String version;

	@XmlElement(name = "title")
	private String title;

	@XmlElement(name = "query")
	private String query;

	@XmlElement(name = "shuffle")
	private boolean shuffle;

	@XmlElement(name = "repeat")
	private boolean repeat;

	/**
	 * Stays null unless set; PlaylistImportManager checks for null before building a column layout
	 * from it.
	 */
	@XmlElement(name = "layout")
	private XMLLayout layout;

	/**
	 * Starts as an empty list so importers can add tracks without a null check.
	 */
	@XmlElementWrapper(name = "tracks")
	@XmlElement(name = "track")
	private List<XMLTrack> trackList = new ArrayList<XMLTrack>();

	public void setVersion(String version) {
		this.version = version;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public XMLLayout getLayout() {
		return layout;
	}

	public void setLayout(XMLLayout layout) {
		this.layout = layout;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public boolean isShuffle() {
		return shuffle;
	}

	public void setShuffle(boolean shuffle) {
		this.shuffle = shuffle;
	}

	public boolean isRepeat() {
		return repeat;
	}

	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}

	/** the live list of tracks */
	public List<XMLTrack> getTrackList() {
		// Importers number each new track as the current size plus one before adding it, so
		// numbers run 1, 2, 3 in list order.
		return trackList;
	}
}
