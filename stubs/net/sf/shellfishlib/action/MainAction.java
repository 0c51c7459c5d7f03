/*
 * Stand-in for the net.sf.shellfishlib library (not served by any registry): the program's main action,
 * which names the options that take a value.
 */
package net.sf.shellfishlib.action;

import java.util.Arrays;
import java.util.List;

public class MainAction {

    private final List<String> valueOptions = Arrays.asList("home");

    public boolean takesValue(String longName) {
        return valueOptions.contains(longName);
    }
}
