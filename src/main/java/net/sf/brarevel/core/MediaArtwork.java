package net.sf.brarevel.core;

import net.sf.brarevel.core.enumtypes.ArtworkType;
import net.sf.persist.annotations.Column;
import net.sf.persist.annotations.NoColumn;

public class MediaArtwork {

    /**
     * all supported picture mime types.
     */
    public static final String[] VALID_MIME_TYPES = { "image/jpeg", "image/jpg", "image/png", "image/gif" };

    /**
     * no artwork for this album has been found so far, ignore it helper string.
     */
    public static final String NO_ARTWORK = "NA";

    /** DB column "MEDIA_ID". */
    private long mediaID;

    /** DB column "PICTURE_TYPE" */
    private ArtworkType pictureType;

    /** DB column "MIME_TYPE". */
    private String mimeType;

    /** DB column "PICTURE_DATA". */
    private byte[] pictureData;



    /**
     * constructs an uninitialized instance.
     */
    public MediaArtwork() {
    }

    /**
     * constructs an initialized instance.
     *
     * @param mediaID
     *            the id of the media entry whiches owns this artwork
     * @param pictureType
     *            the type of the artwork
     * @param mimeType
     *            the mime type of the {@code pictureData}
     * @param pictureData
     *            array of binary picture data
     */
    public MediaArtwork(final long mediaID, final ArtworkType pictureType, final String mimeType, final byte[] pictureData) {
        this.mediaID = mediaID;
        this.pictureType = pictureType;
        this.mimeType = mimeType;
        this.pictureData = pictureData;
    }

    @Column(name = "MEDIA_ID")
    public long getMediaID() {
        return mediaID;
    }

    @NoColumn
    public ArtworkType getPictureType() {
        return pictureType;
    }

    /**
     * The enum itself is stored as its int value, so this getter throws a NullPointerException
     * while no picture type is set.
     */
    @Column(name = "PICTURE_TYPE")
    public int getPictureTypeID() {
        return pictureType.getValue();
    }

    @Column(name = "MIME_TYPE")
    public String getMimeType() {
        return mimeType;
    }

    @Column(name = "PICTURE_DATA")
    public byte[] getPictureData() {
        return pictureData;
    }

    @Column(name = "MEDIA_ID")
    public void setMediaID(final long mediaID) {
        this.mediaID = mediaID;
    }

    @NoColumn
    public void setPictureType(final ArtworkType pictureType) {
        this.pictureType = pictureType;
    }

    /**
     * Reading a row maps the stored int back to the enum, which is the only way the database fills
     * the picture type.
     */
    @Column(name = "PICTURE_TYPE")
    public void setPictureTypeID(final int pictureTypeID) {
        this.pictureType = ArtworkType.getTypeByValue(pictureTypeID);
    }

    @Column(name = "MIME_TYPE")
    public void setMimeType(final String mimeType) {
        this.mimeType = mimeType;
    }

    @Column(name = "PICTURE_DATA")
    public void setPictureData(final byte[] pictureData) {
        this.pictureData = pictureData;
    }

    /**
     * Derives a file extension from the mime subtype, for example "image/png" gives ".png" and
     * "image/jpeg" gives ".jpg"; returns null when the mime type is null, empty or has no slash.
     */
    public String getFileExtension() {
        if (mimeType != null && mimeType.length() > 0) {
            // a mime type looks like "image/png" or "image/jpeg"
            final int index = mimeType.indexOf('/');
            if (index != -1) {
                String value = mimeType.substring(index + 1);
                if ("jpeg".equals(value)) {
                    return ".jpg";
                } else {
                    return "." + value;
                }
            }
        }
        return null;
    }

    /**
     * Rejects artwork whose mime type is not one of VALID_MIME_TYPES (case is ignored), whose
     * picture type is null, or whose data is null or empty, checked in that order.
     */
    public void validate() throws InvalidArtworkException {
        boolean mimeCheckFlag = false;
        for (final String validMIME : MediaArtwork.VALID_MIME_TYPES) {
            if (validMIME.equalsIgnoreCase(mimeType)) {
                mimeCheckFlag = true;
            }
        }
        if (!mimeCheckFlag) {
            throw new InvalidArtworkException("invalid mime type '" + mimeType + "'");
        }

        if (pictureType == null) {
            throw new InvalidArtworkException("empty picture type");
        }

        if (pictureData == null || pictureData.length == 0) {
            throw new InvalidArtworkException("empty picture data");
        }
    }

    /**
     * The picture bytes are left out of the text on purpose, since they can be large binary data.
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("MediaArtwork [mediaID=");
        builder.append(mediaID);
        builder.append(", pictureType=");
        builder.append(pictureType);
        builder.append(", mimeType=");
        builder.append(mimeType);
        builder.append("]");
        return builder.toString();
    }
}
