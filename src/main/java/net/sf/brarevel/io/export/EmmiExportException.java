/*
 * Checked exception for export failures, carrying a message and an optional underlying cause.
 */
package net.sf.brarevel.io.export;

public class EmmiExportException extends Exception {

	private static final long serialVersionUID = -7363030629008910301L;

	public EmmiExportException(String message) {
		super(message);
	}

	public EmmiExportException(String message, Throwable cause) {
		super(message, cause);
	}

}
