package net.sf.brarevel.io.export.playlist.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The export form of a playlist's table layout.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class XMLLayout {

	/**
	 * Each column is written as a repeated column element with no wrapper element.
	 */
	@XmlElement(name = "column")
	private List<XMLColumn> columnList = new ArrayList<XMLColumn>();

	/** the live list of columns */
	public List<XMLColumn> getColumnList() {
		return columnList;
	}
}
