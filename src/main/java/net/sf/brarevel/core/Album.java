package net.sf.brarevel.core;

import java.util.ArrayList;
import java.util.List;

import net.sf.persist.annotations.NoColumn;

/**
 * An album of the album view: read row by row from the media table (media id, artwork, album,
 * artist, compilation) and merged into one representative with the ids of all its tracks.
 */
public class Album extends Media implements Comparable<Album> {

    /** the ids of all tracks of the album */
    private List<Long> trackList = new ArrayList<Long>();

    public Album() {
        // -1 marks an album without rated tracks
        setRating(-1);
    }

    @NoColumn
    public String getName() {
        return getAlbum();
    }

    @NoColumn
    public String getArtworkID() {
        return getArtwork();
    }

    @NoColumn
    public boolean isCompilation() {
        return getCompilation();
    }

    @NoColumn
    public List<Long> getTrackList() {
        return trackList;
    }

    @NoColumn
    public void setTrackList(List<Long> trackList) {
        this.trackList = trackList;
    }

    /**
     * The album as a media for the artwork registry: media id, artwork and album.
     */
    @NoColumn
    public Media getMediaRepresentation() {
        // Returns the album itself, so a change made through the media also changes the album.
        return this;
    }

    /**
     * Takes the artwork, file, name, artist and compilation flag of a changed media of this album.
     */
    public void update(Media media) {
        // Only a media whose id is in the track list changes the album, so null or a media of
        // another album leaves it untouched.
        if (media != null && trackList.contains(media.getMediaID())) {
            setArtwork(media.getArtwork());
            setFileName(media.getFileName());
            setAlbum(media.getAlbum());
            setArtist(media.getArtist());
            setCompilation(media.getCompilation());
        }
    }

    @Override
    public int compareTo(Album other) {
        // String.valueOf turns a null name into the text "null", so albums without a name sort
        // under that text rather than throwing.
        return String.valueOf(getName()).compareToIgnoreCase(String.valueOf(other.getName()));
    }
}
