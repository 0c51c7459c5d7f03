package net.sf.brarevel.core;

import java.util.Comparator;

/**
 * Sorts albums by artist without definite article, ignoring case, then by album name.
 */
public class AlbumComparatorByArtist implements Comparator<Album> {

    @Override
    public int compare(Album o1, Album o2) {
        // A null artist compares as the text "null" instead of throwing.
        int result = String.valueOf(o1.getArtistWithoutDefiniteArticle(false))
                .compareToIgnoreCase(String.valueOf(o2.getArtistWithoutDefiniteArticle(false)));
        // Albums of the same artist fall back to the order by album name.
        return result != 0 ? result : o1.compareTo(o2);
    }
}
