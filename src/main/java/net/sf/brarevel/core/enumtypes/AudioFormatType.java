package net.sf.brarevel.core.enumtypes;

/**
 * The audio formats the library reads, each with its file extensions. The name is stored in the
 * database and is matched back as an extension.
 */
public enum AudioFormatType {

	MP3(".mp3"), MP4(".mp4", ".m4a"), WMA(".wma"), OGG(".ogg"), FLAC(".flac");

	private String[] extensions;

	private AudioFormatType(String... extensions) {
		this.extensions = extensions;
	}

	public String[] getExtensions() {
		return extensions;
	}

	/**
	 * Matching ignores case and accepts the extension with or without its leading dot, so "MP3"
	 * and ".mp3" both give MP3. Null, an empty string or an unknown extension gives null.
	 */
	public static final AudioFormatType getTypeByExtension(String extension) {
		if (extension == null || extension.length() == 0) return null;

		// Adding the dot lets "mp3" match the stored ".mp3".
		if (extension.charAt(0) != '.') extension = '.' + extension;

		// Each extension belongs to exactly one format, so the order of the scan cannot change the
		// result.
		for (AudioFormatType type : AudioFormatType.values()) {
			for (String typeEx : type.extensions) {
				if (typeEx.equalsIgnoreCase(extension)) return type;
			}
		}
		return null;
	}
}
