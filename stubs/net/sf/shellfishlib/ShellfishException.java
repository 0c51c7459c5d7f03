/*
 * Stand-in for the net.sf.shellfishlib library (not served by any registry): a command line that
 * cannot be parsed.
 */
package net.sf.shellfishlib;

public class ShellfishException extends Exception {

    private static final long serialVersionUID = 1L;

    public ShellfishException(String message) {
        super(message);
    }
}
