/*
 * Exception the media database classes throw to wrap SQL, I/O and connection failures, with an
 * optional cause.
 */
package net.sf.brarevel.db;

import net.sf.brarevel.EmmiException;

public class MediaDBException extends EmmiException {

    private static final long serialVersionUID = -2721891313959509172L;

    public MediaDBException(final String msg) {
        super(msg);
    }

    public MediaDBException(final String msg, final Throwable throwable) {
        super(msg, throwable);
    }
}
