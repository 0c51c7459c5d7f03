/*
 * Holds one playlist entry bound by field: a number attribute plus elements for file path,
 * checksum, title, album, artist and length. The shown importers fill only some fields, so the
 * rest keep null or zero: PLS sets number, file and title, M3U and WPL set number and file.
 * PlaylistImportManager looks media up by file first and by checksum second.
 */
package net.sf.brarevel.io.export.playlist.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One track of an exported playlist: the file's absolute path with its checksum and tags, and
 * the length in seconds.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLTrack {

	/**
	 * Importers assign this 1-based, as the list size plus one at the moment of adding.
	 */
	@XmlAttribute(name = "number")
	private int trackNumber;

	@XmlElement(name = "file")
	private String file;

	/**
	 * Only consulted when the file lookup finds nothing; of the shown importers only the XML one
	 * can bring a checksum, read from the file.
	 */
	@XmlElement(name = "checksum")
	private String checksum;

	@XmlElement(name = "title")
	private String title;

	@XmlElement(name = "album")
	private String album;

	@XmlElement(name = "artist")
	private String artist;

	/**
	 * A primitive long, so a track without a length element reads as 0.
	 */
	@XmlElement(name = "length")
	private long length;

	public int getTrackNumber() {
		return trackNumber;
	}

	public void setTrackNumber(int trackNumber) {
		this.trackNumber = trackNumber;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getChecksum() {
		return checksum;
	}

	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		this.artist = artist;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}
}
