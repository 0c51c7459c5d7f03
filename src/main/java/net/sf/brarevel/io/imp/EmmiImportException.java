package net.sf.brarevel.io.imp;

/**
 * Checked exception for failed imports, with an optional underlying cause.
 */
public class EmmiImportException extends Exception {

	/**
	 * Fixed serialization version; change it only when the fields change.
	 */
	private static final long serialVersionUID = 1L;

	public EmmiImportException(String message) {
		super(message);
	}

	public EmmiImportException(String message, Throwable cause) {
		super(message, cause);
	}

}
