/*
 * Accepts a file when its lower-cased name ends with an extension of any AudioFormatType. Null and
 * hidden files are rejected, and directories pass only when acceptDirectory is true.
 */
package net.sf.brarevel.io;

import java.io.File;
import java.io.FileFilter;

import net.sf.brarevel.core.enumtypes.AudioFormatType;

/**
 * Accepts the audio files of every {@link AudioFormatType}, and directories by the flag.
 */
public final class AudioMediaFileFilter implements FileFilter {

	private final boolean acceptDirectory;

	public AudioMediaFileFilter(boolean acceptDirectory) {
		this.acceptDirectory = acceptDirectory;
	}

	@Override
	public boolean accept(File f) {
		// Hidden entries are rejected before the directory check, so hidden folders are skipped
		// even when acceptDirectory is true.
		if (f == null || f.isHidden()) {
			return false;
		}

		if (f.isDirectory()) {
			return acceptDirectory;
		}

		// Only the name is lower-cased, not the extensions, so an extension matches only if it is
		// listed in lower case; "Song.MP3" becomes "song.mp3".
		String tmpName = f.getName().toLowerCase();
		for (AudioFormatType type : AudioFormatType.values()) {
			for (String t : type.getExtensions()) {
				if (tmpName.endsWith(t)) {
					return true;
				}
			}
		}
		return false;
	}

}
