/*
 * Declares two constants, ALBUM_MODE and ARTIST_MODE; the shown code gives them no data or
 * behavior of their own.
 */
package net.sf.brarevel.core.enumtypes;

public enum AlbumFilterMode {
	ALBUM_MODE, ARTIST_MODE
}
