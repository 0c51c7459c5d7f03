/*
 * Signals failures from player operations, such as controls a player does not support, passing a
 * message and an optional cause to EmmiException.
 */
package net.sf.brarevel.player;

import net.sf.brarevel.EmmiException;

public class PlayerException extends EmmiException {

    /**
     * version ID.
     */
    private static final long serialVersionUID = -4741443397164667144L;

    public PlayerException(String pvMessage) {
        super(pvMessage);
    }

    public PlayerException(String pvMessage, Throwable pvCause) {
        super(pvMessage, pvCause);
    }
}
