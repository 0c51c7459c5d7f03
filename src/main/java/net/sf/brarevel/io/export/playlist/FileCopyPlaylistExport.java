/*
 * Exports a playlist by copying its audio files instead of writing a playlist file. The track list
 * and target are handed to a FileCopyWorker, and GUI shows a progress dialog for that worker.
 */
package net.sf.brarevel.io.export.playlist;

import java.io.File;
import java.util.List;

import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.worker.FileCopyWorker;
import net.sf.brarevel.io.export.EmmiExportException;
import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.export.playlist.xml.XMLTrack;

import org.apache.log4j.Logger;

public class FileCopyPlaylistExport implements PlaylistExport  {
	
	private static Logger LOG = Logger.getLogger(FileCopyPlaylistExport.class);
	

	public FileCopyPlaylistExport() {
		super();
	}
	

	@Override
	public void export(XMLPlaylist playlist, File file) throws EmmiExportException {
		final List<XMLTrack> trackList = playlist.getTrackList();
		final String title = "Exporting Playlist '"+playlist.getTitle()+"' to '"+file+"'";
		final FileCopyWorker worker = new FileCopyWorker(title, trackList, file);
		// Nothing here waits for the copy or checks its result; export returns when
		// showProgressDialog returns.
		GUI.showProgressDialog(worker);
	}

	@Override
	public String getFileExtension() {
		// A null extension makes the manager use the bare playlist name as the target, for example
		// "Road_Trip" rather than "Road_Trip.m3u".
		return null;
	}
	
	@Override
	public String toString() {
		return "Audiofile Copy";
	}
	
}
