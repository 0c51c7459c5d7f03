/*
 * Orders playlist entries either by their stored playlist position or by one chosen column of
 * their media, ascending or descending. Playlist.sort hands it to Collections.sort and then
 * renumbers positions 1..n in the new order. Each case computes an ascending three-way result, and
 * the direction is applied afterwards by multiplying with 1 or -1. The no-argument constructor
 * sorts by position, ascending.
 */
package net.sf.brarevel.core;

import java.util.Comparator;
import java.util.Date;

import net.sf.brarevel.core.enumtypes.ColumnType;

public class PlaylistEntryComparator implements Comparator<PlaylistEntry> {
    public enum SortOrder {
        ASC, DESC
    }

    private ColumnType columnType;
    private SortOrder sortOrder;

    public PlaylistEntryComparator() {
        this.columnType = ColumnType.PL_TRACK;
        this.sortOrder = SortOrder.ASC;
    }

    public PlaylistEntryComparator(ColumnType columnType, SortOrder order) {
        this.columnType = columnType;
        this.sortOrder = order;
    }

    /**
     * Flips the direction in place, so calling it before each sort with the same instance
     * alternates ascending and descending.
     */
    public void switchSortOrder() {
        sortOrder = sortOrder == SortOrder.ASC ? SortOrder.DESC : SortOrder.ASC;
    }

    @Override
    public int compare(PlaylistEntry o1, PlaylistEntry o2) {
        // Multiplier for the direction. For example, positions 2 and 5 give a base of -1; under
        // ASC the result is -1, and under DESC it is 1, so 5 comes first.
        int order = sortOrder == SortOrder.ASC ? 1 : -1;
        
        // Every case except PL_TRACK reads getMedia(), so all entries need their Media loaded.
        // String columns call compareTo directly, so those values must be non-null, and the
        // ordering is case-sensitive.
        switch (columnType) {
        case PL_TRACK:
            // Explicit three-way comparison of the two positions, returning -1, 0 or 1.
            return order * (o1.getPosition() < o2.getPosition() ? -1 : (o1.getPosition() == o2.getPosition() ? 0 : 1));
        case ADDED:           
            return order * compareDates(o1.getMedia().getAdded(), o2.getMedia().getAdded());
        case ALBUM:
            return order * o1.getMedia().getAlbum().compareTo(o2.getMedia().getAlbum()); 
        case ALBUM_ARTIST:
            return order * o1.getMedia().getAlbumArtist().compareTo(o2.getMedia().getAlbumArtist()); 
        case ARTIST:
            return order * o1.getMedia().getArtist().compareTo(o2.getMedia().getArtist()); 
        case BITRATE:
            return order * o1.getMedia().getBitrate().compareTo(o2.getMedia().getBitrate());           
        case CD_TRACK:
            return order * (o1.getMedia().getTrack() < o2.getMedia().getTrack() ? -1 : (o1.getMedia().getTrack() == o2.getMedia().getTrack() ? 0 : 1));
        case COMMENT:
            return order * o1.getMedia().getComment().compareTo(o2.getMedia().getComment());         
        case COMPOSER:
            return order * o1.getMedia().getComposer().compareTo(o2.getMedia().getComposer()); 
        case DISC:
            return order * (o1.getMedia().getDisc() < o2.getMedia().getDisc() ? -1 : (o1.getMedia().getDisc() == o2.getMedia().getDisc() ? 0 : 1));
        case FORMAT:
            return order * o1.getMedia().getAudioFormat().compareTo(o2.getMedia().getAudioFormat());         
        case GAPS:
            // GAPS, GENRE and RELEASE_DATE go through the null-tolerant helper, so missing values
            // are allowed for these columns.
            return order * compareComparables(o1.getMedia().getGaps(), o2.getMedia().getGaps());      
        case GENRE:
            return order * compareComparables(o1.getMedia().getGenre(), o2.getMedia().getGenre());
        case LAST_MODIFIED:
            return order * compareDates(o1.getMedia().getLastModified(), o2.getMedia().getLastModified());
        case LAST_PLAYED:
            return order * compareDates(o1.getMedia().getLastPlayed(), o2.getMedia().getLastPlayed());
        case PLAYCOUNT:
            return order * (o1.getMedia().getPlayCount() < o2.getMedia().getPlayCount()  ? -1 : (o1.getMedia().getPlayCount() == o2.getMedia().getPlayCount() ? 0 : 1));
        case PLAYTIME:
            return order * (o1.getMedia().getTimeLength() < o2.getMedia().getTimeLength()  ? -1 : (o1.getMedia().getTimeLength() == o2.getMedia().getTimeLength() ? 0 : 1));
        case RATING:
            return order * (o1.getMedia().getRating() < o2.getMedia().getRating()  ? -1 : (o1.getMedia().getRating() == o2.getMedia().getRating() ? 0 : 1));     
        case RELEASE_DATE:
            return order * compareComparables(o1.getMedia().getReleaseDate(), o2.getMedia().getReleaseDate());          
        case SIZE:
            return order * (o1.getMedia().getFileSize() < o2.getMedia().getFileSize()  ? -1 : (o1.getMedia().getFileSize() == o2.getMedia().getFileSize() ? 0 : 1));
        case TITLE:
            return order * o1.getMedia().getTitle().compareTo(o2.getMedia().getTitle());                 
        case YEAR:
            return order * (o1.getMedia().getYear() < o2.getMedia().getYear()  ? -1 : (o1.getMedia().getYear() == o2.getMedia().getYear() ? 0 : 1));                    
        // Any other column type yields 0. Collections.sort is stable, so the entries then keep
        // their current order.
        default:
            return 0;
        }
    }
    
    /**
     * A null value sorts before any non-null value under ASC, and two nulls are equal. The
     * multiplier in compare reverses this under DESC, so nulls come last there.
     */
    private <T extends Comparable<T>> int compareComparables(T o1, T o2) {
        if (o1 == null && o2 == null) {
            return 0;
        } 
        if (o1 != null && o2 == null) {
            return 1;
        }
        
        if (o1 == null && o2 != null) {
            return -1;
        }
        
        return o1.compareTo(o2);
    }
    
    /**
     * Applies the same null-first rule to the ADDED, LAST_MODIFIED and LAST_PLAYED dates.
     */
    private int compareDates(Date o1, Date o2) {
        if (o1 == null && o2 == null) {
            return 0;
        } 
        if (o1 != null && o2 == null) {
            return 1;
        }
        
        if (o1 == null && o2 != null) {
            return -1;
        }
        
        return o1.compareTo(o2);
    }

    public ColumnType getColumnType() {
        return columnType;
    }

    /**
     * Changing the column leaves the current sort direction as it is.
     */
    public void setColumnType(ColumnType columnType) {
        this.columnType = columnType;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

}
