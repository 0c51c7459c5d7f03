package net.sf.brarevel;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.db.ConnectionManager;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBSetup;
import net.sf.brarevel.io.MediaReader;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * The program's state for a test JVM: a temporary home folder with its settings, a music folder
 * and a new media database. Each test class runs in a JVM of its own (see the pom).
 */
public final class TestSupport {

    /**
     * Null until the first home() or database() call in this JVM; both methods test it, so
     * database() starts the database only when it is the first of the two to run.
     */
    private static File root;

    private TestSupport() {
    }

    /** A temporary home with default settings, English texts and an empty music folder. */
    public static synchronized File home() throws Exception {
        if (root == null) {
            // Every later file, the settings and the database live below this folder.
            root = Files.createTempDirectory("emmi-test").toFile();
            // Set before the settings are loaded, so that they are looked for in the temporary
            // home.
            EmmiSettings.setCustomHomeDirectory(root);
            EmmiSettings.loadConfig();
            EmmiSettings.getConfig().setLanguage("en");
            // Exactly one music folder remains; the window tests overwrite entry 0 and rely on it.
            EmmiSettings.getConfig().getMusicDirList().clear();
            EmmiSettings.getConfig().getMusicDirList().add(musicDir().getAbsolutePath());
        }
        return root;
    }

    /**
     * Call only after home(): with root still null, the folder would be "music" relative to the
     * working directory.
     */
    public static File musicDir() {
        File dir = new File(root, "music");
        dir.mkdirs();
        return dir;
    }

    /** {@link #home()} and the media database with its tables. */
    public static synchronized void database() throws Exception {
        if (root == null) {
            home();
            // The connection must be up before the tables can be created.
            ConnectionManager.startup();
            new MediaDBSetup().createTables();
        }
    }

    /** A copy of the one second test MP3 in the music folder, tagged with the given values. */
    public static File audioFile(String name, String artist, String album, String title) throws Exception {
        File file = new File(musicDir(), name);
        // Names may hold subfolders, as in "sub/second.mp3".
        file.getParentFile().mkdirs();
        try (InputStream in = TestSupport.class.getResourceAsStream("/tone.mp3")) {
            // Replacing lets a name be reused within the same JVM.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        AudioFile audio = AudioFileIO.read(file);
        Tag tag = audio.getTagOrCreateAndSetDefault();
        tag.setField(FieldKey.ARTIST, artist);
        tag.setField(FieldKey.ALBUM, album);
        tag.setField(FieldKey.TITLE, title);
        // Writes the tags into the copied file.
        audio.commit();
        return file;
    }

    /** A tagged test file read and stored as the media agent does it. */
    public static Media addMedia(String name, String artist, String album, String title) throws Exception {
        File file = audioFile(name, artist, album, title);
        // Committed before the lookup, so the returned media is the stored row with its database
        // ID.
        MediaDBHelper.insert(MediaReader.read(file.getAbsolutePath()));
        MediaDBHelper.commit();
        return MediaDBFinder.readMedia(file);
    }
}
