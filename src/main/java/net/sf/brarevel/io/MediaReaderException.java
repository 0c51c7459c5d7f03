package net.sf.brarevel.io;

/**
 * <p>A <code>MediaReaderException</code> is a known or unknown exception while trying to analyze a file.</p>
 *
 */
public class MediaReaderException extends Exception {
	/**
	 * Thrown by MediaReader when a file is missing or its audio checksum cannot be computed.
	 */
	private static final long serialVersionUID = -7363030629008910301L;

	public MediaReaderException(String message) {
		super(message);
	}

	public MediaReaderException(String message, Throwable cause) {
		super(message, cause);
	}

}
