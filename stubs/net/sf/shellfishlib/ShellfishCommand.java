/*
 * Stand-in for the net.sf.shellfishlib library (not served by any registry): the options found on a
 * command line.
 */
package net.sf.shellfishlib;

import java.util.ArrayList;
import java.util.List;

import net.sf.shellfishlib.action.MainAction;

public class ShellfishCommand {

    private final MainAction action;
    private final List<Option> options = new ArrayList<Option>();

    ShellfishCommand(MainAction action) {
        this.action = action;
    }

    void add(Option option) {
        options.add(option);
    }

    public MainAction getAction() {
        return action;
    }

    public boolean containsOption(String longName) {
        return getFirstOptionByName(longName) != null;
    }

    /** The first option given under this long name, or null. */
    public Option getFirstOptionByName(String longName) {
        for (Option option : options) {
            if (option.getLongName().equals(longName)) {
                return option;
            }
        }
        return null;
    }
}
