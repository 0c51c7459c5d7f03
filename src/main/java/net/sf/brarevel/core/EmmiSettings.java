package net.sf.brarevel.core;

import com.sun.jna.Platform;

import java.io.File;

import net.sf.brarevel.io.config.ConfigMarshaller;
import net.sf.brarevel.io.config.XMLConfig;

import org.apache.log4j.Logger;

/**
 * The Emmi Settings
 * 
 */
public final class EmmiSettings {
  /** the log */
  private static Logger LOG = Logger.getLogger(EmmiSettings.class);

  /** the major version */
  public static int VERSION_MAJOR = 1;

  /** the minor version */
  public static int VERSION_MINOR = 6;

  /** the revision version */
  public static int VERSION_REVISION = 2;

  /** the version string */
  public static String VERSION = VERSION_MAJOR + "." + VERSION_MINOR + "." + VERSION_REVISION;

  /** the official VLC lib path for windows */
  public static final String[] VLC_PATH_WINDOWS = {
    "C:\\Program Files (x86)\\VideoLAN\\VLC", 
    "C:\\Program Files (x86)\\VLC", 
    "C:\\Program Files\\VideoLAN\\VLC",
    "C:\\Program Files\\VLC",
    "C:\\Programme\\VideoLAN\\VLC",
    "C:\\Programme\\VLC" };
  
  /** the official VLC lib path for osx */
  public static final String VLC_PATH_MACOS = "/Applications/VLC.app/Contents/MacOS/lib";

  /** the custom home directory */
  private static File customHomeDir = null;
  
  /** the configuration */
  private static XMLConfig config = null;
  
  /** should the library gui started at all*/
  private static boolean startWithLibraryGUI = false;

  private EmmiSettings() {
  }

  /**
   * Returns the configuration
   * @return may be null if the config was not loaded
   */
  public static final XMLConfig getConfig() {
    return config;
  }

  /**
   * <p>
   * Loads the configuration from the settings file. If the settings file does not
   * exist or is not readable, the default configuration is used.
   * </p>
   * <p>
   * Use getConfig() to get the loaded configuration.
   * </p>
   * @return true if the settings file was found and loaded without error
   */
  public static synchronized boolean loadConfig() {
    boolean result = true;
    File file = ConfigMarshaller.getSettingsFile();

    // A missing file and an unreadable file both end with the default config and a false result,
    // so callers can tell when to save the defaults.
    if (file.exists()) {
      LOG.debug("loading " + file.getAbsolutePath());
      config = ConfigMarshaller.read();

      // ConfigMarshaller.read returning null is treated as a failed read; without the default here
      // config would stay null and the rating call below would throw.
      if (config == null) {
        LOG.error("can't read settings file '" + file.getAbsolutePath() + "', creating default settings.");
        config = XMLConfig.createDefaultSettings();
        result = false;
      }
      // Rating defaults are added to every config read from disk, so settings written before those
      // entries existed still get them.
      config.addDefaultRatingSettings();
    } else {
      LOG.info("'" + file.getAbsolutePath() + "' not exists, saving default.");
      result = false;
      config = XMLConfig.createDefaultSettings();
    }
    return result;
  }

  /**
   * Saves the configuration into the settings file.
   */
  public static synchronized void saveConfig() {
    // Writes whatever config holds; if loadConfig was never called this passes null to the
    // marshaller.
    ConfigMarshaller.write(config);
  }

  /**
   * Sets a custom home directory. The emmi home directory will be stored in another
   * location than the default location.
   * @param dir the custom root directory where the emmi home directory should be located,
   * not the home emmi directory!
   */
  public static void setCustomHomeDirectory(File dir) {
    // The ".Emmi" folder is appended here, so callers pass its parent: "/data" gives
    // "/data/.Emmi".
    customHomeDir = new File(dir.getAbsolutePath() + File.separatorChar + ".Emmi");
  }

  /**
   * Returns the Emmi home directory. The emmi home directory is the location where the
   * configuration files are stored. If the location doesn't exists it will be created.
   * @return the home emmi directory, never null
   */
  public static File getHomeDir() {
    // A custom directory, once set, takes precedence over every platform default below.
    File file = null;

    if (customHomeDir != null) {
      file = customHomeDir;
    } else {
      String home = System.getProperty("user.home");
      String os = System.getProperty("os.name");

      if (Platform.isWindows()) {
        // Only an os.name of exactly "Windows XP" (case ignored) keeps the dotted folder in the
        // user home; later Windows versions use AppData\Local\Emmi.
        if ("Windows XP".equalsIgnoreCase(os)) {
          // os is Windows XP
          home = home + File.separatorChar + ".Emmi";
        } else {
          // other Windows versions
          home = home + "\\AppData\\Local\\Emmi"; // without separatorChar
        }
      } else if (Platform.isMac()) {
        // Macos X
        home = home + File.separatorChar + "Library" + File.separatorChar + "Emmi";
      } else {
        // all else
        home = home + File.separatorChar + ".Emmi";
      }

      // creates the default emmi home directory
      file = new File(home);
    }
    // mkdir creates only the last path element, so a missing parent (for example of a custom dir)
    // makes this fail. The process then exits with status -1 rather than running without a home
    // directory.
    if (!file.exists() && !file.mkdir()) {
      LOG.error("cannot create emmi home directory: " + file.getAbsolutePath());
      System.err.println("fatal error, cannot create emmi home directory!");
      System.exit(-1);
    }
    return file;
  }

  /**
   * Returns the db home directory. The directory where the mediadb is located.
   * If the location doesn't exists it will be created.
   * @return the db directory, never null
   */
  public static File getDatabaseDir() {
    // Calling getHomeDir first makes sure the parent exists before the single-level mkdir below.
    File file = new File(getHomeDir().getAbsolutePath() + File.separatorChar + "mediadb");

    if (!file.exists() && !file.mkdir()) {
      LOG.error("cannot create db directory: " + file.getAbsolutePath());
      System.err.println("fatal error, cannot create db directory!");
      System.exit(-1);
    }
    return file;
  }

  /**
   * Returns the artwork directory. The directory where the artwork files located.
   * If the location doesn't exists it will be created.
   * @return the artwork directory, never null
   */
  public static File getArtworkDir() {
    File file = new File(getHomeDir().getAbsolutePath() + File.separatorChar + "artwork");

    if (!file.exists() && !file.mkdir()) {
      LOG.error("cannot create artwork directory: " + file.getAbsolutePath());
      System.err.println("fatal error, cannot create artwork directory!");
      System.exit(-1);
    }
    return file;
  }

  /**
   * Returns the theme directory. The directory where custom themes can be stored.
   * @return the theme directory, never null
   */
  public static File getThemeDir() {
    // Unlike the other directory getters, this one never creates the theme folder; callers must
    // handle it not existing.
    return new File(getHomeDir().getAbsolutePath() + File.separatorChar + "theme");
  }

  /**
   * Returns the logs directory. The directory where the log files located.
   * If the location doesn't exists it will be created.
   * @return the logs directory, never null
   */
  public static File getLogsDir() {
    File file = new File(getHomeDir().getAbsolutePath() + File.separatorChar + "logs");

    if (!file.exists() && !file.mkdir()) {
      LOG.error("cannot create logs directory: " + file.getAbsolutePath());
      System.err.println("fatal error, cannot create logs directory!");
      System.exit(-1);
    }
    return file;
  }

  /**
   * Returns the backup directory. The directory where the backup files located.
   * If the location doesn't exists it will be created. If the configuration hasn't
   * a backup dir, then the backup dir would be stored under the emmi home dir.
   * @return the backup directory, never null
   */
  public static File getBackupDir() {
    // Needs a loaded config; before loadConfig has run config is null and this throws. On first
    // use the default path is written back into the config, so a later saveConfig persists it.
    if (config.getBackupDir() == null) {
      config.setBackupDir(getHomeDir().getAbsolutePath() + File.separatorChar + "backup");
    }
    File file = new File(config.getBackupDir());

    // A backup directory that cannot be created is only logged, unlike the other directories; the
    // returned File may not exist.
    if (!file.exists()) {
      LOG.info("the backup directory does not exists: " + file.getAbsolutePath());
      if (!file.mkdir()) {
        LOG.error("cannot create backup directory: " + file.getAbsolutePath());
      }
    }
    return file;
  }

  /**
   * Returns the startWithLibraryGUI value
   */
  public static boolean isStartWithLibraryGUI() {
    return startWithLibraryGUI;
  }

  /**
   * Sets the startWithLibraryGUI
   * @param startWithLibraryGUI true should emmi start with GUI
   */
  public static void setStartWithLibraryGUI(boolean startWithLibraryGUI) {
    EmmiSettings.startWithLibraryGUI = startWithLibraryGUI;
  }
}
