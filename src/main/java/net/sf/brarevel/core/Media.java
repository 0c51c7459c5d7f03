package net.sf.brarevel.core;

import java.sql.Timestamp;
import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import net.sf.brarevel.core.enumtypes.AudioFormatType;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.enumtypes.LanguageType;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.io.backup.DateAdapter;
import net.sf.brarevel.io.backup.TimestampAdapter;
import net.sf.brarevel.util.EmmiFormatter;
import net.sf.persist.annotations.Column;
import net.sf.persist.annotations.NoColumn;
import net.sf.persist.annotations.Table;

/**
 * This class contains all media meta data informations, such as:
 * <ul>
 * <li>file name</li>
 * <li>title</li>
 * <li>artist</li>
 * <li>album</li>
 * <li>album artist</li>
 * <li>year</li>
 * <li>genre</li>
 * <li>...</li>
 * </ul>
 */
@XmlRootElement(name = "media")
@Table(name = "media")
public class Media {

  /** the media ID */
  private long mediaID = -1;

  /** true if the media will be skipped during the sync process */
  private boolean unsynchronized;

  //-------------------- Header ------------------------

  /** the file name of the media */
  private String fileName;

  /** the checksum of the file */
  private String checksum;

  /** the file size */
  private long fileSize;

  /** the audio format type */
  private AudioFormatType audioFormat;

  /** the codec */
  private String codec;

  /** the channels */
  private String channels;

  /** a list of ID3 versions */
  private String ID3Versions;

  /** the encoder */
  private String encoder;

  /** the bitrate */
  private String bitrate;

  /** the sample rate */
  private String samplingRate;

  /** the time length */
  private long timeLength;

  //-------------------- Statistics --------------------

  /** the time the entry was added to the media base */
  private Timestamp added;

  /** the last modified time */
  private Timestamp lastModified;

  /** the last played date/time */
  private Timestamp lastPlayed;

  /** the play count of media */
  private int playCount;

  /** the play count of the synchronized devices */
  private int playCountSync;

  /** the last sync date */
  private Timestamp lastSync;

  //-------------------- Meta Data ---------------------

  /** the title of media */
  private String title;

  /** the artist of media */
  private String artist;

  /** the album name of media */
  private String album;

  /** the album artist of media */
  private String albumArtist;

  /** the composer of media */
  private String composer;

  /** the year of media */
  private int year;

  /** the release date */
  private Date releaseDate;

  /** the genre of media */
  private GenreType genre;

  /** the track number of media */
  private int track;

  /** the total tracks of media */
  private int trackTotal;

  /** the disc number of media */
  private int disc;

  /** the total discs of media */
  private int discTotal;

  /** the comment of media */
  private String comment;

  /** the language */
  private LanguageType language;

  /** the user rating */
  private int rating;

  /** the lyrics */
  private String lyrics;

  /** true if a lyrics entry is present */
  private boolean lyricsPresent;

  /** true if the media is part of a compilation */
  private boolean compilation;

  /**
   * Set by checkCompleteness when required metadata is missing; getGaps reports it as 'M'.
   */
  private boolean incomplete;

  /**
   * Artwork id; isArtworkPresent treats only a 32-character value as present artwork.
   */
  private String artwork;

  private MediaKind mediaKind;

  //-------------------- Settings ----------------------

  /** should the time position saved for this media*/
  private boolean saveTimePosition;
  
  /** the time position where the playback should continues*/
  private long timePosition;

  /** the start position */
  private long startTimePosition;

  /** the stop position */
  private long stopTimePosition;

  /** the volume modification */
  private float volumeModification;

  /** should the media not appear when shuffling */
  private boolean skipWhenShuffling;

  /** for an album without silence between tracks */
  private boolean gappless;

  /** set if the media will be monitored for updates */ 
  private boolean monitoring;

  /** is the media instrumental */
  private boolean instrumental;

  /** the table media column FILE_PATH */
  @Column(name = "FILE_PATH")
  public String getFileName() {
    return fileName;
  }

  /** the table media column FILE_PATH */
  @Column(name = "FILE_PATH")
  public void setFileName(String file) {
    this.fileName = file;
  }

  /** the table media column FILE_SIZE */
  @Column(name = "FILE_SIZE")
  public long getFileSize() {
    return fileSize;
  }

  /** the table media column FILE_SIZE */
  @Column(name = "FILE_SIZE")
  public void setFileSize(long fileSize) {
    this.fileSize = fileSize;
  }

  /** the table media column FILE_CHECKSUM */
  @Column(name = "FILE_CHECKSUM")
  public String getChecksum() {
    return checksum;
  }

  /** the table media column FILE_CHECKSUM */
  @Column(name = "FILE_CHECKSUM")
  public void setChecksum(String checksum) {
    this.checksum = checksum;
  }

  /** the table media column FILE_ARTWORK_ID */
  @Column(name = "FILE_ARTWORK_ID")
  public String getArtwork() {
    return artwork;
  }

  /** the table media column FILE_ARTWORK_ID */
  @Column(name = "FILE_ARTWORK_ID")
  public void setArtwork(String artwork) {
    this.artwork = artwork;
  }

  /** the table media column HEADER_FORMAT */
  @Column(name = "HEADER_FORMAT")
  public String getAudioFormat() {
    // A null format is stored as an empty string, since audioFormat starts as null.
    return audioFormat != null ? audioFormat.toString() : "";
  }

  @NoColumn
  public AudioFormatType getAudioFormatType() {
    return audioFormat;
  }

  /** the table media column HEADER_FORMAT */
  @Column(name = "HEADER_FORMAT")
  public void setAudioFormat(String audioFormat) {
    // The stored string is matched as a file extension; the stored value comes back as the type's
    // toString, not necessarily the exact input text.
    this.audioFormat = AudioFormatType.getTypeByExtension(audioFormat);
  }

  /** the table media column HEADER_CODEC */
  @Column(name = "HEADER_CODEC")
  public String getCodec() {
    return codec;
  }

  /** the table media column HEADER_CODEC */
  @Column(name = "HEADER_CODEC")
  public void setCodec(String codec) {
    this.codec = codec;
  }

  /** the table media column HEADER_CHANNELS */
  @Column(name = "HEADER_CHANNELS")
  public String getChannels() {
    return channels;
  }

  /** the table media column HEADER_CHANNELS */
  @Column(name = "HEADER_CHANNELS")
  public void setChannels(String channels) {
    this.channels = channels;
  }

  /** the table media column META_ID3 */
  @Column(name = "META_ID3")
  public String getID3Versions() {
    return ID3Versions;
  }

  /** the table media column META_ID3 */
  @Column(name = "META_ID3")
  public void setID3Versions(String iD3Versions) {
    ID3Versions = iD3Versions;
  }

  /** the table media column HEADER_ENCODER */
  @Column(name = "HEADER_ENCODER")
  public String getEncoder() {
    return encoder;
  }

  /** the table media column HEADER_ENCODER */
  @Column(name = "HEADER_ENCODER")
  public void setEncoder(String encoder) {
    this.encoder = encoder;
  }

  /** the table media column HEADER_BITRATE */
  @Column(name = "HEADER_BITRATE")
  public String getBitrate() {
    return bitrate;
  }

  /** the table media column HEADER_BITRATE */
  @Column(name = "HEADER_BITRATE")
  public void setBitrate(String bitrate) {
    this.bitrate = bitrate;
  }

  /** the table media column HEADER_SAMPLING_RATE */
  @Column(name = "HEADER_SAMPLING_RATE")
  public String getSamplingRate() {
    return samplingRate;
  }

  /** the table media column HEADER_SAMPLING_RATE */
  @Column(name = "HEADER_SAMPLING_RATE")
  public void setSamplingRate(String samplingRate) {
    this.samplingRate = samplingRate;
  }

  /** the table media column HEADER_LENGTH */
  @Column(name = "HEADER_LENGTH")
  public long getTimeLength() {
    return timeLength;
  }

  /** the table media column HEADER_LENGTH */
  @Column(name = "HEADER_LENGTH")
  public void setTimeLength(long timeLength) {
    this.timeLength = timeLength;
  }

  /** returns the table media column STAT_DATE_ADDED */
  @Column(name = "STAT_DATE_ADDED")
  @XmlJavaTypeAdapter(TimestampAdapter.class)
  public Timestamp getAdded() {
    return added;
  }

  /** sets the table media column STAT_DATE_ADDED */
  @Column(name = "STAT_DATE_ADDED")
  public void setAdded(Timestamp added) {
    this.added = added;
  }

  /** returns the table media column STAT_LAST_MODIFIED */
  @Column(name = "STAT_LAST_MODIFIED")
  @XmlJavaTypeAdapter(TimestampAdapter.class)
  public Timestamp getLastModified() {
    return lastModified;
  }

  /** the table media column STAT_LAST_MODIFIED */
  @Column(name = "STAT_LAST_MODIFIED")
  public void setLastModified(Timestamp lastModified) {
    this.lastModified = lastModified;
  }

  /** returns the table media column STAT_LAST_PLAYED */
  @Column(name = "STAT_LAST_PLAYED")
  @XmlJavaTypeAdapter(TimestampAdapter.class)
  public Timestamp getLastPlayed() {
    return lastPlayed;
  }

  /** the table media column STAT_LAST_PLAYED */
  @Column(name = "STAT_LAST_PLAYED")
  public void setLastPlayed(Timestamp lastPlayed) {
    this.lastPlayed = lastPlayed;
  }

  /** the table media column STAT_PLAYCOUNT */
  @Column(name = "STAT_PLAYCOUNT")
  public int getPlayCount() {
    return playCount;
  }

  /** the table media column STAT_PLAYCOUNT_SYNC */
  @Column(name = "STAT_PLAYCOUNT_SYNC")
  public int getPlayCountSync() {
    return playCountSync;
  }

  /** the table media column STAT_PLAYCOUNT */
  @Column(name = "STAT_PLAYCOUNT")
  public void setPlayCount(int playCount) {
    this.playCount = playCount;
  }

  /** the table media column STAT_PLAYCOUNT_SYNC */
  @Column(name = "STAT_PLAYCOUNT_SYNC")
  public void setPlayCountSync(int playCountSync) {
    this.playCountSync = playCountSync;
  }

  /** the table media column STAT_LAST_SYNC */
  @Column(name = "STAT_LAST_SYNC")
  @XmlJavaTypeAdapter(TimestampAdapter.class)
  public Timestamp getLastSync() {
    return lastSync;
  }

  /** the table media column STAT_LAST_SYNC */
  @Column(name = "STAT_LAST_SYNC")
  public void setLastSync(Timestamp lastSync) {
    this.lastSync = lastSync;
  }

  /** the table media column META_TITLE */
  @Column(name = "META_TITLE")
  public String getTitle() {
    return title;
  }

  /** the table media column META_TITLE */
  @Column(name = "META_TITLE")
  public void setTitle(String title) {
    this.title = title;
  }

  /** the table column META_ARTIST */
  @Column(name = "META_ARTIST")
  public String getArtist() {
    return artist;
  }

  @NoColumn
  public String getArtistWithoutDefiniteArticle(boolean append) {
    String result = getArtist();
    if (result != null) {
      String upper = result.toUpperCase();
      if (upper.startsWith("THE ")) {
        result = result.substring(4) + (append ? " (the)" : "");
      } else if (upper.startsWith("DIE ")) {
        result = result.substring(4) + (append ? " (die)" : "");
      } else if (upper.startsWith("DER ")) {
        result = result.substring(4) + (append ? " (der)" : "");
      } else if (upper.startsWith("DAS ")) {
        result = result.substring(4) + (append ? " (das)" : "");
      }
    }
    return result;
  }
  
  /** the table column META_ARTIST */
  @Column(name = "META_ARTIST")
  public void setArtist(String artist) {
    this.artist = artist;
  }

  /** the table column META_ALBUM */
  @Column(name = "META_ALBUM")
  public String getAlbum() {
    return album;
  }

  /** the table column META_ALBUM */
  @Column(name = "META_ALBUM")
  public void setAlbum(String album) {
    this.album = album;
  }

  /** the table column META_ALBUM_ARTIST */
  @Column(name = "META_ALBUM_ARTIST")
  public String getAlbumArtist() {
    return albumArtist;
  }

  /** the table column META_ALBUM_ARTIST */
  @Column(name = "META_ALBUM_ARTIST")
  public void setAlbumArtist(String albumArtist) {
    this.albumArtist = albumArtist;
  }

  /** the table column META_COMPOSER */
  @Column(name = "META_COMPOSER")
  public String getComposer() {
    return composer;
  }

  /** the table column META_COMPOSER */
  @Column(name = "META_COMPOSER")
  public void setComposer(String composer) {
    this.composer = composer;
  }

  /** the table column META_RELEASE_DATE */
  @Column(name = "META_RELEASE_DATE")
  @XmlJavaTypeAdapter(DateAdapter.class)
  public Date getReleaseDate() {
    return releaseDate;
  }

  /** the table column META_RELEASE_DATE */
  @Column(name = "META_RELEASE_DATE")
  public void setReleaseDate(Date releaseDate) {
    this.releaseDate = releaseDate;
  }

  @NoColumn
  public GenreType getGenre() {
    return genre;
  }

  /** the table column META_GENRE */
  @Column(name = "META_GENRE")
  public int getGenreAsInteger() {
    // A null genre is stored as the UNKNOWN value so the column always holds a valid integer.
    if (genre != null) {
      return genre.getIntValue();
    }
    return GenreType.UNKNOWN.getIntValue();
  }

  @NoColumn
  public void setGenre(GenreType genre) {
    this.genre = genre;
  }

  /** the table column META_GENRE */
  @Column(name = "META_GENRE")
  public void setGenreAsInteger(int genre) {
    this.genre = GenreType.getGenreTypeByIntValue(genre);
  }

  /** the table column META_TRACK */
  @Column(name = "META_TRACK")
  public int getTrack() {
    return track;
  }

  /** the table media column META_TRACK */
  @Column(name = "META_TRACK")
  public void setTrack(int track) {
    this.track = track;
  }

  /** the table media column META_TRACK_TOTAL */
  @Column(name = "META_TRACK_TOTAL")
  public int getTrackTotal() {
    return trackTotal;
  }

  /** the table media column META_TRACK_TOTAL */
  @Column(name = "META_TRACK_TOTAL")
  public void setTrackTotal(int trackTotal) {
    this.trackTotal = trackTotal;
  }

  /** the table column META_DISC */
  @Column(name = "META_DISC")
  public int getDisc() {
    return disc;
  }

  /** the table column META_DISC */
  @Column(name = "META_DISC")
  public void setDisc(int disc) {
    this.disc = disc;
  }

  /** the table column META_DISC_TOTAL */
  @Column(name = "META_DISC_TOTAL")
  public int getDiscTotal() {
    return discTotal;
  }

  /** the table column META_DISC_TOTAL */
  @Column(name = "META_DISC_TOTAL")
  public void setDiscTotal(int discTotal) {
    this.discTotal = discTotal;
  }

  /** the table column META_COMMENT */
  @Column(name = "META_COMMENT")
  public String getComment() {
    return comment;
  }

  /** the table column META_COMMENT */
  @Column(name = "META_COMMENT")
  public void setComment(String comment) {
    this.comment = comment;
  }

  /** the table column META_RATING */
  @Column(name = "META_RATING")
  public int getRating() {
    return rating;
  }

  /** the table column META_RATING */
  @Column(name = "META_RATING")
  public void setRating(int rating) {
    this.rating = rating;
  }

  @NoColumn
  public String getLyrics() {
    return lyrics;
  }

  @NoColumn
  public void setLyrics(String lyrics) {
    this.lyrics = lyrics;
  }

  @NoColumn
  public boolean isCompilation() {
    return compilation;
  }
  
  /** the table column META_COMPILATION */
  @Column(name = "META_COMPILATION")
  public boolean getCompilation() {
    return compilation;
  }

  /** the table column META_COMPILATION */
  @Column(name = "META_COMPILATION")
  public void setCompilation(boolean compilation) {
    this.compilation = compilation;
  }

  @NoColumn
  public boolean isLyricsPresent() {
    return lyricsPresent;
  }

  @NoColumn
  public void setLyricsPresent(boolean lyricsPresent) {
    this.lyricsPresent = lyricsPresent;
  }

  @NoColumn
  public boolean isArtworkPresent() {
    // Only an id of exactly 32 characters counts as artwork; shorter or longer values count as
    // absent.
    return artwork != null && artwork.length() == 32;
  }
  
  @NoColumn
  public MediaKind getMediaKind() {
    return mediaKind;
  }

  @Column(name = "META_MEDIA_KIND")
  public int getMediaKindAsInt() {
    // A null kind is stored as MUSIC, so a Media that is saved and reloaded without a kind comes
    // back as MUSIC.
    return mediaKind != null ? mediaKind.getIntValue() : MediaKind.MUSIC.getIntValue();
  }

  @NoColumn
  public void setMediaKind(MediaKind mediaType) {
    this.mediaKind = mediaType;
  }

  @Column(name = "META_MEDIA_KIND")
  public void setMediaKindAsInt(int mediaType) {
    this.mediaKind = MediaKind.getMediaTypeByIntValue(mediaType);
  }

  @NoColumn
  public boolean isSaveTimePosition() {
    return saveTimePosition;
  }

  @Column(name = "SET_SAVE_POSITION")
  public boolean getSaveTimePosition() {
    return saveTimePosition;
  }

  @Column(name = "SET_SAVE_POSITION")
  public void setSaveTimePosition(boolean saveTimePosition) {
    this.saveTimePosition = saveTimePosition;
  }

  @Column(name = "SET_POSITION")
  public long getTimePosition() {
    return timePosition;
  }

  @Column(name = "SET_POSITION")
  public void setTimePosition(long timePosition) {
    this.timePosition = timePosition;
  }

  @Column(name = "SET_START_POSITION")
  public long getStartTimePosition() {
    return startTimePosition;
  }

  @Column(name = "SET_START_POSITION")
  public void setStartTimePosition(long startTimePosition) {
    this.startTimePosition = startTimePosition;
  }

  @Column(name = "SET_STOP_POSITION")
  public long getStopTimePosition() {
    return stopTimePosition;
  }

  @Column(name = "SET_STOP_POSITION")
  public void setStopTimePosition(long stopTimePosition) {
    this.stopTimePosition = stopTimePosition;
  }

  @Column(name = "SET_VOLUME")
  public float getVolumeModification() {
    return volumeModification;
  }

  @Column(name = "SET_VOLUME")
  public void setVolumeModification(float volumeModification) {
    this.volumeModification = volumeModification;
  }

  @NoColumn
  public boolean isSkipWhenShuffling() {
    return skipWhenShuffling;
  }
  
  @Column(name = "SET_SKIP_WHEN_SHUFFLING")
  public boolean getSkipWhenShuffling() {
    return skipWhenShuffling;
  }

  @Column(name = "SET_SKIP_WHEN_SHUFFLING")
  public void setSkipWhenShuffling(boolean randomSkip) {
    this.skipWhenShuffling = randomSkip;
  }
  
  @NoColumn
  public boolean isGappless() {
    return gappless;
  }

  @Column(name = "SET_GAPPLESS")
  public boolean getGappless() {
    return gappless;
  }
  
  @Column(name = "SET_GAPPLESS")
  public void setGappless(boolean uninterruptibleAlbum) {
    this.gappless = uninterruptibleAlbum;
  }

  /** the table column META_YEAR */
  @Column(name = "META_YEAR")
  public int getYear() {
    return year;
  }

  /** the table column META_YEAR */
  @Column(name = "META_YEAR")
  public void setYear(int year) {
    this.year = year;
  }

  @NoColumn
  public LanguageType getLanguage() {
    return language;
  }

  /** the table column META_LANGUAGE */
  @Column(name = "META_LANGUAGE")
  public String getLanguageAsString() {
    if (language != null) {
      return language.name();
    }
    // A null language is stored as an empty string rather than null.
    return "";
  }

  /** the table column META_LANGUAGE */
  @Column(name = "META_LANGUAGE")
  public void setLanguageAsString(String language) {
    this.language = LanguageType.getFirstLanguageByString(language);
  }

  @NoColumn
  public void setLanguage(LanguageType language) {
    this.language = language;
  }

  @NoColumn
  public boolean isIncomplete() {
    return incomplete;
  }

  /** the table column META_INCOMPLETE */
  @Column(name = "META_INCOMPLETE")
  public boolean getIncomplete() {
    return incomplete;
  }

  /** the table column META_INCOMPLETE */
  @Column(name = "META_INCOMPLETE")
  public void setIncomplete(boolean incomplete) {
    this.incomplete = incomplete;
  }

  /** the mediaID */
  @Column(name = "MEDIA_ID", autoGenerated = true)
  public long getMediaID() {
    return mediaID;
  }

  @Column(name = "MEDIA_ID", autoGenerated = true)
  public void setMediaID(long mediaID) {
    this.mediaID = mediaID;
  }

  @NoColumn
  public boolean isUnsynchronized() {
    return unsynchronized;
  }

  @Column(name = "UNSYNCHRONIZED")
  public void setUnsynchronized(boolean unsynchronized) {
    this.unsynchronized = unsynchronized;
  }

  @Column(name = "UNSYNCHRONIZED")
  public boolean getUnsynchronized() {
    return unsynchronized;
  }

  @Column(name = "SET_MONITORING")
  public boolean getMonitoring() {
    return monitoring;
  }

  @NoColumn
  public boolean isMonitoring() {
    return monitoring;
  }

  @Column(name = "SET_MONITORING")
  public void setMonitoring(boolean monitoring) {
    this.monitoring = monitoring;
  }

  @Column(name = "SET_INSTRUMENTAL")
  public boolean getInstrumental() {
    return instrumental;
  }

  @NoColumn
  public boolean isInstrumental() {
    return instrumental;
  }

  @Column(name = "SET_INSTRUMENTAL")
  public void setInstrumental(boolean instrumental) {
    this.instrumental = instrumental;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("Media [mediaID=");
    builder.append(mediaID);
    builder.append("]");
    return builder.toString();
  }

  /**
   * Hash and equality use only mediaID, matching each other. Every unsaved Media has id -1, so all
   * unsaved instances are equal to one another and collide in hashed collections. Example for the
   * hash: mediaID 5 gives 31 * 1 + 5 = 36.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (int) (mediaID ^ (mediaID >>> 32));
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    Media other = (Media) obj;
    if (mediaID != other.mediaID) return false;
    return true;
  }

  /**
   * Needs title, album and artist to be non-null, otherwise this throws. Empty text, a null or
   * UNKNOWN genre, or a year before 1800 (which includes the default 0) marks the media
   * incomplete.
   */
  public void checkCompleteness() {
    if ((getGenre() == null) || getGenre() == GenreType.UNKNOWN || getTitle().length() == 0 || getAlbum().length() == 0 || getArtist().length() == 0 || getYear() < 1800) {
      this.setIncomplete(true);
    } else {
      this.setIncomplete(false);
    }
  }

  @NoColumn
  public String getGaps() {
    StringBuilder buffer = new StringBuilder();
    if (this.isIncomplete()) {
      buffer.append('M');
    }
    if (!this.isArtworkPresent()) {
      buffer.append('A');
    }
    if (!this.isInstrumental() && !this.isLyricsPresent()) {
      buffer.append('L');
    }
    if (this.isUnsynchronized()) {
      buffer.append('U');
    }
    return buffer.toString();
  }

  public boolean containsFilter(String filter) {
    // A null or blank filter matches every media. Otherwise a match in the file name, title, album
    // or artist is enough.
    return (filter == null) 
        || filter.trim().length() == 0
        || EmmiFormatter.containsSubstring(this.getFileName(), filter)
        || EmmiFormatter.containsSubstring(this.getTitle(), filter)
        || EmmiFormatter.containsSubstring(this.getAlbum(), filter)
        || EmmiFormatter.containsSubstring(this.getArtist(), filter);
  }
}
