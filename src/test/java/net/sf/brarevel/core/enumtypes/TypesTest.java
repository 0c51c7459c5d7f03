/*
 * Checks the enum lookups that turn tag values into types and back: genres by number and by name,
 * languages by their three-letter code, and audio formats by file extension. The lookups accept
 * any letter case and a leading dot. An unknown genre number falls back to UNKNOWN, and other
 * unknown input gives null or an empty list.
 */
package net.sf.brarevel.core.enumtypes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The lookups the tag reader and writer rely on. */
class TypesTest {

    @Test
    void genres() {
        assertEquals(GenreType.ROCK, GenreType.getGenreTypeByIntValue(GenreType.ROCK.getIntValue()));
        assertEquals("Rock", GenreType.ROCK.getFirstLabel());
        // 999 is not a genre number, so the lookup falls back to UNKNOWN, whose own number is 255.
        assertEquals(GenreType.UNKNOWN, GenreType.getGenreTypeByIntValue(999));
        assertEquals(255, GenreType.UNKNOWN.getIntValue());
        // The lookup by name ignores case and returns a list, of which the first entry is taken
        // here.
        assertEquals(GenreType.TOP_40, GenreType.getGenreByString("top 40").get(0));
        assertTrue(GenreType.getGenreByString("no such genre").isEmpty());
        // UNKNOWN is left out of the full genre list, which then holds 192 genres.
        assertFalse(GenreType.getAllGenre().contains(GenreType.UNKNOWN));
        assertEquals(192, GenreType.getAllGenre().size());
    }

    @Test
    void languages() {
        assertEquals("ger", LanguageType.GER.toString());
        assertEquals(LanguageType.GER, LanguageType.getFirstLanguageByString("GER"));
        assertEquals(LanguageType.ENG, LanguageType.getFirstLanguageByString("eng"));
        assertEquals("English", LanguageType.ENG.getLabel());
        assertNull(LanguageType.getFirstLanguageByString(""));
        assertNull(LanguageType.getFirstLanguageByString("xyz"));
    }

    @Test
    void audioFormatsByExtension() {
        assertEquals(AudioFormatType.MP3, AudioFormatType.getTypeByExtension("MP3"));
        assertEquals(AudioFormatType.FLAC, AudioFormatType.getTypeByExtension(".flac"));
        // ".M4A" resolves to MP4, even though its case differs and it has a leading dot.
        assertEquals(AudioFormatType.MP4, AudioFormatType.getTypeByExtension(".M4A"));
        // Each type's toString is itself an extension that the lookup maps back to that type.
        for (AudioFormatType type : AudioFormatType.values()) {
            assertEquals(type, AudioFormatType.getTypeByExtension(type.toString()));
        }
        assertNull(AudioFormatType.getTypeByExtension(".wav"));
        // A null extension gives null rather than an exception.
        assertNull(AudioFormatType.getTypeByExtension(null));
    }
}
