package net.sf.brarevel.io;

/**
 * <p>A <code>MediaWriterException</code> is a known or unknown exception while trying to write a file.</p>
 *
 */
public class MediaWriterException extends Exception {
	/**
	 * Thrown by MediaWriter when a file is missing or its tags cannot be written.
	 */
	private static final long serialVersionUID = 1L;

	public MediaWriterException(String message) {
		super(message);
	}

	/**
	 * Keeps the underlying exception as the cause, as ArtworkWriter does for any failure.
	 */
	public MediaWriterException(String message, Throwable cause) {
		super(message, cause);
	}

}
