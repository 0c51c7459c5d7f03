/*
 * Contract for storing a column layout as belonging to a given playlist.
 */
package net.sf.brarevel.gui.view.collection.table.layout;

import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.io.config.XMLPlaylistLayout;

public interface ColumnLayoutWriter {

	public void write(XMLPlaylistLayout columnLayout, Playlist playlist);
	
}
