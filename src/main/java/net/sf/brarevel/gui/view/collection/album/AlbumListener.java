package net.sf.brarevel.gui.view.collection.album;

/**
 * Callbacks from AlbumCell mouse actions; the AlbumPane implements them to manage selection,
 * opening, playing and scrolling.
 */
public interface AlbumListener {

	/**
	 * Will handle a selection of the given {@link AlbumCell}
	 * @param cell
	 */
	public void selectAlbumEvent(AlbumCell cell);
	
	/**
	 * Will add the given {@link AlbumCell} to the selection
	 * @param cell
	 */
	public void addSelectionAlbumEvent(AlbumCell cell);
	
	/**
	 * Will remove the given {@link AlbumCell} from the selection
	 * @param cell
	 */
	public void removeSelectionAlbumEvent(AlbumCell cell);
	
	/**
	 * Will open the given {@link AlbumCell} in the PlaylistView 
	 * @param cell
	 */
	public void openAlbumEvent(AlbumCell cell);
	
	/**
	 * Will play an {@link AlbumCell} 
	 * @param cell
	 */
	public void playAlbumEvent(AlbumCell cell);
	
	/**
	 * Will scroll through the {@link AlbumPane}.
	 * @param direction Can be obtained from MouseWheelEvent->getWheelRotation(). When direction is a positive value -> down, otherwise up.
	 */
	public void scroll(int direction);
}
