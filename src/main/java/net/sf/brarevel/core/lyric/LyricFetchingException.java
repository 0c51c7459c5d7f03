package net.sf.brarevel.core.lyric;

import net.sf.brarevel.EmmiException;

/**
 * The Class LyricFetchingException.
 */
public class LyricFetchingException extends EmmiException {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -2721891313959509172L;

    /**
     * Creates a new LyricFetchingException object.
     *
     * @param msg the msg
     */
    public LyricFetchingException(String msg) {
        super(msg);
    }

    /**
     * Creates a new LyricFetchingException object.
     *
     * @param msg the msg
     * @param throwable the throwable
     */
    public LyricFetchingException(String msg, Throwable throwable) {
        // Keeps the underlying cause, such as a wrapped MediaDBException, so it shows up in logged
        // stack traces.
        super(msg, throwable);
    }

}
