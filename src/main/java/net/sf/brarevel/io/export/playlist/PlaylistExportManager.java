/*
 * Holds a fixed set of playlist export plugins and turns a chosen plugin plus a target folder into
 * a concrete output file. exportPlaylists builds the file name from the playlist name and the
 * plugin's extension, deletes any existing file at that path, converts the core Playlist to an
 * XMLPlaylist and passes it to the plugin. exportRadioStreams follows the same naming and
 * overwrite steps for a radio list. The shared state is one eagerly created instance whose plugin
 * list is filled once in the private constructor.
 */
package net.sf.brarevel.io.export.playlist;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.Radio;
import net.sf.brarevel.io.export.EmmiExportException;
import net.sf.brarevel.io.export.playlist.xml.XMLPlaylist;
import net.sf.brarevel.io.export.playlist.xml.XMLPlaylistExport;
import net.sf.brarevel.io.export.playlist.xml.XMLTrack;
import net.sf.brarevel.io.export.radio.RadioStreamExport;
import net.sf.brarevel.io.util.FileIO;

import org.apache.log4j.Logger;

public final class PlaylistExportManager {
	
	private static Logger LOG = Logger.getLogger(PlaylistExportManager.class);
	
	/**
	 * The instance is created when the class loads, so the plugin list is complete before any
	 * static method uses it.
	 */
	private static PlaylistExportManager instance = new PlaylistExportManager(); 
	private final List<PlaylistExport> exportPluginList = new ArrayList<PlaylistExport>(); 
	
	private PlaylistExportManager() {
		super();
		// The order of these add calls is the order getPlugins returns.
		this.exportPluginList.add(new PLSPlaylistExport());
		this.exportPluginList.add(new M3UPlaylistExport());
		this.exportPluginList.add(new XMLPlaylistExport());
		this.exportPluginList.add(new DXPPlaylistExport());
		this.exportPluginList.add(new AXPPlaylistExport());
		this.exportPluginList.add(new WPLPlaylistExport());
		this.exportPluginList.add(new FileCopyPlaylistExport());
	}
	
	/**
	 * Return the all plugins for exports.
	 */
	public static List<PlaylistExport> getPlugins() {
		// A copy is returned so callers cannot change the registered set, though the plugin
		// objects themselves are shared.
		return new ArrayList<PlaylistExport>(instance.exportPluginList);
	}

	
	public static File exportPlaylists(Playlist pl, File folder, PlaylistExport plugin) throws EmmiExportException {
		File file = null;
		String plName = pl.getName();
		// Only spaces are replaced; for example, "Road Trip Mix" becomes "Road_Trip_Mix", and
		// other characters are left as they are.
		if (EmmiSettings.getConfig().isReplaceWhiteSpacesInFilenames()) {
			plName = plName.replace(" ", "_");
		}
		// A null or empty extension gives the bare name, while ".m3u" gives
		// folder/Road_Trip_Mix.m3u.
		if (plugin.getFileExtension() == null || plugin.getFileExtension().length() == 0) {
			file = new File(folder.getAbsolutePath()+File.separator+plName);
		} else {
			file = new File(folder.getAbsolutePath()+File.separator+plName+plugin.getFileExtension());
		}
		
		// The old file is deleted before the plugin runs. If deleting fails, the plugin is never
		// called. If the export fails afterwards, the old file is already gone.
		if (file.exists()) {
			if (!FileIO.delete(file)) {
				throw new EmmiExportException("Cannot overwrite file '"+file.getAbsolutePath()+"'");
			}
		}
		plugin.export(convert(pl), file);
		return file;
	}
	
	
	public static File exportRadioStreams(List<Radio> radioStreamList, File folder, RadioStreamExport plugin) throws EmmiExportException {
		File file = null;
		// The millisecond timestamp makes successive exports get different names, such as
		// radio_streams_<millis>.pls. Two exports within the same millisecond map to the same
		// path, and the second replaces the first.
		String name = "radio_streams_"+System.currentTimeMillis();
		if (plugin.getFileExtension() == null || plugin.getFileExtension().length() == 0) {
			file = new File(folder.getAbsolutePath()+File.separator+name);
		} else {
			file = new File(folder.getAbsolutePath()+File.separator+name+plugin.getFileExtension());
		}
		
		if (file.exists()) {
			if (!FileIO.delete(file)) {
				throw new EmmiExportException("Cannot overwrite file '"+file.getAbsolutePath()+"'");
			}
		}
		plugin.export(radioStreamList, file);
		return file;
	}

	
	private static XMLPlaylist convert(Playlist playlist) {
		XMLPlaylist xml = new XMLPlaylist();
		xml.setVersion("1.0");
		// The title keeps the original playlist name, even when the file name had its spaces
		// replaced.
		xml.setTitle(playlist.getName());
		xml.setLayout(playlist.getColumnLayout().createExportLayout());
		xml.setQuery(playlist.getQuery());
		xml.setShuffle(playlist.isShuffle());
		xml.setRepeat(playlist.isRepeat());
		
		for (int i=0; i<playlist.size(); i++) {
			// getMediaByPosition is 1-based while the loop index is 0-based, so position and track
			// number are both i+1; five items give positions 1 to 5.
			Media media = playlist.getMediaByPosition(i+1);
			XMLTrack track = new XMLTrack();
			track.setTrackNumber(i+1);
			track.setFile(media.getFileName());
			track.setChecksum(media.getChecksum());
			track.setTitle(media.getTitle());
			track.setAlbum(media.getAlbum());
			track.setArtist(media.getArtist());
			track.setLength(media.getTimeLength());
			xml.getTrackList().add(track);
		}
		
		return xml;
	}

	
}
