package net.sf.brarevel.io.export.playlist.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One column of an exported layout: the column id and its width.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLColumn {

	@XmlAttribute(name = "id")
	private int id;

	@XmlAttribute(name = "width")
	private int width;

	/**
	 * JAXB needs the no-argument constructor; id and width stay 0 until read.
	 */
	public XMLColumn() {
	}

	public XMLColumn(int id, int width) {
		this.id = id;
		this.width = width;
	}

	public int getId() {
		return id;
	}

	public int getWidth() {
		return width;
	}
}
