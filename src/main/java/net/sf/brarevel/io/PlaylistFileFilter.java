/*
 * Accepts playlist files whose lower-cased name ends with a PlaylistFormatType extension, and
 * directories only when the constructor flag allows.
 */
package net.sf.brarevel.io;

import java.io.File;
import java.io.FileFilter;

import net.sf.brarevel.core.enumtypes.PlaylistFormatType;

public final class PlaylistFileFilter implements FileFilter {

	private final String[] FILE_TYPES = PlaylistFormatType.getFileExtensions();

	private final boolean acceptDirectory;

	public PlaylistFileFilter(boolean acceptDirectory) {
		this.acceptDirectory = acceptDirectory;
	}

	@Override
	public boolean accept(File f) {
		if (f == null) {
			return false;
		}
		// Checked before the directory test, so hidden directories are refused even when
		// acceptDirectory is true.
		if (f.isHidden()) {
			return false;
		}

		if (f.isDirectory()) {
			return acceptDirectory;
		}

		String tmpName = f.getName().toLowerCase();
		for (String t : FILE_TYPES) {
			if (tmpName.endsWith(t)) {
				return true;
			}
		}
		return false;
	}

}
