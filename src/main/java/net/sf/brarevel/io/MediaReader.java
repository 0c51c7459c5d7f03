/*
 * Builds a Media record from an audio file on disk. read first checks that the file exists and
 * records its name and size, then fills default settings and statistics, then overwrites them with
 * header and tag data. MP3 files get MP3-specific header data and, when an ID3v2 tag is present,
 * extra frames: release date, POPM rating, play counter and TXXX settings. Other formats get
 * generic header and tag fields only. Dates are parsed by trying shared SimpleDateFormat lists in
 * order until one succeeds, and hashing the audio data can fail the whole read with a
 * MediaReaderException.
 */
package net.sf.brarevel.io;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.enumtypes.MediaKind;
import net.sf.brarevel.gui.dialog.validator.PercentValidator;
import net.sf.brarevel.io.util.FileIO;
import net.sf.brarevel.io.util.RatingConverter;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.log4j.Logger;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagField;
import org.jaudiotagger.tag.id3.AbstractID3v2Frame;
import org.jaudiotagger.tag.id3.AbstractID3v2Tag;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.jaudiotagger.tag.id3.framebody.AbstractFrameBodyTextInfo;
import org.jaudiotagger.tag.id3.framebody.FrameBodyPCNT;
import org.jaudiotagger.tag.id3.framebody.FrameBodyPOPM;
import org.jaudiotagger.tag.id3.framebody.FrameBodyTXXX;
import org.jaudiotagger.tag.images.Artwork;

/**
 * <p>The <code>MediaReader</code> reads all supported tag and header information from audio files.</p>
 *
 */
public class MediaReader {
	
	private static Logger LOG = Logger.getLogger(MediaReader.class);
	
	/**
	 * Patterns run from most to least specific. SimpleDateFormat.parse(String) may stop before the
	 * end of the text, so a longer pattern must be tried first to keep the full precision:
	 * "2010-05-17" fails the three 'T' patterns and then matches "yyyy-MM-dd".
	 */
	private static final List<SimpleDateFormat> TDRL_FRAME_FORMATTERS = new ArrayList<SimpleDateFormat>();
	/**
	 * Holds the same patterns as the TDRL list plus a trailing "yyyy", so a bare year such as
	 * "1999" still parses after every longer pattern has failed.
	 */
	private static final List<SimpleDateFormat> YEAR_FRAME_FORMATTERS;
	
	static {
		TDRL_FRAME_FORMATTERS.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK));
		TDRL_FRAME_FORMATTERS.add(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.UK));
		TDRL_FRAME_FORMATTERS.add(new SimpleDateFormat("yyyy-MM-dd'T'HH", Locale.UK));
		TDRL_FRAME_FORMATTERS.add(new SimpleDateFormat("yyyy-MM-dd", Locale.UK));
		TDRL_FRAME_FORMATTERS.add(new SimpleDateFormat("yyyy-MM", Locale.UK));

		// The TDRL list is copied before "yyyy" is added, so the TDRL list itself never gets the
		// bare-year pattern.
		YEAR_FRAME_FORMATTERS = new ArrayList<SimpleDateFormat>(TDRL_FRAME_FORMATTERS);
		YEAR_FRAME_FORMATTERS.add(new SimpleDateFormat("yyyy", Locale.UK));		
	}
	

	private MediaReader() {
		// only static access
	}

	/**
	 * <p>Reads the tag and header information.</p>
	 * 
	 * @param fileName the name of the file the gets read.
	 * @return the <code>Media</code> filled with the read information
	 * @throws MediaReaderException A other error occured while trying to read the file
	 */
	public static Media read(String fileName) throws MediaReaderException {
		LOG.debug("start parsing metadata from file " + fileName);
		
		MP3File mp3File;
		AudioFile audioFile = null;
		Media media = new Media();

		// The existence check runs before any parsing, so a missing file fails fast with a
		// MediaReaderException and no Media is returned.
		File file = new File(fileName);
		if (!file.exists()) {
			LOG.error("The file does not exists: " + fileName);
			throw new MediaReaderException("The file does not exists.");
		}

		// The file name must be set early: later steps read media.getFileName() for the audio
		// format, the genre and language lookups, artwork caching and every log message.
		media.setFileName(fileName);
		media.setFileSize(file.length());


		audioFile = MetadataHelper.readAudioFile(fileName);

		// Creates the default settings
		fillSettings(media);

		// Creates the default statistics
		fillStatistics(media);

		// find the tag or header information

		if (audioFile instanceof MP3File) {
			mp3File = (MP3File) audioFile;
			
			// Overload resolution picks the MP3File version here because of the cast's static
			// type.
			fillHeaderInformation(file, media, mp3File);
			
			if(mp3File.hasID3v2Tag()) {
				AbstractID3v2Tag tag = mp3File.getID3v2Tag();
				
				// Common fields must come first. They reset rating and play count and set the
				// year, which createID3v23ReleaseDate later appends to TDAT, and the advanced step
				// may then replace rating and play count.
				fillCommonMetaInformationen(media, tag);
				fillAdvancedMetaInformationen(media, tag);
				
			} else {
				// no id3v2 tag, read id3v1 ....
				fillCommonMetaInformationen(media, audioFile.getTag());
			}
			
		} else {
			// audioFile has static type AudioFile here, so the generic overload runs even for
			// other subclasses.
			fillHeaderInformation(file, media, audioFile);
			fillCommonMetaInformationen(media, audioFile.getTag());
		}

		
		return media;
	}
	
	private static void fillStatistics(Media media) {
		// The added time is the moment of reading; lastModified and lastPlayed start as null.
		media.setAdded(new Timestamp(System.currentTimeMillis()));
		media.setLastModified(null);
		media.setLastPlayed(null);
	}

	private static void fillSettings(Media media) {
		media.setMediaKind(MediaKind.MUSIC);
		media.setSaveTimePosition(false);
		media.setTimePosition(0);
		media.setStartTimePosition(0);
		media.setStopTimePosition(0);
		media.setVolumeModification(0);
		media.setSkipWhenShuffling(false);
		media.setGappless(false);
		media.setMonitoring(true);
		media.setInstrumental(false);
	}

	private static void fillHeaderInformation(File file, Media media, MP3File audioFile) throws MediaReaderException {
		
		MP3AudioHeader header = audioFile.getMP3AudioHeader();
		// The constant-bitrate text has no space, so 192 gives "192kBit/s", while variable bitrate
		// gives "192 kBit/s (vbr)".
		media.setBitrate(header.getBitRateAsNumber() + (header.isVariableBitRate() ? " kBit/s (vbr)" : "kBit/s"));
		// Float division turns Hz into kHz text, e.g. 44100 becomes "44.1 kHz".
		media.setSamplingRate(header.getSampleRateAsNumber()/1000f + " kHz");
		media.setChannels(trim(header.getChannels(), 30));
		media.setAudioFormat("MP3");
		media.setCodec(trim(header.getFormat(), 30));
		media.setEncoder(trim(header.getEncoder(), 30));
		media.setTimeLength(header.getTrackLength());
		media.setID3Versions(MetadataHelper.createID3VersionsString(audioFile));
		// Hashing starts at the first audio byte, so bytes before the audio frames, such as a
		// leading ID3v2 tag, do not affect the checksum.
		media.setChecksum(creatMD5Hash(file, header.getMp3StartByte()));
	}
	
	private static void fillHeaderInformation(File file, Media media, AudioFile audioFile) throws MediaReaderException {
		
		AudioHeader header = audioFile.getAudioHeader();
		// Unlike the MP3 overload, the variable-bitrate suffix here is uppercase "(VBR)".
		media.setBitrate(header.getBitRateAsNumber() + (header.isVariableBitRate() ? " kBit/s (VBR)" : "kBit/s"));
		media.setSamplingRate(header.getSampleRateAsNumber()/1000f + " kHz");
		media.setChannels(trim(header.getChannels(), 30));
		// The format is the file extension including its dot, e.g. "song.flac" gives ".flac".
		media.setAudioFormat(media.getFileName().substring(media.getFileName().lastIndexOf(".")));
		media.setCodec(trim(header.getFormat(), 30));
		media.setEncoder("");
		media.setTimeLength(header.getTrackLength());
		media.setID3Versions("");
		// With no known audio start, the checksum covers the whole file from offset 0.
		media.setChecksum(creatMD5Hash(file, 0));
	}
	
	private static void fillCommonMetaInformationen(Media media, Tag tag) {
		// These four are reset on both branches so that only values actually found in the tag or
		// in later ID3v2 frames replace them.
		media.setRating(-1);
		media.setPlayCount(0);
		media.setPlayCountSync(0);
		media.setReleaseDate(null);
		
		if ( tag != null) {
			// trim turns null or the literal "null" into "" and cuts to 150 characters, e.g. a
			// 200-character title keeps its first 150.
			media.setTitle(trim(tag.getFirst(FieldKey.TITLE), 150));
			media.setArtist(trim(tag.getFirst(FieldKey.ARTIST), 150));
			media.setAlbum(trim(tag.getFirst(FieldKey.ALBUM), 150));
			media.setAlbumArtist(trim(tag.getFirst(FieldKey.ALBUM_ARTIST), 150));
			media.setGenre(MetadataHelper.getFirstGenre(media.getFileName(), tag.getFields(FieldKey.GENRE)));
			media.setComposer(trim(tag.getFirst(FieldKey.COMPOSER), 150));
			// createYear sets the year only when one of the YEAR patterns parses; otherwise the
			// year is left unchanged.
			createYear(media, tag.getFirst(FieldKey.YEAR));
			media.setTrack(MetadataHelper.parseInt(tag.getFirst(FieldKey.TRACK)));
			media.setTrackTotal(MetadataHelper.parseInt(tag.getFirst(FieldKey.TRACK_TOTAL)));
			media.setDisc(MetadataHelper.parseInt(tag.getFirst(FieldKey.DISC_NO)));
			media.setDiscTotal(MetadataHelper.parseInt(tag.getFirst(FieldKey.DISC_TOTAL)));
			media.setComment(trim(tag.getFirst(FieldKey.COMMENT), 150));
			media.setLyrics(trim(tag.getFirst(FieldKey.LYRICS), 10000));
			// Only "Y", "1", "TRUE" or "YES" (case-insensitive except "1") count as a compilation.
			media.setCompilation(isBooleanStringTrue(tag.getFirst(FieldKey.IS_COMPILATION)));
			media.setLanguage(MetadataHelper.getFirstLanguage(media.getFileName(), tag.getFields(FieldKey.LANGUAGE)));
			
			// Any negative parsed value ends up as rating -1; for ID3v2 tags, calculateRating may
			// replace this result afterwards.
			createRating(media, MetadataHelper.parseInt(tag.getFirst(FieldKey.RATING)));
			
			// Artwork failures are logged and swallowed, so a broken picture never aborts the
			// read.
			try {
				createArtwork(media, tag.getArtworkList());
			} catch (Exception e) {
				LOG.error("can't read the artwork from file: " + media.getFileName(), e);
			}
			
		} else {
			media.setTitle("");
			media.setArtist("");
			media.setAlbum("");
			media.setAlbumArtist("");
			media.setGenre(GenreType.UNKNOWN);
			media.setComposer("");
			media.setYear(0);
			media.setTrack(0);
			media.setTrackTotal(0);
			media.setDisc(0);
			media.setDiscTotal(0);
			media.setComment("");
			media.setLyrics("");
			media.setCompilation(false);
			media.setLanguage(null);
			media.setRating(-1);
			
			// "NA" is the same marker createArtwork stores when no usable picture checksum is
			// found.
			media.setArtwork("NA");
		}
		
		// Runs on both branches, after all fields are filled.
		media.checkCompleteness();
		
	}
	
	private static void  fillAdvancedMetaInformationen(Media media, AbstractID3v2Tag tag) {
		AbstractID3v2Frame frame;
		
		// ID3v2.4 tags carry the release date in TDRL; other ID3v2 versions are read through the
		// TDAT day-month frame instead.
		if(tag instanceof ID3v24Tag){
			frame = tag.getFirstField("TDRL");
			if(frame!=null)
				createID3v24ReleaseDate(media, "" + ((AbstractFrameBodyTextInfo)frame.getBody()).getObjectValue("Text"));
		} else {
			// fallback id3 v2.3
			frame = tag.getFirstField("TDAT");
			if(frame!=null)
				createID3v23ReleaseDate(media, "" + ((AbstractFrameBodyTextInfo)frame.getBody()).getObjectValue("Text"));
		}
		
		// Runs after the common fields, so a POPM-based rating overwrites the generic RATING
		// result.
		calculateRating(media, tag);
		
		frame = tag.getFirstField("PCNT");
		if(frame!=null){
			FrameBodyPCNT pcnt = (FrameBodyPCNT)frame.getBody();
			int playcount = (int) pcnt.getCounter();
			// Only a positive counter replaces the 0 set by fillCommonMetaInformationen; both the
			// count and its sync copy get the same value.
			if(playcount>0){
				media.setPlayCount(playcount);
				media.setPlayCountSync(playcount);
			}
		}
		
		String TXXX;
		
		TXXX = readTXXX(tag, "Emmi Media Kind");
		// MediaKind is always set here; MUSIC's int value is passed as the fallback for a missing
		// or unparseable frame.
		media.setMediaKind(MediaKind.getMediaTypeByIntValue(MetadataHelper.parseInt(TXXX, MediaKind.MUSIC.getIntValue())));
		
		TXXX = readTXXX(tag, "Emmi Remeber Playback Position");
		// Each setting below changes only when its frame exists, so the defaults from fillSettings
		// stay otherwise.
		if(TXXX != null)
			media.setSaveTimePosition(isBooleanStringTrue(TXXX));
		
		TXXX = readTXXX(tag, "Emmi Start Time");
		if(TXXX != null)
			media.setStartTimePosition(MetadataHelper.parseLong(TXXX, 0));

		TXXX = readTXXX(tag, "Emmi Stop Time");
		if(TXXX != null)
			media.setStopTimePosition(MetadataHelper.parseLong(TXXX, 0));

		TXXX = readTXXX(tag, "Emmi Volume Adjustment");
		if(TXXX != null)
			media.setVolumeModification(PercentValidator.createFloat(TXXX));

		TXXX = readTXXX(tag, "Emmi Skip When Shuffling");
		if(TXXX != null)
			media.setSkipWhenShuffling(isBooleanStringTrue(TXXX));

		TXXX = readTXXX(tag, "Emmi Instrumental");
		if(TXXX != null)
			media.setInstrumental(isBooleanStringTrue(TXXX));
		
		TXXX = readTXXX(tag, "Emmi Monitoring");
		if(TXXX != null)
			media.setMonitoring(isBooleanStringTrue(TXXX));
		
	}
	
	private static String creatMD5Hash(File file, long audioPosition) throws MediaReaderException {
		
		FileInputStream fis = null;
		
		try {
			
			fis = new FileInputStream(file);
			// skip may move fewer bytes than asked; a short skip is treated as failure because the
			// hash would then start at the wrong offset.
			if(fis.skip(audioPosition) != audioPosition){
				LOG.error("can't skip "+audioPosition+" bytes to the audio start position in file " + file.getAbsolutePath());
				throw new MediaReaderException("An error occured while calculating the checksum of the audiofile.");
			}
			
			return DigestUtils.md5Hex(fis); 
			
		} catch (Exception e) {
			LOG.error("An error occured while calculating the checksum of the audiofile "+file.getAbsolutePath(), e);
			throw new MediaReaderException("An error occured while calculating the checksum of the audiofile.", e);
		} finally {
			// The stream is closed on every path, including failed skips and hashing errors.
			FileIO.close(fis);
		}
		
		
	}
	
	private static boolean isBooleanStringTrue(String pvValue){
		// Calling equals on the literals makes a null value simply return false.
		if ("Y".equalsIgnoreCase(pvValue) || "1".equals(pvValue) || "TRUE".equalsIgnoreCase(pvValue) || "YES".equalsIgnoreCase(pvValue)) {
			return true;
		} else {
			return false;
		}
	}

	private static String trim(String value, int maxLength) {
		if (value == null) {
			return "";
		}
		
		value = value.trim();
		if("null".equals(value)){
			return "";
		}
		
		// A maxLength of zero or less disables the length cap.
		if (maxLength > 0 && value.length() > maxLength) {
			return value.substring(0, maxLength);
		}
		return value;
	}
	
	/** Create the releaseDate from TDRL tag
	 * 
	 * @param media the media which gets the release date
	 * @param tdrc tdrl tag  information
	 */
	private static void createID3v24ReleaseDate(Media media, String tdrc){
		if(LOG.isDebugEnabled()){
			LOG.debug("read TDRL from file: " + media.getFileName());
		}
		
		if(tdrc!=null && tdrc.length()>0){
			try {
				
				// The first pattern that parses sets the date and returns; if none matches,
				// releaseDate stays null from fillCommonMetaInformationen.
				for (int i = 0; i < TDRL_FRAME_FORMATTERS.size(); i++) {
					try {
						Date date = TDRL_FRAME_FORMATTERS.get(i).parse(tdrc);
						media.setReleaseDate(date);
						if(LOG.isInfoEnabled()){
							LOG.info("found tdrc in file: '"+media.getFileName()+"' with date: " + date);
						}
						return;
						
					} catch (ParseException e) {
						// not for me, jump to the next
					} catch (NumberFormatException nfe) {
						LOG.error("TDRL Date Formatter:" + TDRL_FRAME_FORMATTERS.get(i).toPattern() + "failed to parse:" + tdrc, nfe);
					}					
				}
				
			} catch (Exception e) {
				LOG.error("can't parse ID3 Frame TDRL '"+tdrc+"' in file: " + media.getFileName(), e);
			}
			
		} else {
			if(LOG.isInfoEnabled()){
				LOG.info("invalid TDRL in file: '"+media.getFileName()+"' TDRL '"+tdrc+"'");
			}
		}
	}
	
	/** Create the releaseDate from TDAT tag
	 * 
	 * @param media the media which gets the release date, its year is used or 1900
	 * @param tdat  tdat tag information
	 */
	private static void createID3v23ReleaseDate(Media media, String tdat){
		if(LOG.isDebugEnabled()){
			LOG.debug("read TDAT from file: " + media.getFileName());
		}
		
		// TDAT must be exactly four characters (day then month). The year is appended, e.g. "1705"
		// with year 2010 becomes "17052010", parsed as 17 May 2010; with no year, 1900 is used.
		if(tdat!=null && tdat.length()==4){
			try {
				if(media.getYear()>0){
					tdat = tdat + media.getYear();
				} else {
					tdat = tdat + "1900";
				}
				
				Date date = new SimpleDateFormat("ddMMyyyy", Locale.UK).parse(tdat);
				media.setReleaseDate(date);
				if(LOG.isInfoEnabled()){
					LOG.info("found tdat in file: '"+media.getFileName()+"' with date: " + date);
				}
			} catch (Exception e) {
				LOG.error("can't parse ID3 Frame TDAT '"+tdat+"' in file: " + media.getFileName(), e);
			}
			
		} else {
			if(LOG.isInfoEnabled()){
				LOG.info("invalid TDAT in file: '"+media.getFileName()+"' TDAT '"+tdat+"'");
			}
		}
	}

	private static void createYear(Media media, String year) {
		if(LOG.isDebugEnabled()){
			LOG.debug("read generic YEAR from file: " + media.getFileName());
		}
		
		GregorianCalendar cal; 
		
		if(year!=null && year.length()>0){
			try {
				cal = new GregorianCalendar();
				
				// Example: "2010-05-17T12" fails the seconds and minutes patterns, matches
				// "yyyy-MM-dd'T'HH", and the calendar yields year 2010.
				for (int i = 0; i < YEAR_FRAME_FORMATTERS.size(); i++) {
					try {
						
						Date date = YEAR_FRAME_FORMATTERS.get(i).parse(year);
						
						cal.setTime(date);
						media.setYear(cal.get(GregorianCalendar.YEAR));
						
						if(LOG.isInfoEnabled()){
							LOG.info("found year from file: '"+media.getFileName()+"' with date: " + date);
						}
						return;
					} catch (ParseException e) {
						// not for me, jump to the next
					}  catch (NumberFormatException nfe) {
						LOG.error("YEAR Date Formatter:" + YEAR_FRAME_FORMATTERS.get(i).toPattern() + "failed to parse:" + year, nfe);
					}					
				}
				
			} catch (Exception e) {
				LOG.error("can't parse generic YEAR '"+year+"' in file: " + media.getFileName(), e);
			}
			
		} else {
			if(LOG.isInfoEnabled()){
				LOG.info("invalid generic YEAR in file: '"+media.getFileName()+"' YEAR '"+year+"'");
			}
		}
		
	}
	
	private static void createRating(Media media, int rating){

		// Zero counts as a real rating and is converted by RatingConverter for this media's audio
		// format type; anything below zero means no rating.
		if (rating > -1) {
			RatingConverter ratingConverter = new RatingConverter();
			media.setRating(ratingConverter.in(media.getAudioFormatType(), rating));
		} else {
			media.setRating(-1);
		}		
	}
	
	/** Reads all POPM frames and calculate the mean average.
	 * 
	 * @param media the media which gets the rating
	 * @param tag the id3v2 tag to read the POPM frames from
	 */
	private static void calculateRating(Media media, AbstractID3v2Tag tag) {
		
		// The configured email selects which POPM frame is treated as the user's own rating.
		String POPM_EMAIL = EmmiSettings.getConfig().getEmail();
		if(LOG.isDebugEnabled()){
			LOG.debug("read rating from file: " + media.getFileName());
		}
		
		List<TagField> list = null;
		try {
			// A missing key returns early and leaves the rating set by
			// fillCommonMetaInformationen.
			list = tag.getFields(FieldKey.RATING);
		} catch (KeyNotFoundException e) {
			return;
		}
		
		if(list!=null && !list.isEmpty()){
			long ratingSum = 0;
			
			for (TagField tagField : list) {
				
				if(tagField instanceof AbstractID3v2Frame){
					FrameBodyPOPM framePOPM = (FrameBodyPOPM)((AbstractID3v2Frame)tagField).getBody();
					
					if(LOG.isInfoEnabled()){
						LOG.info("found rating frame in file: '"+media.getFileName()+"' with email '"+framePOPM.getEmailToUser()+"' and id3 rating score '"+ framePOPM.getRating() +"'");
					}
					
					// A frame whose email matches wins outright: its rating is used alone and the
					// loop stops, ignoring all other frames.
					if(POPM_EMAIL.equalsIgnoreCase(framePOPM.getEmailToUser())){
						// The user email is equals, take this rating only
						createRating(media, (int)framePOPM.getRating());
						return;
						
					} else {
						// sum all ratings
						ratingSum += framePOPM.getRating();
					}
				}
				
			}
			
			// calculate the mean average
			ratingSum = ratingSum / list.size();
			createRating(media, (int)ratingSum);
		}
		
		if(LOG.isDebugEnabled()){
			LOG.debug("finished rating from file: '"+media.getFileName()+"' calculated  emmi rating score is: " + media.getRating());
		}
		
	}
	
	private static void createArtwork(Media media, List<Artwork> tagArtList){
		if(LOG.isDebugEnabled()){
			LOG.debug("read artwork from file: " + media.getFileName());
		}
		
		Artwork tagArtwork;
		String checksum = null;
		if(tagArtList != null && !tagArtList.isEmpty()){
			
			// The first picture of type 3 (front cover) is cached and the search stops.
			for (int i = 0; i < tagArtList.size(); i++) {
				tagArtwork = tagArtList.get(i);
				
				// search for a FRONT_COVER.
				
				// Value : Description
			     // 0: Other
			     // 1: 32x32 pixels file icon (PNG only)
			     // 2: Other file icon
			     // 3: Cover (front)
			     // 4: Cover (back)
			     // 5: Leaflet page
			     // 6: Media (e.g. label side of CD)
			     // 7: Lead artist/lead performer/soloist
			     // 8: Artist/performer
			     // 9: Conductor
			     // 10: Band/Orchestra
			     // 11: Composer
			     // 12: Lyricist/text writer
			     // 13: Recording Location
			     // 14: During recording
			     // 15: During performance
			     // 16: Movie/video screen capture
			     // 17: A bright coloured fish
			     // 18: Illustration
			     // 19: Band/artist logotype
			     // 20: Publisher/Studio logotype
			
				if(tagArtwork.getPictureType()==3){
					checksum = ArtworkResizer.resizeImages(media.getFileName(), tagArtwork.getBinaryData());
					break;
				}
				
			}
			
			// not front cover, take the first
			if(checksum == null && !tagArtList.isEmpty()){
				tagArtwork = tagArtList.get(0);
				checksum = ArtworkResizer.resizeImages(media.getFileName(), tagArtwork.getBinaryData());
			}
			
		}
		
		// Only a 32-character result counts as a cached picture; anything else, including null, is
		// stored as "NA".
		if(checksum == null || checksum.length()!=32){
			checksum = "NA";
		}
		
		media.setArtwork(checksum);
		if(LOG.isDebugEnabled()){
			LOG.debug("finished artwork from file: '"+media.getFileName()+(checksum!=null ? " cached a valid artwork picture" : " no artwork cached"));
		}
		
	}
	
	/**
	 * Returns the text of the first TXXX frame whose description matches ignoring case, or null
	 * when there is none; callers treat null as "keep the default".
	 */
	private static String readTXXX(AbstractID3v2Tag tag, String description) {

		List<TagField> list = null;
		try {
			list = tag.getFields("TXXX");
		} catch (KeyNotFoundException e) {
			return null;
		}
		
		if(list!=null && !list.isEmpty()){
			for (TagField tagField : list) {
				
				if(tagField instanceof AbstractID3v2Frame){
					FrameBodyTXXX frameTXXX = (FrameBodyTXXX)((AbstractID3v2Frame)tagField).getBody();
					
					if(description.equalsIgnoreCase(frameTXXX.getDescription())) {
						return frameTXXX.getText();
					}
				}
				
			}
		}
		
		return null;
	}

}
