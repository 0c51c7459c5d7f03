/*
 * Stand-in for the net.sf.persist library (not served by any registry): the table annotation
 * of the JDBC object mapper, with only what this program uses.
 */
package net.sf.persist.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String name();
}
