/*
 * Stand-in for the net.sf.persist library (not served by any registry): the unchecked wrapper of
 * an SQLException.
 */
package net.sf.persist;

import java.sql.SQLException;

public class RuntimeSQLException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public RuntimeSQLException(SQLException cause) {
        super(cause.getMessage(), cause);
    }
}
