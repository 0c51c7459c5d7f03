package net.sf.brarevel.gui.view.collection.filter;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.gui.view.collection.table.layout.ColumnLayoutWriter;
import net.sf.brarevel.io.config.XMLPlaylistLayout;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

/**
 * Implementation class of a {@link ColumnLayoutWriter} to store the playlist
 * table layout into the application config.<br>
 * You can use this class to write the layout into the {@link EmmiSettings}.
 * 
 */
public class FilterLayoutWriter implements ColumnLayoutWriter {
	private final static Logger LOG = EmmiLogManager
			.getLogger(FilterLayoutWriter.class);

	/**
	 * Create a new instance.
	 */
	public FilterLayoutWriter() {
	}

	@Override
	public void write(XMLPlaylistLayout columnLayout, Playlist playlist) {
		// The playlist argument is ignored; the filter view has one shared layout stored in the
		// config, whatever playlist the table currently shows.
		EmmiSettings.getConfig().setFilterLayout(columnLayout);
	}
}
