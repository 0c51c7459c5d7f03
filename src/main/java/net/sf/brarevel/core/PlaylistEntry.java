/*
 * Holds one row that ties a playlist to a media item at a 1-based position, mapped to a table by
 * annotations. It stores both the media ID and an optional loaded Media object. An entry built
 * from IDs alone has no Media until setMedia is called. Playlist finds entries by mediaID, orders
 * them by position, and rewrites playlistID and position when its own ID changes or its list is
 * reordered.
 */
package net.sf.brarevel.core;

import net.sf.persist.annotations.Column;
import net.sf.persist.annotations.NoColumn;
import net.sf.persist.annotations.Table;

@Table(name = "PLAYLIST_CONTENT")
public final class PlaylistEntry {
    private long playlistID;
    private int position;
    private long mediaID;

    private Media media;

    public PlaylistEntry() {
    }

    /**
     * Shares the same Media reference as the original entry rather than copying it.
     */
    public PlaylistEntry(PlaylistEntry original) {
        this.playlistID = original.getPlaylistID();
        this.mediaID = original.getMediaID();
        this.position = original.getPosition();
        this.media = original.getMedia();
    }

    /**
     * Leaves media null, so getMedia returns null until setMedia runs; comparator columns other
     * than PL_TRACK dereference it.
     */
    public PlaylistEntry(long playlistID, long mediaID, int position) {
        this.playlistID = playlistID;
        this.mediaID = mediaID;
        this.position = position;

        this.media = null;
    }

    /**
     * Derives mediaID from the passed media, so media must be non-null here.
     */
    public PlaylistEntry(long playlistID, Media media, int position) {
        this.playlistID = playlistID;
        this.mediaID = media.getMediaID();
        this.position = position;

        this.media = media;
    }

    @Column(name = "PLAYLIST_ID")
    public long getPlaylistID() {
        return playlistID;
    }

    @Column(name = "PLAYLIST_ID")
    public void setPlaylistID(long pid) {
        this.playlistID = pid;
    }

    @NoColumn
    public Media getMedia() {
        return media;
    }

    /**
     * Package-private; Playlist.updateMediaAtPosition uses it to put in an updated object whose
     * media ID matches the existing one.
     */
    @NoColumn
    void setMedia(Media media) {
        this.media = media;
    }

    @Column(name = "PL_POSITION")
    public int getPosition() {
        return position;
    }

    @Column(name = "PL_POSITION")
    public void setPosition(int position) {
        this.position = position;
    }

    @Column(name = "MEDIA_ID")
    public long getMediaID() {
        return mediaID;
    }

    @Column(name = "MEDIA_ID")
    public void setMediaID(long mid) {
        this.mediaID = mid;
    }

    /**
     * Hash and equality cover mediaID, playlistID and position, but not media. Playlist reorders
     * rewrite position, so an entry's hash changes after a move, sort or shuffle, and entries
     * should not be kept in hash-based sets across those calls.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (mediaID ^ (mediaID >>> 32));
        result = prime * result + (int) (playlistID ^ (playlistID >>> 32));
        result = prime * result + position;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        PlaylistEntry other = (PlaylistEntry) obj;
        if (mediaID != other.mediaID)
            return false;
        if (playlistID != other.playlistID)
            return false;
        if (position != other.position)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "PlaylistEntry [mediaID=" + mediaID + ", playlistID=" + playlistID + ", position=" + position + "]";
    }
}
