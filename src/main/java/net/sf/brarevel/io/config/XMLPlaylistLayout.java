/*
 * Holds a playlist's column layout as an ordered list of columns that JAXB reads and writes as
 * element "l" with one child "c" per column. A layout can be built from several sources: column
 * types, a comma-separated string of numeric column ids, an export-side XMLLayout, or another
 * layout. createExportLayout turns it back into an XMLLayout. Equality and hashing depend only on
 * the column list, so two layouts match when they have the same columns in the same order.
 */
package net.sf.brarevel.io.config;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.sf.brarevel.core.enumtypes.ColumnType;
import net.sf.brarevel.io.export.playlist.xml.XMLColumn;
import net.sf.brarevel.io.export.playlist.xml.XMLLayout;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

@XmlRootElement(name = "l")
@XmlType
public class XMLPlaylistLayout {

	private final static Logger LOG = EmmiLogManager
			.getLogger(XMLPlaylistLayout.class);

	/**
	 * Starts empty, so each constructor only appends to it; setColumnList can replace the list,
	 * and hashCode and equals also accept a null list.
	 */
	private List<XMLPlaylistColumn> columnList = new ArrayList<XMLPlaylistColumn>();

	public XMLPlaylistLayout() {

	}

	public XMLPlaylistLayout(ColumnType... types) {
		for (ColumnType type : types) {
			columnList.add(new XMLPlaylistColumn(type));
		}
	}

	/**
	 * Each comma-separated token is parsed as a column id, and any token that fails is logged and
	 * skipped rather than aborting the layout. StringTokenizer drops empty tokens, and
	 * Integer.parseInt does not trim, so "2,,x, 3" yields one column: "2" is kept, "x" and " 3"
	 * are logged and skipped. A null or blank string gives an empty layout.
	 */
	public XMLPlaylistLayout(String layout) {
		if (layout != null && layout.trim().length() > 0) {
			StringTokenizer tokenizer = new StringTokenizer(layout, ",");
			while (tokenizer.hasMoreTokens()) {
				String token = tokenizer.nextToken();
				try {
					int id = Integer.parseInt(token);
					ColumnType type = ColumnType.createFromID(id);
					columnList.add(new XMLPlaylistColumn(type));
				} catch (Exception e) {
					LOG.error("can't parse token: " + token, e);
				}
			}
		}
	}

	/**
	 * Keeps each exported column's width; a null layout or a null column list yields an empty
	 * layout instead of failing.
	 */
	public XMLPlaylistLayout(XMLLayout layout) {
		if (layout != null && layout.getColumnList() != null) {
			for (XMLColumn exCol : layout.getColumnList()) {
				ColumnType type = ColumnType.createFromID(exCol.getId());
				columnList.add(new XMLPlaylistColumn(type, exCol.getWidth()));
			}
		}
	}
	
	/**
	 * Builds a new XMLPlaylistColumn for each source column into this object's own list, so adding
	 * or removing columns later does not affect the source layout.
	 */
	public XMLPlaylistLayout(XMLPlaylistLayout columnLayout) {
		for (XMLPlaylistColumn col : columnLayout.columnList) {
			columnList.add(new XMLPlaylistColumn(col));
		}
	}

	@XmlElement(name = "c")
	public List<XMLPlaylistColumn> getColumnList() {
		return columnList;
	}

	public void setColumnList(List<XMLPlaylistColumn> columnList) {
		this.columnList = columnList;
	}

	/**
	 * The defaults go through the string constructor, so an id that ColumnType rejects would be
	 * logged and left out, not thrown.
	 */
	public static XMLPlaylistLayout createDefaultAlbumLayout() {
		return new XMLPlaylistLayout("2,3,4,8");
	}

	public static XMLPlaylistLayout createDefaultPlaylistLayout() {
		return new XMLPlaylistLayout("2,3,4,5,8");
	}

	public static XMLPlaylistLayout createDefaultFilterLayout() {
		return new XMLPlaylistLayout("2,3,4,5,8");
	}

	/**
	 * Does the reverse of the XMLLayout constructor, copying each column's id and width in list
	 * order into the list of a new XMLLayout.
	 */
	public XMLLayout createExportLayout() {
		XMLLayout exLayout = new XMLLayout();
		for (XMLPlaylistColumn col : columnList) {
			exLayout.getColumnList().add(new XMLColumn(col.getId(), col.getWidth()));
		}
		return exLayout;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((columnList == null) ? 0 : columnList.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		XMLPlaylistLayout other = (XMLPlaylistLayout) obj;
		if (columnList == null) {
			if (other.columnList != null)
				return false;
		} else
			if (!columnList.equals(other.columnList))
				return false;
		return true;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("XMLPlaylistLayout");
		builder.append("\n");
		builder.append("columnList: ");
		builder.append(columnList);
		return builder.toString();
	}

}
