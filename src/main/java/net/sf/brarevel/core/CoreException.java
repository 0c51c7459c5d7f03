/*
 * Exception carrying a message, and optionally the throwable that caused it, both passed unchanged
 * to EmmiException.
 */
package net.sf.brarevel.core;

import net.sf.brarevel.EmmiException;

public class CoreException extends EmmiException {

  private static final long serialVersionUID = -2721891313959509172L;

  public CoreException(String msg) {
    super(msg);
  }

  public CoreException(String msg, Throwable throwable) {
    super(msg, throwable);
  }
}
