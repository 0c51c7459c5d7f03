package net.sf.brarevel.core;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.sf.brarevel.io.config.ConfigMarshaller;
import net.sf.brarevel.io.config.XMLPlaylistLayout;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.util.EmmiFormatter;
import net.sf.persist.annotations.Column;
import net.sf.persist.annotations.NoColumn;
import net.sf.persist.annotations.Table;

import org.apache.log4j.Logger;

/**
 * 
 * represents a collection of media objects
 * 
 */
@Table(name = "PLAYLIST")
public class Playlist {

    private static Logger LOG = Logger.getLogger(Playlist.class);

    /**
     * Sentinel ids are all negative, so any id below NOT_PERSISTED_ID (-1) marks a monitoring,
     * missing-media or internal list; the edit methods test playListID < NOT_PERSISTED_ID to
     * refuse changes to those lists.
     */
    public static long NOT_PERSISTED_ID = -1L;
    public static long MONITORING_ID = -2L;
    public static long MISSING_MEDIA_ID = -3L;
    public static long INTERNAL_ID = -4L;

    private long playListID;
    private String name;
    private List<PlaylistEntry> entryList;

    private boolean unsaved;

    private XMLPlaylistLayout columnLayout;
    private String query;
    private boolean shuffle;
    private boolean repeat;

    /**
     * Playlist's own ordering value, stored in the POSITION column; it is not an index into
     * entryList.
     */
    private int position;

    // constructor ---------------------------------------------------------------------------------------------------

    public Playlist() {
        this.playListID = NOT_PERSISTED_ID;
        this.name = "unnamed";
        this.entryList = new ArrayList<PlaylistEntry>();
        this.unsaved = false;

        this.columnLayout = EmmiSettings.getConfig().getPlaylistLayout();
        this.query = null;

        this.shuffle = false;
        this.repeat = false;
    }

    public Playlist(String name) {
        this.playListID = NOT_PERSISTED_ID;
        this.name = name;
        this.entryList = new ArrayList<PlaylistEntry>();
        this.unsaved = true;

        this.columnLayout = EmmiSettings.getConfig().getPlaylistLayout();
        this.query = null;

        this.shuffle = false;
        this.repeat = false;
    }

    /**
     * Copies the entry list into a new ArrayList but shares the PlaylistEntry objects, so position
     * or media changes on an entry show in both playlists.
     */
    public Playlist(Playlist original) {
        this.playListID = original.getPlayListID();
        this.name = original.getName();
        this.entryList = new ArrayList<PlaylistEntry>(original.getEntryList());
        this.unsaved = original.unsaved;

        this.columnLayout = new XMLPlaylistLayout(original.columnLayout);
        this.query = original.query;

        this.shuffle = original.shuffle;
        this.repeat = original.repeat;

        this.position = original.position;
    }

    // logic ---------------------------------------------------------------------------------------------------------

    /**
     * move media event
     * 
     * @param fromPos
     * @param toPos
     */
    public void moveMedia(int fromPos, int toPos) {
        // Dynamic lists and internal or monitoring lists (id below -1) are silently left
        // unchanged; the remove and clear methods throw for the same case instead.
        if (isDynamicPlaylist() || playListID < Playlist.NOT_PERSISTED_ID) {
            return;
        }

        // Positions are 1-based: for a list of size 3, valid values are 1..3, and moving to the
        // same slot is a no-op.
        if (fromPos == toPos || fromPos <= 0 || toPos <= 0 || fromPos > entryList.size() || toPos > entryList.size()) {
            return;
        }

        // swap the item step by step towards its target position
        if (fromPos < toPos) { // for down ward moves
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(entryList, i - 1, i);
                entryList.get(i - 1).setPosition(i);
            }
        } else { // for up ward moves
            // Upward moves swap with the entry above; the entry pushed down to index i-1 gets
            // position i.
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(entryList, i - 1, i - 2);
                entryList.get(i - 1).setPosition(i);
            }
        }

        // The moved item itself is renumbered only here, once it has reached its target slot.
        entryList.get(toPos - 1).setPosition(toPos);

        // Unlike remove, add and clear, a move only marks static lists unsaved.
        if (isStaticPlaylist()) {
            setUnsaved(true);
        }
    }

    /**
     * remove media from playlist
     * 
     * @param pos position in play list
     * @return true if removed, otherwise false
     * @thows CoreException
     */
    public boolean removeMedia(int pos) throws CoreException {
        if (isDynamicPlaylist() || playListID < Playlist.NOT_PERSISTED_ID) {
            throw new CoreException(ResourceBundle.get("0153"));
        }

        if (pos <= 0 || pos > entryList.size()) {
            return false;
        }

        // Removing shifts later entries up, so only entries from the removed index onward need new
        // positions.
        entryList.remove(pos - 1);

        // recalculate position
        for (int i = pos - 1; i < entryList.size(); ++i) {
            entryList.get(i).setPosition(i + 1);
        }

        setUnsaved(true);

        return true;
    }

    /**
     * remove the passed media
     * 
     * @param media
     * @return true if removed, otherwise false
     * @thows CoreException
     */
    public boolean removeMedia(Media media) throws CoreException {
        if (isDynamicPlaylist() || playListID < Playlist.NOT_PERSISTED_ID) {
            throw new CoreException(ResourceBundle.get("0153"));
        }

        if (media == null) {
            return false;
        }

        for (int i = 0; i < entryList.size(); ++i) {
            PlaylistEntry e = entryList.get(i);
            if (e.getMediaID() == media.getMediaID()) {
                // Relies on entry positions matching their list index + 1; a stale position would
                // remove a different entry or none.
                return removeMedia(e.getPosition());
            }
        }

        return false;
    }

    /**
     * clear playlist
     * 
     * @throws CoreException
     */
    public void clear() throws CoreException {
        if (isDynamicPlaylist() || playListID < Playlist.NOT_PERSISTED_ID) {
            throw new CoreException(ResourceBundle.get("0153"));
        }

        // Only the unsaved flag is set; entry positions need no update because the list becomes
        // empty.
        setUnsaved(true);

        entryList.clear();
    }

    /**
     * adds the passed media to this playlist. it append the media at the end.
     * 
     * @param media
     * @return true if added, otherwise false
     * @thows CoreException
     */
    public boolean addMedia(Media media) throws CoreException {
        // Unlike remove, add accepts internal and monitoring lists; only dynamic lists are
        // refused.
        if (isDynamicPlaylist()) {
            throw new CoreException(ResourceBundle.get("0153"));
        }

        // Duplicates are rejected by media id, so a media appears at most once per playlist.
        if (media == null || containsMedia(media)) {
            return false;
        }

        // New entries carry the current playlist id, which may still be NOT_PERSISTED_ID until
        // setPlayListID updates them.
        entryList.add(new PlaylistEntry(playListID, media, entryList.size() + 1));

        setUnsaved(true);

        return true;
    }

    /**
     * adds all passed media to this list.
     * 
     * @param mediaList
     * @thows CoreException
     */
    public void addMedia(List<Media> mediaList) throws CoreException {
        // Null elements and duplicates inside the list are skipped by addMedia(Media) without
        // stopping the loop.
        if (isDynamicPlaylist()) {
            throw new CoreException(ResourceBundle.get("0153"));
        }

        if (mediaList == null) {
            return;
        }

        for (Media m : mediaList) {
            addMedia(m);
        }
    }

    /**
     * indicates if this list contains the passed media
     * 
     * @param media the media object to look for
     * @return true if media found, otherwise false
     */
    public boolean containsMedia(Media media) {
        for (PlaylistEntry e : entryList) {
            if (e.getMediaID() == media.getMediaID()) {
                return true;
            }
        }
        return false;
    }

    /**
     * get the size of the play list
     * 
     * @return size of the playlist
     */
    public int size() {
        return entryList.size();
    }

    /**
     * get the media at the passed play list position
     * 
     * @param pos
     * @return the media at the passed position, can be null
     */
    @NoColumn
    public Media getMediaByPosition(int pos) {
        if (pos < 1 || entryList.size() < pos) {
            return null;
        }
        PlaylistEntry e = entryList.get(pos - 1);
        return e.getMedia();
    }

    /**
     * get the position of the given media object
     * 
     * @param media
     * @return given position (starts by 1!) or -1 if media can't be found
     */
    @NoColumn
    public int getPosition(Media media) {
        int pos = -1;

        if (media == null) {
            return pos;
        }

        for (PlaylistEntry e : entryList) {
            if (e.getMediaID() == media.getMediaID()) {
                pos = e.getPosition();
                break;
            }
        }
        return pos;
    }

    /**
     * update the media at the passed pos (1..x). media and the old media object must have the same media id allows the
     * media object to been updated with information like owning playlist
     * 
     * @param media the media to put at the passed position
     * @param pos position of the playlist we want to update
     * @return okay flag
     */
    @NoColumn
    public boolean updateMediaAtPosition(Media media, int pos) {
        Media oldMedia = getMediaByPosition(pos);
        if (media == null || oldMedia == null || oldMedia.getMediaID() != media.getMediaID()) {
            return false;
        }

        // The index is in range here because getMediaByPosition already returned a media for pos.
        PlaylistEntry e = entryList.get(pos - 1);
        e.setMedia(media);

        return true;
    }

    /**
     * get all mdeia from this playlist
     * 
     * @return a new list of media objects
     */
    @NoColumn
    public List<Media> getAllMedia() {
        List<Media> result = new ArrayList<Media>();
        for (PlaylistEntry e : entryList) {
            result.add(e.getMedia());
        }
        return result;
    }

    @Column(name = "NAME")
    public String getName() {
        return name;
    }

    @Column(name = "NAME")
    public void setName(String name) {
        this.name = name;
    }

    @Column(name = "PLAYLIST_ID", autoGenerated = true)
    public long getPlayListID() {
        return playListID;
    }

    /**
     * Keeps every entry's foreign key in step with the playlist id, e.g. after the store assigns a
     * generated id.
     */
    @Column(name = "PLAYLIST_ID", autoGenerated = true)
    public void setPlayListID(long pid) {
        this.playListID = pid;

        // let the entries reference to the correct playlist id
        for (PlaylistEntry e : entryList) {
            e.setPlaylistID(pid);
        }
    }

    /**
     * Builds fixed-width console lines: a 70-char name field plus a 4-char id, an 80-dash rule,
     * then 3-char position, 30-char title and 30-char artist columns.
     */
    public List<String> toTerminalOut() {
        List<String> result = new ArrayList<String>();

        // build headline
        String headline = ResourceBundle.get("0020") + "  " + name;
        headline = EmmiFormatter.fillRight(headline, 70, ' ');
        headline += "PL-ID:";
        headline += EmmiFormatter.fillLeft("" + playListID, 4, ' ');
        result.add(headline);

        // build frame
        result.add(EmmiFormatter.fillRight("", 80, '-'));

        // iterate through content
        for (PlaylistEntry e : entryList) {
            Media media = e.getMedia();
            StringBuilder buffer = new StringBuilder(2000);

            // #
            buffer.append(EmmiFormatter.fillLeft(e.getPosition(), 3, ' '));
            buffer.append("   ");

            // title
            String value;
            // An empty or null title falls back to the bare file name without its directory.
            if (media.getTitle() != null && media.getTitle().length() > 0) {
                value = media.getTitle();
            }
            else {
                value = new File(media.getFileName()).getName();
            }

            buffer.append(EmmiFormatter.fillRight(value, 30, ' '));
            buffer.append("   ");
            // artist
            buffer.append(EmmiFormatter.fillRight(media.getArtist(), 30, ' '));
            buffer.append("   ");

            // playlength
            buffer.append(EmmiFormatter.formatPlaytime(media.getTimeLength()));

            result.add(buffer.toString());
        }

        return result;
    }

    /**
     * get the content list
     * 
     * @return a list of this playlist
     */
    @NoColumn
    List<PlaylistEntry> getEntryList() {
        return entryList;
    }

    /**
     * sets the content list
     * 
     * @param list new list
     */
    @NoColumn
    void setEntryList(List<PlaylistEntry> list) {
        this.entryList = list;
    }

    /**
     * get the entry for the passed pos
     * 
     * @param pos
     * @return the entry at the given position, null if pos isn't available
     */
    @NoColumn
    PlaylistEntry getEntry(int pos) {
        if (entryList.size() < pos) {
            return null;
        }

        PlaylistEntry entry = entryList.get(pos - 1);

        return entry;
    }

    /**
     * sort play list with the given comparator
     * 
     * @param comp comparator used for sorting
     */
    public void sort(Comparator<PlaylistEntry> comp) {
        if (comp == null) {
            return;
        }

        // sort list
        Collections.sort(entryList, comp);

        // recalculate position
        for (int i = 0; i < entryList.size(); ++i) {
            entryList.get(i).setPosition(i + 1);
        }

        // set unsaved flag
        if (!entryList.isEmpty() && isStaticPlaylist()) {
            setUnsaved(true);
        }
    }

    public void shuffle() {
        Collections.shuffle(entryList);

        // recalculate position
        for (int i = 0; i < entryList.size(); ++i) {
            entryList.get(i).setPosition(i + 1);
        }

        // set unsaved flag
        if (!entryList.isEmpty() && isStaticPlaylist()) {
            setUnsaved(true);
        }
    }

    /**
     * flag that indicates if something is to store
     */
    @NoColumn
    public boolean isUnsaved() {
        if (isMonitoring() || isInternal()) {
            return false;
        }
        else {
            return unsaved;
        }
    }

    @NoColumn
    void setUnsaved(boolean unsaved) {
        // For those lists the flag is forced to false, so a later change of id does not carry a
        // stale true.
        if (isMonitoring() || isInternal()) {
            this.unsaved = false;
            return;
        }

        this.unsaved = unsaved;
    }

    @NoColumn
    public XMLPlaylistLayout getColumnLayout() {
        return columnLayout;
    }

    @NoColumn
    public void setColumnLayout(XMLPlaylistLayout columnLayout) {
        this.columnLayout = columnLayout;

        setUnsaved(true);
    }

    @Column(name = "QUERY")
    public String getQuery() {
        return query;
    }

    @Column(name = "QUERY")
    public void setQuery(String query) {
        this.query = query;
    }

    @NoColumn
    public boolean isShuffle() {
        return shuffle;
    }

    @Column(name = "SHUFFLE")
    public boolean getShuffle() {
        return shuffle;
    }

    @Column(name = "SHUFFLE")
    public void setShuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }

    @NoColumn
    public boolean isRepeat() {
        return repeat;
    }

    @Column(name = "REPEAT")
    public boolean getRepeat() {
        return repeat;
    }

    @Column(name = "REPEAT")
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    /**
     * by default, an playlist is a static one. to become a dynamic one, the query string must be filled.
     */
    public boolean isStaticPlaylist() {
        return query == null || query.length() == 0;
    }

    /**
     * by default, an playlist is a static one. to become a dynamic one, the query string must be filled.
     */
    public boolean isDynamicPlaylist() {
        return query != null && query.length() > 0;
    }

    /**
     * calculate playlist name (album name or artist name)
     */
    public void calculateTitle() {
        // find albumname first
        String value = null;
        for (PlaylistEntry e : entryList) {
            String otherValue = e.getMedia().getAlbum();

            // An empty first value is kept as the candidate, so a list whose first album is empty
            // may be renamed to an empty string.
            if (value == null) {
                value = otherValue;
            }
            else if (otherValue.length() == 0 || value.equalsIgnoreCase(otherValue)) {
                // do nothing, value is fine.
            }
            else {
                value = null;
                break;
            }
        }

        // Leaves the name unchanged when neither album nor artist is shared by all entries, or
        // when the list is empty.
        if (value != null) {
            setName(value);
            setUnsaved(true);
            return;
        }

        // okay second try by artists
        value = null;
        for (PlaylistEntry e : entryList) {
            String otherValue = e.getMedia().getArtist();

            if (value == null) {
                value = otherValue;
            }
            else if (otherValue.length() == 0 || value.equalsIgnoreCase(otherValue)) {
                // do nothing, value is fine.
            }
            else {
                value = null;
                break;
            }
        }

        if (value != null) {
            setName(value);
            setUnsaved(true);
            return;
        }

    }

    public long getFilesize() {
        long result = 0L;

        for (PlaylistEntry e : entryList) {
            result += e.getMedia().getFileSize();
        }

        return result;
    }

    public long getPlaytime() {
        long result = 0L;

        for (PlaylistEntry e : entryList) {
            result += e.getMedia().getTimeLength();
        }

        return result;
    }

    @Column(name = "LAYOUT")
    public void setXML(String value) {
        // Anything not starting with an XML declaration, including null, falls back to the default
        // layout.
        if (value != null && value.startsWith("<?xml")) {
            columnLayout = ConfigMarshaller.unmarshall(value);
        }
        else {
            LOG.warn("Can't unmarschal following layout:\n" + value);
            this.columnLayout = XMLPlaylistLayout.createDefaultPlaylistLayout();
        }
    }

    @Column(name = "LAYOUT")
    public String getXML() {
        return ConfigMarshaller.marshall(columnLayout);
    }

    @Column(name = "POSITION")
    public int getPlaylistPosition() {
        return position;
    }

    @Column(name = "POSITION")
    public void setPlaylistPosition(int position) {
        this.position = position;
    }

    public boolean isMonitoring() {
        if (playListID == Playlist.MONITORING_ID || playListID == Playlist.MISSING_MEDIA_ID) {
            return true;
        }

        return false;
    }

    public boolean isInternal() {
        if (playListID == Playlist.INTERNAL_ID) {
            return true;
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Playlist other = (Playlist) obj;
        if (playListID != other.playListID) {
            return false;
        }
        if (playListID == MONITORING_ID) {
            if (query == null) {
                if (other.query != null) {
                    return false;
                }
            }
            else if (!query.equals(other.query)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (int) (playListID ^ (playListID >>> 32));
    }

    @Override
    public String toString() {
        return name;
    }
}
