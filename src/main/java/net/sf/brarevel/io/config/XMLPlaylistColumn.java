/*
 * Holds one column of a table layout as a plain id and width pair, so JAXB writes it as element
 * "c" with two attributes through the annotated getters, and createColumnType turns it back into a
 * ColumnType. Instances compare and hash by both fields, so the same id with another width is a
 * different column.
 */
package net.sf.brarevel.io.config;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import net.sf.brarevel.core.enumtypes.ColumnType;

/**
 * One column of a stored table layout, element "c" with the column id and width.
 */
@XmlRootElement(name = "c")
public class XMLPlaylistColumn {

	private int id;
	private int width;

	public XMLPlaylistColumn() {
	}

	/**
	 * Takes the type's default width; a null type throws NullPointerException.
	 */
	public XMLPlaylistColumn(ColumnType type) {
		this(type, type.getWidth());
	}

	public XMLPlaylistColumn(ColumnType type, int width) {
		this.id = type.getID();
		this.width = width;
	}

	/**
	 * Copies both private fields straight from the other instance; a null column throws
	 * NullPointerException.
	 */
	public XMLPlaylistColumn(XMLPlaylistColumn column) {
		this.id = column.id;
		this.width = column.width;
	}

	@XmlAttribute(name = "id")
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@XmlAttribute(name = "width")
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Only the id is used here; the stored width plays no part in the ColumnType returned.
	 */
	public ColumnType createColumnType() {
		return ColumnType.createFromID(id);
	}

	@Override
	public int hashCode() {
		// Example: id 3 and width 100 give 31 * 3 + 100 = 193; id 2 and width 131 give the same
		// hash, which is allowed because equals still checks both fields.
		return 31 * id + width;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// Comparing getClass rather than using instanceof means an instance of a subclass never
		// equals a plain XMLPlaylistColumn.
		if (obj == null || getClass() != obj.getClass())
			return false;
		XMLPlaylistColumn other = (XMLPlaylistColumn) obj;
		return id == other.id && width == other.width;
	}

	@Override
	public String toString() {
		return "c[id=" + id + ", width=" + width + "]";
	}
}
