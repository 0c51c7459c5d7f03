/*
 * Checked exception for application errors, carrying a message and optionally the underlying
 * cause.
 */
package net.sf.brarevel;

public class EmmiException extends Exception {

    private static final long serialVersionUID = -8589542498956497091L;

    public EmmiException(String pvMessage) {
        super(pvMessage);
    }
    
    public EmmiException(String pvMessage, Throwable pvCause) {
        super(pvMessage, pvCause);
    }
}
