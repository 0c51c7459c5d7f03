/*
 * Describes table columns: each constant carries a numeric ID, a default width and a character
 * count, and getTitle resolves its header text through ResourceBundle keys. createFromID turns a
 * stored ID back into a column. The numbers in MonitoringType.getColumnLayout match these IDs,
 * e.g. 20 is ADDED, 8 is RATING and 23 is GAPS.
 */
package net.sf.brarevel.core.enumtypes;

import net.sf.brarevel.io.resource.ResourceBundle;

public enum ColumnType {
	/**
	 * IDs run from 2 to 23 with no repeats; createFromID returns the first match, so a duplicated
	 * ID would hide the later constant.
	 */
	PL_TRACK(2, 40, 2), TITLE(3, 200, 30), ARTIST(4, 150, 30), ALBUM(5, 150, 30), GENRE(6, 100, 30), YEAR(7, 50, 4), RATING(8, 80, 2), PLAYTIME(9, 50, 8), PLAYCOUNT(10, 90, 3), ALBUM_ARTIST(11, 150, 30), COMPOSER(12, 150, 30), RELEASE_DATE(13, 100, 8), CD_TRACK(14, 50, 2), DISC(15, 50, 1), COMMENT(16, 200, 30), SIZE(17, 60, 7), FORMAT(18, 100, 30), BITRATE(19, 100, 30), ADDED(20, 120, 19), LAST_MODIFIED(21, 120, 19), LAST_PLAYED(22, 120, 19), GAPS(23, 50, 3);

	private final int characters;
	private final int width;
	private final int id;

	ColumnType(int id, int width, int characters) {
		this.id = id;
		this.width = width;
		this.characters = characters;
	}

	public String getTitle() {
		switch (this) {
			case ADDED:
				return ResourceBundle.get("0067");
			case ALBUM:
				return ResourceBundle.get("0011");
			case ALBUM_ARTIST:
				return ResourceBundle.get("0012");
			case ARTIST:
				return ResourceBundle.get("0010");
			case BITRATE:
				return ResourceBundle.get("0007");
			case CD_TRACK:
				return ResourceBundle.get("0016");
			case COMMENT:
				return ResourceBundle.get("0018");
			case COMPOSER:
				return ResourceBundle.get("0013");
			case DISC:
				return ResourceBundle.get("0017");
			case FORMAT:
				return ResourceBundle.get("0006");
			case GENRE:
				return ResourceBundle.get("0015");
			case LAST_MODIFIED:
				return ResourceBundle.get("0066");
			case LAST_PLAYED:
				return ResourceBundle.get("0065");
			case PLAYCOUNT:
				return ResourceBundle.get("0064");
			case PLAYTIME:
				return ResourceBundle.get("0008");
			case PL_TRACK:
				// PL_TRACK shows a literal "#" instead of a resource text.
				return "#";
			case RATING:
				return ResourceBundle.get("0076");
			case RELEASE_DATE:
				return ResourceBundle.get("0077");
			case SIZE:
				return ResourceBundle.get("0005");
			case TITLE:
				return ResourceBundle.get("0009");
			case YEAR:
				return ResourceBundle.get("0014");
			case GAPS:
				return ResourceBundle.get("0225");
			// Every constant has its own case above; the default only lets the method compile with
			// a return on every path.
			default:
				return "";
		}
	}

	public int getCharacters() {
		return this.characters;
	}

	public int getWidth() {
		return this.width;
	}

	public int getID() {
		return this.id;
	}

	/**
	 * Linear search over values(); an ID outside 2 to 23, such as 1 or 24, yields null, so callers
	 * must handle a missing column.
	 */
	public static ColumnType createFromID(int id) {
		for (ColumnType ct : ColumnType.values()) {
			if (ct.id == id) {
				return ct;
			}
		}
		return null;
	}

}
