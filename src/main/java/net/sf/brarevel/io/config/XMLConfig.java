/*
 * Root object of the settings XML, a SETTINGS element with a VERSION attribute, read and written
 * by JAXB through the annotated getters. createDefaultSettings fills a fresh instance with
 * platform-dependent values such as the music directory and the VLC library path, then calls the
 * createDefault and addDefault helpers for the remaining parts. Several getters (the table
 * layouts, filename pattern, email, volume and theme) replace a missing or out-of-range value with
 * a default on access, so a file lacking those elements still yields usable values and the
 * defaults are written back on the next save. List fields start as empty lists except the two
 * favorites lists, which stay null until set.
 */
package net.sf.brarevel.io.config;

import com.sun.jna.Platform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.enumtypes.AudioFormatType;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.enumtypes.LanguageType;
import net.sf.brarevel.core.enumtypes.MonitoringType;
import net.sf.brarevel.core.enumtypes.PropertiesType;
import net.sf.brarevel.util.EmmiFormatter;

/**
 * The XML element order follows propOrder, which names each element property; VERSION is left out
 * because it is an attribute. A new element property must be added here as well, or creating the
 * JAXBContext fails.
 */
@XmlRootElement(name = "SETTINGS")
@XmlType(propOrder = { "language", "libvlc", "useEmbeddedMediaPlayer",
    "volume", "musicDirList", "backupDir", "window", "albumView",
    "filterView", "ID3v24", "email", "replaceWhiteSpacesInFilenames",
    "filenamePattern", "playlistLayout", "albumLayout", "filterLayout",
    "languageFavorites", "genreFavorites", "ratingWeightsList",
    "flickrTagList", "smartMonitoring", 
    "monitoringList", "propertiesList", "lyricPluginList", "theme"})
public class XMLConfig {

  private String version;
  private String language;
  private String libvlc;
  private boolean useEmbeddedMediaPlayer;
  private float volume;
  // Starts empty so callers such as createDefaultSettings can add through getMusicDirList without
  // a null check.
  private List<String> musicDirList = new ArrayList<String>();
  private String backupDir;
  private XMLWindow window;
  private boolean albumView;
  private boolean filterView;
  private boolean id3v24;
  private String email;
  private boolean replaceWhiteSpacesInFilenames;
  private String filenamePattern;
  private XMLPlaylistLayout playlistLayout;
  private XMLPlaylistLayout albumLayout;
  private XMLPlaylistLayout filterLayout;
  // Unlike the other lists these two start null, so getLanguageFavorites and getGenreFavorites
  // return null until a setter or a default helper runs.
  private List<LanguageType> languageFavorites;
  private List<GenreType> genreFavorites;
  private List<XMLRatingWeights> ratingWeightsList = new ArrayList<XMLRatingWeights>();
  private List<String> flickrTagList = new ArrayList<String>();
  private boolean smartMonitoring;
  private List<XMLMonitoringSettings> monitoringList = new ArrayList<XMLMonitoringSettings>();
  private List<PropertiesType> propertiesList = new ArrayList<PropertiesType>();
  private List<XMLPlugin> lyricPluginList = new ArrayList<XMLPlugin>();
  private XMLTheme theme;

  // The steps are independent of each other, but the add calls on the music and Flickr lists rely
  // on those lists existing from construction. No theme is set here; getTheme creates one on first
  // access.
  public static final XMLConfig createDefaultSettings() {
    XMLConfig settings = new XMLConfig();

    // language and music dir
    settings.setVersion(EmmiSettings.VERSION);
    settings.setLanguage(System.getProperty("user.language"));
    // Example: with user.home at /home/u the candidate is /home/u/Music; if that directory does
    // not exist, the home directory itself becomes the only music directory.
    String musicDir = System.getProperty("user.home") + File.separatorChar
        + "Music";
    if (new File(musicDir).exists()) {
      settings.getMusicDirList().add(musicDir);
    } else {
      settings.getMusicDirList().add(System.getProperty("user.home"));
    }

    // vlc
    settings.setLibvlc("");
    // On Windows the first entry of EmmiSettings.VLC_PATH_WINDOWS that exists on disk wins and the
    // loop stops; if none exists, and on systems other than Windows and Mac, libvlc keeps the
    // empty string set just above.
    if (Platform.getOSType() == Platform.WINDOWS) {
      for (int i = 0; i < EmmiSettings.VLC_PATH_WINDOWS.length; i++) {
        if (new File(EmmiSettings.VLC_PATH_WINDOWS[i]).exists()) {
          settings.setLibvlc(EmmiSettings.VLC_PATH_WINDOWS[i]);
          break;
        }
      }
    } else if (Platform.getOSType() == Platform.MAC) {
      settings.setLibvlc("/Applications/VLC.app/Contents/MacOS/lib");
    }
    settings.setUseEmbeddedMediaPlayer(true);
    settings.setVolume(0.5f);

    // set table layout
    settings.setPlaylistLayout(XMLPlaylistLayout
        .createDefaultPlaylistLayout());
    settings.setAlbumLayout(XMLPlaylistLayout.createDefaultAlbumLayout());
    settings.setFilterLayout(XMLPlaylistLayout.createDefaultFilterLayout());

    // set genre favorites
    settings.createDefaultGenreFavorites();

    // set languages favorites
    settings.createDefaultLanguageFavorites();

    // set some default values
    settings.setEmail("no@email");

    // store rating settings
    settings.addDefaultRatingSettings();

    settings.setReplaceWhiteSpacesInFilenames(false);
    settings.createDefaultFilenamePattern();
    settings.getFlickrTagList().add("concert");

    // fill monitoring setting
    settings.createDefaultMonitoringSettings();

    // fill properties settings
    settings.createDefaultProperties();

    // init window settings
    settings.createDefaultWindowSettings();
    
    //set default backup directory
    settings.setBackupDir(EmmiSettings.getHomeDir().getAbsolutePath() + File.separatorChar + "backup");
    
    //set smart monitoring default
    settings.setSmartMonitoring(true);
    
    return settings;
  }

  // Uses the platform's system look and feel class from UIManager and eleven colors, all black
  // with the default flag true; getTheme calls this when no theme is present.
  public void createDefaultTheme() {
    XMLTheme theme = new XMLTheme();
    // create default theme settings
    theme.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    theme.setText(new XMLColor(true, 0, 0, 0));
    theme.setContentPanel(new XMLColor(true, 0, 0, 0));
    theme.setButtonPanel(new XMLColor(true, 0, 0, 0));
    theme.setComponent(new XMLColor(true, 0, 0, 0));
    theme.setProperty(new XMLColor(true, 0, 0, 0));
    theme.setPropertyText(new XMLColor(true, 0, 0, 0));
    theme.setPlaybackBorder(new XMLColor(true, 0, 0, 0));
    theme.setGradient1(new XMLColor(true, 0, 0, 0));
    theme.setGradient2(new XMLColor(true, 0, 0, 0));
    theme.setGradient3(new XMLColor(true, 0, 0, 0));
    theme.setGradient4(new XMLColor(true, 0, 0, 0));
    setTheme(theme);
  }

  // Appends rather than replaces, so calling this on a non-empty list adds these five entries
  // again.
  public void createDefaultProperties() {
    getPropertiesList().add(PropertiesType.FILENAME);
    getPropertiesList().add(PropertiesType.SIZE);
    getPropertiesList().add(PropertiesType.TIME);
    getPropertiesList().add(PropertiesType.PLAYCOUNT);
    getPropertiesList().add(PropertiesType.COMMENT);
  }

  public void createDefaultWindowSettings() {
    XMLWindow window = new XMLWindow();
    // The window is attached before its fields are filled, which works because setWindow keeps the
    // same object reference.
    setWindow(window);

    // position -1 leaves the placement to the window setup
    window.setX(-1);
    window.setY(-1);
    window.setWidth(1200);
    window.setHeight(800);
    window.setLeftDividerLocation(200);
    window.setRightDividerLocation(715);
    window.setCenterDividerLocation(485);
  }  
  
  // Replaces the whole list with one entry per MonitoringType constant, in declaration order, each
  // carrying the column layout that type supplies.
  public void createDefaultMonitoringSettings() {
    ArrayList<XMLMonitoringSettings> monitoringSettingList = new ArrayList<XMLMonitoringSettings>();
    for (MonitoringType monitoringType : MonitoringType.values()) {
      monitoringSettingList.add(new XMLMonitoringSettings(
          monitoringType));
    }
    setMonitoringList(monitoringSettingList);
  }
  
  // Both favorites helpers replace the list instead of appending, unlike createDefaultProperties.
  public void createDefaultGenreFavorites() {
    ArrayList<GenreType> genreList = new ArrayList<GenreType>();
    genreList.add(GenreType.ROCK);
    genreList.add(GenreType.POP);
    setGenreFavorites(genreList);
  }
  
  public void createDefaultLanguageFavorites() {
    ArrayList<LanguageType> languageList = new ArrayList<LanguageType>();
    languageList.add(LanguageType.ENG);
    languageList.add(LanguageType.GER);
    languageList.add(LanguageType.SPA);
    languageList.add(LanguageType.FRA);
    setLanguageFavorites(languageList);
  }
  
  // getFilenamePattern also calls this whenever the stored pattern is null or empty.
  public void createDefaultFilenamePattern() {
    setFilenamePattern("{1} - {4}");
  }

  // Each format gets one XMLRatingWeights entry named by its AudioFormatType string and followed
  // by ten values. addRatingSettings skips entries the list already contains under
  // XMLRatingWeights.equals, so a second call adds only entries that equals does not match.
  public void addDefaultRatingSettings() {
    // mp3
    addRatingSettings(new XMLRatingWeights(AudioFormatType.MP3.toString(), 1, 50, 75, 100, 125, 150, 175,
        200, 225, 255));
    // mp4
    addRatingSettings(new XMLRatingWeights(AudioFormatType.MP4.toString(), 1, 20, 30, 40, 50, 60, 70, 80,
        90, 100));
    // wma
    addRatingSettings(new XMLRatingWeights(AudioFormatType.WMA.toString(), 1, 20, 30, 40, 50, 60, 70, 80,
        90, 99));
    // ogg
    addRatingSettings(new XMLRatingWeights(AudioFormatType.OGG.toString(), 1, 20, 30, 40, 50, 60, 70, 80,
        90, 100));
    // flac
    addRatingSettings(new XMLRatingWeights(AudioFormatType.FLAC.toString(), 1, 20, 30, 40, 50, 60, 70, 80,
        90, 100));
  }

  @XmlElement(name = "LANGUAGE")
  public String getLanguage() {
    return language;
  }

  @XmlElement(name = "LIBVCL")
  public String getLibvlc() {
    return libvlc;
  }

  // A missing PLAYLIST_TABLE_LAYOUT element leaves the field null after reading; the getter then
  // creates and stores the default, so JAXB writes it out on the next save.
  @XmlElement(name = "PLAYLIST_TABLE_LAYOUT")
  public XMLPlaylistLayout getPlaylistLayout() {
    if (playlistLayout == null) {
      playlistLayout = XMLPlaylistLayout.createDefaultPlaylistLayout();
    }
    return playlistLayout;
  }

  // Same lazy default as the playlist layout, using the album default.
  @XmlElement(name = "ALBUM_TABLE_LAYOUT")
  public XMLPlaylistLayout getAlbumLayout() {
    if (albumLayout == null) {
      albumLayout = XMLPlaylistLayout.createDefaultAlbumLayout();
    }
    return albumLayout;
  }

  @XmlElementWrapper(name = "MUSIC_HOME")
  @XmlElement(name = "MDIR")
  public List<String> getMusicDirList() {
    return musicDirList;
  }

  // Stores the result of EmmiFormatter.trimLower, not the raw argument, so getLanguage may differ
  // from what was passed in; this also applies when JAXB sets the value while reading.
  public void setLanguage(String language) {
    this.language = EmmiFormatter.trimLower(language);
  }

  // Likewise, libvlc is stored as returned by EmmiFormatter.trim.
  public void setLibvlc(String libvlc) {
    this.libvlc = EmmiFormatter.trim(libvlc);
  }

  public void setPlaylistLayout(XMLPlaylistLayout playlistLayout) {
    this.playlistLayout = playlistLayout;
  }

  public void setAlbumLayout(XMLPlaylistLayout albumLayout) {
    this.albumLayout = albumLayout;
  }

  // Keeps the passed list itself, so later changes to that list show up in this config.
  public void setMusicDirList(List<String> musicdirList) {
    this.musicDirList = musicdirList;
  }

  @XmlElementWrapper(name = "GENRE_FAVORITES")
  @XmlElement(name = "GENRE")
  public List<GenreType> getGenreFavorites() {
    return genreFavorites;
  }

  public void setGenreFavorites(List<GenreType> genreFavorites) {
    this.genreFavorites = genreFavorites;
  }

  @XmlElementWrapper(name = "LANGUAGE_FAVORITES")
  @XmlElement(name = "LANGUAGE")
  public List<LanguageType> getLanguageFavorites() {
    return languageFavorites;
  }

  public void setLanguageFavorites(List<LanguageType> languageFavorites) {
    this.languageFavorites = languageFavorites;
  }

  @XmlElement(name = "EMBEDDED_PLAYER")
  public boolean isUseEmbeddedMediaPlayer() {
    return useEmbeddedMediaPlayer;
  }

  public void setUseEmbeddedMediaPlayer(boolean value) {
    this.useEmbeddedMediaPlayer = value;
  }

  @XmlElementWrapper(name = "RATING_WEIGHTS")
  @XmlElement(name = "RW")
  public List<XMLRatingWeights> getRatingWeightsList() {
    return ratingWeightsList;
  }

  public void setRatingList(List<XMLRatingWeights> ratingWeightsList) {
    this.ratingWeightsList = ratingWeightsList;
  }

  @XmlElement(name = "ID3V24")
  public boolean isID3v24() {
    return id3v24;
  }

  public void setID3v24(boolean id3v24) {
    this.id3v24 = id3v24;
  }

  @XmlElement(name = "REPLACE_WHITESPACES")
  public boolean isReplaceWhiteSpacesInFilenames() {
    return replaceWhiteSpacesInFilenames;
  }

  public void setReplaceWhiteSpacesInFilenames(boolean replace) {
    this.replaceWhiteSpacesInFilenames = replace;
  }

  @XmlElement(name = "FILENAME_PATTERN")
  public String getFilenamePattern() {
    // Both null and the empty string count as missing and are replaced by the stored default
    // pattern.
    if (filenamePattern == null || filenamePattern.length() == 0) {
      createDefaultFilenamePattern();
    }
    return filenamePattern;
  }

  public void setFilenamePattern(String filenameTemplate) {
    this.filenamePattern = filenameTemplate;
  }

  @XmlElement(name = "FILTER_TABLE_LAYOUT")
  public XMLPlaylistLayout getFilterLayout() {
    if (filterLayout == null) {
      filterLayout = XMLPlaylistLayout.createDefaultFilterLayout();
    }
    return filterLayout;
  }

  public void setFilterLayout(XMLPlaylistLayout filterLayout) {
    this.filterLayout = filterLayout;
  }

  @XmlElement(name = "SHOW_ALBUM_VIEW")
  public boolean isAlbumView() {
    return albumView;
  }

  public void setAlbumView(boolean albumView) {
    this.albumView = albumView;
  }

  @XmlElement(name = "SHOW_FILTER_VIEW")
  public boolean isFilterView() {
    return filterView;
  }

  public void setFilterView(boolean filterView) {
    this.filterView = filterView;
  }

  @XmlAttribute(name = "VERSION")
  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  @XmlElementWrapper(name = "FLICKR")
  @XmlElement(name = "TAG")
  public List<String> getFlickrTagList() {
    return flickrTagList;
  }

  public void setFlickrTagList(List<String> flickrTagList) {
    this.flickrTagList = flickrTagList;
  }

  @XmlElement(name = "EMAIL")
  public String getEmail() {
    // A null or empty email becomes the placeholder no@email, which is stored so later calls
    // return it directly.
    if (email == null || email.length() == 0) {
      email = "no@email";
      setEmail(email);
    }
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  @XmlElement(name = "VOLUME")
  public float getVolume() {
    // Negative volumes are clamped to 0 and stored, e.g. -0.3 becomes 0; values above 1 are
    // returned unchanged, while the default set by createDefaultSettings is 0.5.
    if (volume < 0) {
      volume = 0;
      setVolume(volume);
    }
    return volume;
  }

  public void setVolume(float volume) {
    this.volume = volume;
  }

  @XmlElementWrapper(name = "VISIBLE_MONITORING_TYPES")
  @XmlElement(name = "TYPE")
  public List<XMLMonitoringSettings> getMonitoringList() {
    return monitoringList;
  }

  public void setMonitoringList(List<XMLMonitoringSettings> monitoringList) {
    this.monitoringList = monitoringList;
  }

  @XmlElementWrapper(name = "VISIBLE_PROPERTIES")
  @XmlElement(name = "PROPERTY")
  public List<PropertiesType> getPropertiesList() {
    return propertiesList;
  }

  public void setPropertiesList(List<PropertiesType> propertiesList) {
    this.propertiesList = propertiesList;
  }

  @XmlElement(name = "BACKUP_DIR")
  public String getBackupDir() {
    return backupDir;
  }

  public void setBackupDir(String backupDir) {
    this.backupDir = backupDir;
  }

  public boolean isSmartMonitoring() {
    return smartMonitoring;
  }

  @XmlElement(name = "SMART_MONITORING")
  public void setSmartMonitoring(boolean smartMonitoring) {
    this.smartMonitoring = smartMonitoring;
  }
  
  @XmlElementWrapper(name = "LYRIC_PLUGINS")
  @XmlElement(name = "PLUGIN")
  public List<XMLPlugin> getLyricPluginList() {
    return lyricPluginList;
  }

  public void setLyricPluginList(List<XMLPlugin> lyricPluginList) {
    this.lyricPluginList = lyricPluginList;
  }

  @XmlElement(name = "WINDOW")
  public XMLWindow getWindow() {
    return window;
  }

  public void setWindow(XMLWindow window) {
    this.window = window;
  }

  // A config read from a file without a THEME element gets the default theme here on first access.
  @XmlElement(name = "THEME")
  public XMLTheme getTheme() {
    if(theme == null) {
      createDefaultTheme();
    }
    return theme;
  }

  public void setTheme(XMLTheme theme) {
    this.theme = theme;
  }

  // Returns the index of the first monitoring entry whose type matches, or -1 if none does. With
  // the default list, built in MonitoringType.values() order, the index equals the type's position
  // in that array.
  public int containsMonitoringType(MonitoringType type) {
    for (int i = 0; i < getMonitoringList().size(); i++) {
      XMLMonitoringSettings ms = getMonitoringList().get(i);
      if (ms.getMonitoringType() == type) {
        return i;
      }
    }
    return -1;
  }

  // Duplicates are found with List.contains, which relies on XMLRatingWeights.equals; returns true
  // only when the entry was actually added.
  public boolean addRatingSettings(XMLRatingWeights rating) {
    if (!getRatingWeightsList().contains(rating)) {
      getRatingWeightsList().add(rating);
      return true;
    } else {
      return false;
    }
  }
}
