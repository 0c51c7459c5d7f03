/*
 * Stores a column layout as the single album layout in the application configuration, ignoring the
 * playlist argument so that every playlist shares it.
 */
package net.sf.brarevel.gui.view.collection.album;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.gui.view.collection.table.layout.ColumnLayoutWriter;
import net.sf.brarevel.io.config.XMLPlaylistLayout;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class AlbumLayoutWriter implements ColumnLayoutWriter {

	private static final Logger LOG = EmmiLogManager.getLogger(AlbumLayoutWriter.class);
	
	@Override
	public void write(XMLPlaylistLayout columnLayout, Playlist playlist) {
		// Each call replaces the previously stored album layout.
		EmmiSettings.getConfig().setAlbumLayout(columnLayout);
	}
}
