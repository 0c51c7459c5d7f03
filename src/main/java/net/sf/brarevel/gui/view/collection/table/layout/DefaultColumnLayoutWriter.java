/*
 * Stores a column layout on a playlist that is not internal and then passes it on. For a
 * monitoring playlist the layout is also copied into the monitoring entry in the global config
 * whose type title equals the playlist name. For any other playlist a PL_COLUMNS_CHANGED event is
 * fired instead.
 */
package net.sf.brarevel.gui.view.collection.table.layout;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.io.config.XMLMonitoringSettings;
import net.sf.brarevel.io.config.XMLPlaylistLayout;

import org.apache.log4j.Logger;

public class DefaultColumnLayoutWriter implements ColumnLayoutWriter {
	private static Logger LOG = Logger.getLogger(DefaultColumnLayoutWriter.class);
	
	public void write(XMLPlaylistLayout columnLayout, Playlist playlist) {
		if (playlist != null && columnLayout != null && !playlist.isInternal()) {
			playlist.setColumnLayout(columnLayout);
			if (playlist.isMonitoring()) {
				for (XMLMonitoringSettings monitoringSettings : EmmiSettings.getConfig().getMonitoringList()) {
					if (monitoringSettings.getMonitoringType().getTitle().equals(playlist.getName())) {
						monitoringSettings.setColumnLayout(columnLayout);
						// Only the first entry with a matching title is updated.
						return;
					}
				}
				// Reached only when no monitoring entry matched; the layout has still been set on
				// the playlist itself.
				LOG.error("Could no found any Column-Layout-Settings for Monitoring-List: " + playlist.getName());
			}
			else {
				PlaylistEvent plEvent = new PlaylistEvent(EventType.PL_COLUMNS_CHANGED,this);
				plEvent.playlist = playlist;
				EventManager.fire(plEvent);
			}
		}
	}
	
}
