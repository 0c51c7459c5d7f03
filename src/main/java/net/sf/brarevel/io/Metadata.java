package net.sf.brarevel.io;

/**
 * One tag field of a media file: its identifier and its content as text.
 */
public class Metadata {

	private final String identifier;
	private final String content;

	/**
	 * Both values are stored as given; neither is checked for null.
	 */
	public Metadata(String identifier, String content) {
		this.identifier = identifier;
		this.content = content;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getContent() {
		return content;
	}
}
