/*
 * Saves a changed configuration and loads it back, checking that Flickr tags, genre favourites,
 * the music folder and the custom mp3 rating weights survive without duplicate default entries. It
 * also checks that changing the language changes the texts ResourceBundle returns.
 */
package net.sf.brarevel.io.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.enumtypes.AudioFormatType;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SettingsTest {

    @BeforeAll
    static void setUp() throws Exception {
        TestSupport.home();
    }

    @Test
    void settingsSurviveSaveAndLoad() {
        XMLConfig config = EmmiSettings.getConfig();
        config.getFlickrTagList().add("festival");
        config.getGenreFavorites().add(GenreType.ROCK);
        int ratings = config.getRatingWeightsList().size();
        XMLRatingWeights mp3 = new XMLRatingWeights(AudioFormatType.MP3.toString().toLowerCase(), 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
        // This depends on indexOf finding the existing mp3 entry; a result of -1 would make set
        // throw.
        config.getRatingWeightsList().set(config.getRatingWeightsList().indexOf(mp3), mp3);
        EmmiSettings.saveConfig();

        assertTrue(EmmiSettings.loadConfig());
        XMLConfig loaded = EmmiSettings.getConfig();
        assertTrue(loaded.getFlickrTagList().contains("festival"));
        assertTrue(loaded.getGenreFavorites().contains(GenreType.ROCK));
        assertEquals(Collections.singletonList(TestSupport.musicDir().getAbsolutePath()), loaded.getMusicDirList());
        // the customised weights are kept and the defaults added on loading do not double them
        assertEquals(ratings, loaded.getRatingWeightsList().size());
        // The tenth weight is at index 9 and holds the last constructor value, 11.
        int[] weights = loaded.getRatingWeightsList().get(loaded.getRatingWeightsList().indexOf(mp3)).toIntArray();
        assertEquals(11, weights[9]);
    }

    @Test
    void languageSwitchesTheMessages() {
        EmmiSettings.getConfig().setLanguage("de");
        // The same key is looked up after each setLanguage, so the text must follow the current
        // configuration without a reload.
        assertEquals("Hilfe", ResourceBundle.get("0196"));
        EmmiSettings.getConfig().setLanguage("en");
        assertEquals("Help", ResourceBundle.get("0196"));
    }
}
