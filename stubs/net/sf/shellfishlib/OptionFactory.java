/*
 * Stand-in for the net.sf.shellfishlib library (not served by any registry): builds the known options
 * from specs of the form "short=long".
 */
package net.sf.shellfishlib;

import java.util.LinkedHashSet;
import java.util.Set;

public final class OptionFactory {

    private OptionFactory() {
    }

    public static Set<Option> createSet(String[] specs) {
        Set<Option> set = new LinkedHashSet<Option>();
        for (String spec : specs) {
            String[] names = spec.split("=", 2);
            set.add(new Option(names[0], names.length > 1 ? names[1] : names[0]));
        }
        return set;
    }
}
