/*
 * Starts the real program windows in a fixed order and checks what they leave on disk. The
 * first-start settings dialog writes the settings file. The library start builds the database, the
 * artwork folder, the media agent's scan and the main window. The collection pane adds a missing
 * view on request. Closing the main window saves its size and shuts the database down. The tests
 * share static program state, and later tests use what earlier ones left behind, such as the main
 * frame, so the @Order values must keep this sequence.
 */
package net.sf.brarevel.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;

import net.sf.brarevel.Emmi;
import net.sf.brarevel.TestSupport;
import net.sf.brarevel.agent.MediaAgent;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.db.MediaDBSetup;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.ViewEvent;
import net.sf.brarevel.gui.dialog.settings.SettingsDialog;
import net.sf.brarevel.gui.view.collection.MediaCollectionTabbedPane;
import net.sf.brarevel.io.config.ConfigMarshaller;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The windows of the program; needs a display (xvfb-run in .ci/run). */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LibraryWindowTest {

    /** set while the close test runs: the program's System.exit(0) is refused */
    private static volatile boolean refuseExit = false;

    @BeforeAll
    static void display() throws Exception {
        // Turns headless mode off before any window is made, so frames can be shown on the
        // display.
        System.setProperty("java.awt.headless", "false");
        // Sets up only the home folder, not the database, which the library start in the second
        // test must create itself.
        TestSupport.home();
    }

    /**
     * Polls every 100 ms for up to 300 tries, about 30 seconds, then asserts once more, so a
     * timeout fails with the condition still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    @Order(1)
    void firstStartWritesTheSettingsOfTheDialog() {
        File settings = ConfigMarshaller.getSettingsFile();
        // There is no settings file yet, since TestSupport.home() loaded the defaults without
        // writing them, and loadConfig reports false when the file is absent.
        assertFalse(settings.exists());
        assertFalse(EmmiSettings.loadConfig());
        EmmiSettings.getConfig().setLanguage("en");
        // set(0, ...) replaces the first music folder, which relies on the list already holding
        // one entry.
        EmmiSettings.getConfig().getMusicDirList().set(0, TestSupport.musicDir().getAbsolutePath());

        // Saving the dialog writes the settings file, as on the program's first start.
        new SettingsDialog().save();
        assertTrue(settings.exists());
        assertTrue(EmmiSettings.loadConfig());
        assertEquals(TestSupport.musicDir().getAbsolutePath(), EmmiSettings.getConfig().getMusicDirList().get(0));
    }

    @Test
    @Order(2)
    void libraryStartBuildsDatabaseAgentAndMainWindow() throws Exception {
        // One file in the music folder, so the agent started with the library has exactly one new
        // media to find.
        TestSupport.audioFile("start.mp3", "Start", "Start", "Start");
        Emmi.createLibraryGUI();
        // The window may show only after the call returns, so the test polls for it.
        waitFor(() -> GUI.getMainFrame() != null && GUI.getMainFrame().isShowing());

        assertEquals("1.6", new MediaDBSetup().readDBVersion());
        assertTrue(EmmiSettings.getArtworkDir().isDirectory());
        // Waits until the agent has stopped as well, because the count alone could be read in the
        // middle of a scan.
        waitFor(() -> !MediaAgent.isRunning() && MediaAgent.getNewMediaCount() == 1);
        assertEquals(1, MediaDBFinder.getMediaCount());
    }

    @Test
    @Order(3)
    void viewTabsOpenWhateverViewsAreMissing() throws Exception {
        // With the album view off and the filter view on, the new pane opens two tabs, with the
        // filter view first.
        EmmiSettings.getConfig().setAlbumView(false);
        EmmiSettings.getConfig().setFilterView(true);
        MediaCollectionTabbedPane pane = new MediaCollectionTabbedPane();
        assertEquals(2, pane.getTabCount());
        assertEquals(GUI.VIEW.FILTER.getLabel(), pane.getTitleAt(0));

        // A VIEW_OPEN event for the radio view adds it as the second tab; the pane may update
        // after fire returns, hence the wait.
        EventManager.fire(new ViewEvent(EventType.VIEW_OPEN, this, GUI.VIEW.RADIO));
        waitFor(() -> pane.getTabCount() == 3);
        assertEquals(GUI.VIEW.RADIO.getLabel(), pane.getTitleAt(1));
    }

    @Test
    @Order(4)
    void closingSavesTheWindowAndShutsTheDatabaseDown() throws Exception {
        // Installed before the close so that the program's exit call throws instead of ending the
        // test JVM. The empty checkPermission grants every other permission.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                if (refuseExit) {
                    throw new SecurityException("exit refused by the test");
                }
            }
        });
        refuseExit = true;
        JFrame frame = GUI.getMainFrame();
        // A size to look for in the saved settings after the close.
        frame.setSize(1300, 900);
        File lock = new File(EmmiSettings.getDatabaseDir(), "mediadb.lck");
        // The lock file exists while the database is open, and its removal shows that the database
        // has shut down.
        assertTrue(lock.exists());
        File settings = ConfigMarshaller.getSettingsFile();
        // The settings file is emptied, so a length above zero after the close shows it was
        // written again.
        Files.write(settings.toPath(), new byte[0]);

        // Disposing the frame starts the program's close path, which ends in the refused exit.
        frame.dispose();
        waitFor(() -> !lock.exists() && settings.length() > 0);
        // Cleared before the assertions, so any later exit of the JVM is no longer refused.
        refuseExit = false;
        assertTrue(EmmiSettings.loadConfig());
        assertEquals(1300, EmmiSettings.getConfig().getWindow().getWidth());
    }
}
