package net.sf.brarevel.io.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.enumtypes.AudioFormatType;
import net.sf.brarevel.io.config.XMLRatingWeights;

import org.apache.log4j.Logger;

/**
 * Converts the ratings as used by the EMMi program to ratings as used in the
 * meta tag of an audio file and vice versa. It uses internally a mapping to
 * convert the ratings. The ratings are defines per format. Has to be optimized
 * to map the ratings of the applications that will be used with the media
 * files.
 */
public final class RatingConverter {

    /* logging */
    // CHECKSTYLE:OFF
    private static Logger LOG = Logger.getLogger(RatingConverter.class);

    // CHECKSTYLE:ON

    /** mapping map. */
    private Map<AudioFormatType, int[]> mappingMap = null;

    /**
     * Konstruktor.
     * 
     */
    public RatingConverter() {

        this.mappingMap = new HashMap<AudioFormatType, int[]>();

        // read the configuration
        final List<XMLRatingWeights> list = EmmiSettings.getConfig()
                .getRatingWeightsList();

        for (final XMLRatingWeights mapping : list) {
            // Configuration entries name formats by file extension; entries whose extension is not
            // recognised are logged and skipped.
            final AudioFormatType audioFormat = AudioFormatType
                    .getTypeByExtension(mapping.getType());
            if (null != audioFormat) {
                this.mappingMap.put(audioFormat, mapping.toIntArray());
            } else {
                RatingConverter.LOG.warn("unknown audio file type '"
                        + mapping.getType() + "'");
            }
        }
    }

    /**
     * Converts from the rating stored in a media file to the Media rating.
     * 
     * @param fileFormat
     *            format of the audio file
     * @param mediaRating
     *            the rating from the media file
     * @return media object rating
     */
    public int in(final AudioFormatType fileFormat, final int mediaRating) {

        // Formats without configured weights fall back to a default XMLRatingWeights mapping.
        int[] lvRatings = this.mappingMap.get(fileFormat);
        if (lvRatings == null) {
            RatingConverter.LOG.info("found no settings for audio file type '"
                    + fileFormat + "' , using default mapping!");
            lvRatings = new XMLRatingWeights().toIntArray();
        }

        // Thresholds are scanned from the highest down, so the result is the highest position
        // whose threshold the file rating reaches, plus one; this assumes the weights ascend.
        // Example: with thresholds {10,20,30}, 25 yields 2 and 5 yields 0.
        for (int pos = lvRatings.length - 1; pos >= 0; pos--) {
            if (mediaRating >= lvRatings[pos]) {
                return pos + 1;
            }
        }
        return 0;
    }

    /**
     * Converts from the Media rating to the rating stored in a media file.
     * 
     * @param fileFormat
     *            format of the audio file
     * @param ratingValue
     *            the media object rating
     * @return media file rating value
     */
    public int out(final AudioFormatType fileFormat, final int ratingValue) {

        // Uses the same fallback as in(), but without logging.
        int[] lvRatings = this.mappingMap.get(fileFormat);
        if (lvRatings == null) {
            lvRatings = new XMLRatingWeights().toIntArray();
        }

        // Ratings below 1 map to 0, meaning "no rating" in the file.
        if (ratingValue < 1) {
            return 0;
        } else if (ratingValue > 10) {
            // Ratings above 10 are clamped to the last weight.
            return lvRatings[lvRatings.length - 1];
        } else {
            // Ratings 1 to 10 index the weight array directly, so the array needs at least ten
            // entries; a shorter one throws ArrayIndexOutOfBoundsException.
            return lvRatings[ratingValue - 1];
        }
    }
}
