/*
 * Stand-in for the net.sf.persist library (not served by any registry): its log, passed on to
 * log4j.
 */
package net.sf.persist;

import org.apache.log4j.Logger;

public final class Log {

    private static final Logger LOG = Logger.getLogger(Log.class);

    private Log() {
    }

    public static void error(String message, Throwable t) {
        LOG.error(message, t);
    }
}
