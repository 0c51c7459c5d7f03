/*
 * Checks start option parsing through Emmi.parseProgramStartArguments and the one-instance lock
 * through ProgramStartLock. Results are read back from static EmmiSettings values that the parsing
 * sets, so each assertion sees the state the latest call left.
 */
package net.sf.brarevel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.util.ProgramStartLock;

import org.junit.jupiter.api.Test;

/**
 * Start options and the one-instance lock. Tests run headless (see the pom): where the program
 * shows its error dialog before it exits with -1, the dialog throws HeadlessException instead.
 */
class CommandLineTest {

    @Test
    void homeAndLibraryOptionsAreTaken() throws Exception {
        File dir = Files.createTempDirectory("emmi-cli").toFile();
        // "--home" takes the next argument as a folder and "-l" stands alone; the home used is the
        // ".Emmi" folder inside the given one, as the first assertion shows.
        Emmi.parseProgramStartArguments(new String[] { "--home", dir.getAbsolutePath(), "-l" });

        assertEquals(new File(dir, ".Emmi"), EmmiSettings.getHomeDir());
        assertTrue(EmmiSettings.isStartWithLibraryGUI());
    }

    @Test
    void badOptionsEndInTheErrorDialog() throws Exception {
        // Built inside a fresh temporary folder, so this path does not exist when the test runs.
        File missing = new File(Files.createTempDirectory("emmi-cli").toFile(), "missing");
        // Three failing cases: an unknown option, "-h" without a value, and "-h" naming a folder
        // that does not exist.
        assertThrows(HeadlessException.class, () -> Emmi.parseProgramStartArguments(new String[] { "--bogus" }));
        assertThrows(HeadlessException.class, () -> Emmi.parseProgramStartArguments(new String[] { "-h" }));
        assertThrows(HeadlessException.class,
                () -> Emmi.parseProgramStartArguments(new String[] { "-h", missing.getAbsolutePath() }));
    }

    @Test
    void aSecondInstanceIsRefused() throws Exception {
        TestSupport.home();
        // The first lock is taken and kept for the rest of the test; the ".lock" file it leaves in
        // the home folder is what the second construction runs into.
        new ProgramStartLock();
        assertTrue(new File(EmmiSettings.getHomeDir(), ".lock").exists());
        assertThrows(HeadlessException.class, ProgramStartLock::new);
    }
}
