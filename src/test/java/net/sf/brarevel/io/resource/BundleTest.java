/*
 * Scans every Java source under src/main/java for ResourceBundle.get calls with a literal
 * four-digit key. Each key found, plus two passed by variable, must have a text in both English
 * and German. Finally it checks that an argument is filled into a message.
 */
package net.sf.brarevel.io.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.EmmiSettings;

import org.junit.jupiter.api.Test;

class BundleTest {

    @Test
    void everyKeyOfTheSourcesHasAnEnglishAndAGermanText() throws Exception {
        TestSupport.home();
        Set<String> keys = new TreeSet<String>();
        // Only a quoted four-digit literal right after get( is captured, so keys held in variables
        // are missed and must be added by hand, as below.
        Pattern call = Pattern.compile("ResourceBundle\\s*\\.get\\(\\s*\"(\\d{4})\"");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // The cast turns the stream into an Iterable, so a plain loop can call readAllBytes
            // and let its IOException propagate, which a lambda could not.
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".java"))::iterator) {
                Matcher m = call.matcher(new String(Files.readAllBytes(file), "UTF-8"));
                while (m.find()) {
                    keys.add(m.group(1));
                }
            }
        }
        // passed by variable in RenameWorker
        keys.add("0016");
        keys.add("0017");
        // The path is relative to the working directory, so a lower bound catches a scan that
        // found few or no files.
        assertTrue(keys.size() > 200);
        for (String language : new String[] { "en", "de" }) {
            EmmiSettings.getConfig().setLanguage(language);
            for (String key : keys) {
                // The text "missing resource" is treated as the answer for a key that has no text
                // in the current language.
                assertNotEquals("missing resource", ResourceBundle.get(key), language + " " + key);
            }
        }
        // Back to English so the message check below, and later tests, read the English texts.
        EmmiSettings.getConfig().setLanguage("en");
        assertEquals("A playlist named \"Rock\" already exists.", ResourceBundle.get("0041", "Rock"));
    }
}
