/*
 * Stand-in for the net.sf.shellfishlib library (not served by any registry): reads a text resource
 * from the class path.
 */
package net.sf.shellfishlib.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class ResourceBundleHelper {

    private ResourceBundleHelper() {
    }

    /** The text of the class path resource, or "" when it is absent. */
    public static String getResourceFromTextFile(String name) {
        try (InputStream in = ClassLoader.getSystemResourceAsStream(name)) {
            return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
