/*
 * Associates each playlist format with its file extensions and with the import and export classes
 * that handle it. An extension is resolved to a format with getTypeByExtension, and
 * getImportPlugin or getExportPlugin then creates a new handler on every call. getFileExtensions
 * gathers the extensions of all formats in declaration order.
 */
package net.sf.brarevel.core.enumtypes;

import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.io.export.playlist.M3UPlaylistExport;
import net.sf.brarevel.io.export.playlist.PLSPlaylistExport;
import net.sf.brarevel.io.export.playlist.PlaylistExport;
import net.sf.brarevel.io.export.playlist.WPLPlaylistExport;
import net.sf.brarevel.io.export.playlist.xml.XMLPlaylistExport;
import net.sf.brarevel.io.imp.playlist.M3UPlaylistImport;
import net.sf.brarevel.io.imp.playlist.PLSPlaylistImport;
import net.sf.brarevel.io.imp.playlist.PlaylistImport;
import net.sf.brarevel.io.imp.playlist.WPLPlaylistImport;
import net.sf.brarevel.io.imp.playlist.XMLPlaylistImport;

public enum PlaylistFormatType {

	XML(".xml"), PLS(".pls"), M3U(".m3u"), WPL(".wpl");

	/**
	 * Each extension is stored with a leading dot; the varargs constructor allows several per
	 * format, though each constant declares one.
	 */
	private String[] extensions;

	private PlaylistFormatType(String... extensions) {
		this.extensions = extensions;
	}

	public static final PlaylistFormatType getTypeByExtension(String extension) {
		// A null or empty extension returns null before any lookup.
		if (extension == null || extension.length() == 0) return null;

		// Adds the dot when it is missing, so "m3u", ".m3u" and ".M3U" all resolve to M3U because
		// the comparison ignores case.
		if (extension.charAt(0) != '.') extension = '.' + extension;

		for (PlaylistFormatType type : PlaylistFormatType.values()) {
			for (String typeEx : type.extensions) {
				if (typeEx.equalsIgnoreCase(extension)) return type;
			}
		}
		// An extension no format declares, such as ".txt", also gives null.
		return null;
	}

	public static String[] getFileExtensions() {
		List<String> list = new ArrayList<String>();
		for (PlaylistFormatType type : PlaylistFormatType.values()) {
			for (String typeEx : type.extensions) {
				list.add(typeEx);
			}
		}
		// Builds a fresh array on each call, so callers may change it without affecting the enum.
		return list.toArray(new String[0]);
	}

	public PlaylistImport getImportPlugin() {

		switch (this) {
			case M3U:
				return new M3UPlaylistImport();
			case PLS:
				return new PLSPlaylistImport();
			case WPL:
				return new WPLPlaylistImport();
			case XML:
				return new XMLPlaylistImport();
			default:
				return null;
		}
	}

	public PlaylistExport getExportPlugin() {

		switch (this) {
			case M3U:
				return new M3UPlaylistExport();
			case PLS:
				return new PLSPlaylistExport();
			case WPL:
				return new WPLPlaylistExport();
			case XML:
				return new XMLPlaylistExport();
			default:
				return null;
		}
	}
}
