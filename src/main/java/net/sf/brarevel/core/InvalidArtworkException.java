/*
 * Exception carrying a message, and optionally its cause, up to EmmiException.
 */
package net.sf.brarevel.core;

import net.sf.brarevel.EmmiException;

public class InvalidArtworkException extends EmmiException {

  /**
   * Same ID value as CoreException; serialization checks IDs per class, so the two don't clash.
   */
  private static final long serialVersionUID = -2721891313959509172L;

  public InvalidArtworkException(String msg) {
    super(msg);
  }

  public InvalidArtworkException(String msg, Throwable throwable) {
    super(msg, throwable);
  }
}
