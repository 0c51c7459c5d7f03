/*
 * Stand-in for the net.sf.shellfishlib library (not served by any registry): one command line option,
 * a short and a long name and the value given with it.
 */
package net.sf.shellfishlib;

public class Option {

    private final String shortName;
    private final String longName;
    private String value;

    public Option(String shortName, String longName) {
        this.shortName = shortName;
        this.longName = longName;
    }

    public String getShortName() {
        return shortName;
    }

    public String getLongName() {
        return longName;
    }

    public String getValue() {
        return value;
    }

    void setValue(String value) {
        this.value = value;
    }
}
