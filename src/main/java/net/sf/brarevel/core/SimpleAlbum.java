package net.sf.brarevel.core;

import net.sf.persist.annotations.NoColumn;

/**
 * An album name with its artist, as listed by the album view's letter filter.
 */
public class SimpleAlbum extends Media {

    @NoColumn
    public String getTitle() {
        // The album field serves as the title of the list entry.
        return getAlbum();
    }
}
