/*
 * Copies a playlist's ID, dynamic flag and name when the row is built, so the row keeps those
 * values even if the playlist changes later.
 */
package net.sf.brarevel.gui.view.navigator.model;

import net.sf.brarevel.core.Playlist;

public class PlaylistRow {

  private final long playlistID;
  private final boolean dynamic;
  private final String title;

  public PlaylistRow(Playlist playlist) {
    this.playlistID = playlist.getPlayListID();
    this.dynamic = playlist.isDynamicPlaylist();
    this.title = playlist.getName();
  }

  public long getPlaylistID() {
    return playlistID;
  }

  public boolean isDynamic() {
    return dynamic;
  }

  public String getTitle() {
    return title;
  }

  /**
   * The playlist title is the text the list shows.
   */
  public String toString() {
    return title;
  }

}
