/*
 * Starts the application by turning command-line options into settings, setting up logging, and
 * loading the configuration. If the configuration cannot be loaded, it opens the settings dialog.
 * It then creates the single-instance lock and either builds the library window or shows the
 * launcher. Arguments are parsed first, so the custom home directory and the library flag are
 * stored in EmmiSettings before any later step reads them.
 */
package net.sf.brarevel;

import java.io.File;

import javax.swing.UIManager;

import net.sf.brarevel.agent.MediaAgent;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.brarevel.db.ConnectionManager;
import net.sf.brarevel.db.MediaDBSetup;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.Launcher;
import net.sf.brarevel.gui.dialog.SplashScreen;
import net.sf.brarevel.gui.dialog.settings.SettingsDialog;
import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.menu.db.RecreateArtworkCacheMenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.util.EmmiLogManager;
import net.sf.brarevel.util.ProgramStartLock;
import net.sf.shellfishlib.OptionFactory;
import net.sf.shellfishlib.ShellfishCommand;
import net.sf.shellfishlib.ShellfishException;
import net.sf.shellfishlib.ShellfishInterpreter;
import net.sf.shellfishlib.action.MainAction;

import org.apache.log4j.Logger;

public class Emmi {

    /**
     * Stays null until main assigns it after logging is set up, so the error handler in
     * createLibraryGUI needs main to have run first.
     */
    private static Logger LOG = null;

    public static void main(String[] args) {

        parseProgramStartArguments(args);

        // setup log output
        EmmiLogManager.setupLogging();
        LOG = EmmiLogManager.getLogger(Emmi.class);
        LOG.info("Emmi is starting ...");

        // load configuration file
        if (!EmmiSettings.loadConfig()) {
            // Reached when loadConfig reports failure, giving the user a chance to supply settings
            // before startup continues.
            final SettingsDialog dialog = new SettingsDialog();
            GUI.openDialog(dialog);
        }

        // start the lock for one program instance support
        new ProgramStartLock();

        // check the program start argument from the launcher
        if (EmmiSettings.isStartWithLibraryGUI()) {
            createLibraryGUI();
        } else {
            new Launcher();
        }
    }

    /**
     * Declares three options in short=long form; only "home" and "library" are read afterwards.
     */
    private static ShellfishCommand parseArgs(String[] args) throws ShellfishException {
        ShellfishCommand command =
                ShellfishInterpreter.
                        parseProgramStartArguments(
                                new MainAction(),
                                OptionFactory.createSet(new String[]{"g=gui", "h=home", "l=library"}),
                                args);
        return command;
    }

    /**
     * Create the Emmi GUI.
     */
    public static void createLibraryGUI() {
        final SplashScreen splashScreen = new SplashScreen();
        // Startup runs on its own thread so the splash screen can show each task. The order
        // matters: database before table check, tables before artwork cache and agent, icons
        // before the main window.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                splashScreen.setTask("Loading Settings...");

                try {

                    // Applied before any main-window component is created so those components use
                    // the configured look and feel.
                    UIManager.setLookAndFeel(EmmiSettings.getConfig().getTheme().getLookAndFeel());
                    splashScreen.setTask("Change Look And Feel...");

                    splashScreen.setTask("Connecting Database...");
                    ConnectionManager.startup();

                    splashScreen.setTask("Checking Database Version...");
                    new MediaDBSetup().createTables();

                    checkArtworkCache(splashScreen);

                    splashScreen.setTask("Starting Media Agent...");
                    // Returns at once; the scan runs in a low-priority daemon thread, and a scan
                    // already running is not restarted.
                    MediaAgent.start();

                    splashScreen.setTask("Loading GUI resources...");
                    IconProvider.loadImageResources();

                    splashScreen.setTask("Creating Application Main Window...");
                    GUI.creatingMediathek();

                    // Artwork is preloaded only when album view is the configured view.
                    if (EmmiSettings.getConfig().isAlbumView()) {
                        splashScreen.setTask("Preload Album Artwork...");
                        GUI.preloadAlbumArtwork();
                    }

                } catch (Exception e) {
                    // Any failed step ends here: the splash is closed, the error is shown and the
                    // process exits with -1, so the main window never opens after a partial start.
                    LOG.error(ResourceBundle.get("0001"), e);
                    splashScreen.dispose();
                    GUI.showErrorMessage(splashScreen, ResourceBundle.get("0001"));
                    System.exit(-1);
                }

                // open the main frame
                splashScreen.setVisible(false);
                splashScreen.dispose();
                // Reached only after every startup step succeeded.
                GUI.openMediathek();
            }
        });

        th.start();
        splashScreen.setVisible(true);
    }

    private static void checkArtworkCache(SplashScreen splashScreen) {

        // A cache counts as missing when this folder is absent, not a directory, cannot be listed,
        // or is empty; for example, an existing empty folder triggers a full rebuild.
        File tableDir = new File(EmmiSettings.getArtworkDir(), ArtworkType.TABLE.toString());

        if (!tableDir.isDirectory() ||
                (tableDir.listFiles() == null) ||
                (tableDir.listFiles().length == 0)) {

            splashScreen.setTask("Creating Artwork Cache ... this could take a while");
            RecreateArtworkCacheMenuAction.instance().recreate();
        }
    }

    public static void parseProgramStartArguments(String[] args) {
        try {
            ShellfishCommand command = parseArgs(args);

            // The home option must name an existing directory. Otherwise an error is shown and the
            // process exits with -1 before any settings are loaded.
            if (command.containsOption("home")) {
                File homeDir = new File(command.getFirstOptionByName("home").getValue());

                if (homeDir.exists() && homeDir.isDirectory()) {
                    EmmiSettings.setCustomHomeDirectory(homeDir);
                } else {
                    GUI.showErrorMessage("invalid home directory: " + homeDir.getAbsolutePath());
                    System.exit(-1);
                }
            }

            // see if we should start with the library GUI
            EmmiSettings.setStartWithLibraryGUI(command.containsOption("library"));

        } catch (ShellfishException e) {
            GUI.showErrorMessage(e.getMessage());
            System.exit(-1);
        }
    }
}
