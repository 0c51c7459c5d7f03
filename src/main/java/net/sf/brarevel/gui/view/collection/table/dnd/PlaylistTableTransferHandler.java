/*
 * Lets a playlist table act as both drag source and drop target. Dragging out copies the selected
 * media as files through FileSelection and sets the global GUI.DND flag, which exportDone clears
 * later on the event thread. A drop accepts only a file list landing on a static playlist whose ID
 * is at least Playlist.NOT_PERSISTED_ID. It keeps the audio files, looks each one up in the media
 * database, asks PlaylistManager to move the found media to the drop row, and then selects them in
 * the table.
 */
package net.sf.brarevel.gui.view.collection.table.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.view.collection.table.PlaylistTable;
import net.sf.brarevel.io.AudioMediaFileFilter;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class PlaylistTableTransferHandler extends TransferHandler {
	private static final Logger LOG = EmmiLogManager.getLogger(PlaylistTableTransferHandler.class);
	
	public int getSourceActions(JComponent c) {
		return COPY;
	}
	
	protected Transferable createTransferable(JComponent c) {
		// The flag stays set until exportDone queues its reset, so it covers the whole drag.
		GUI.DND = true;
		return new FileSelection(getSelectedFiles((PlaylistTable) c));
	}
	
	public boolean canImport(TransferHandler.TransferSupport info) {
		PlaylistTable table = ((PlaylistTable) info.getComponent());
		// All three conditions must hold: a static playlist with an ID not below NOT_PERSISTED_ID,
		// a real drop rather than a paste, and a payload offering a file list.
		return (table.getPlaylist().isStaticPlaylist() && (table.getPlaylist().getPlayListID() >= Playlist.NOT_PERSISTED_ID)) &&
				info.isDrop() && info.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}
	
	public boolean importData(TransferHandler.TransferSupport info) {
		AudioMediaFileFilter audioFileFilter = new AudioMediaFileFilter(false);
		final PlaylistTable table = ((PlaylistTable) info.getComponent());
		int targetIndexRow;
		
		// determine the table row to drop the songs
		JTable.DropLocation dl = (JTable.DropLocation) info.getDropLocation();
		// The target row is adjusted below before moving: a negative row becomes 0.
		targetIndexRow = dl.getRow();
		
		try {
			// The cast is unchecked, so a payload holding elements of another type fails inside
			// the loop and ends up in the outer catch.
			List<File> fileList = (List<File>) info.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			final List<File> mediaFileList = new ArrayList<File>();
			for (File file : fileList) {
				if (audioFileFilter.accept(file)) {
					mediaFileList.add(file);
				}
			}
			
			// Files that are empty, missing or unknown to the database are skipped with only a
			// warning, so mediaList can be shorter than mediaFileList or even empty.
			final List<Media> mediaList = findMedia(mediaFileList);
			
			try {
				if (targetIndexRow < 0) {
					targetIndexRow = 0;
				}
				else if (targetIndexRow >= table.getModel().getRowCount()) {
					// A row at or past the row count is pushed one further: with 5 rows, a drop at
					// row 5 is passed on as 6.
					targetIndexRow++;
				}
				PlaylistManager.moveMedia(mediaList, targetIndexRow);
			}
			catch (Exception e) {
				LOG.error("can't drop media in playlist viewer", e);
				GUI.showErrorMessage(e.getMessage());
				return false;
			}
			
			// The selection is queued instead of being set here, so it runs after this drop
			// handling has returned.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					table.setSelection(mediaList);
				}
			});
			
			return true;
		}
		catch (Exception e) {
			LOG.error(e);
		}
		return false;
	}
	
	/**
	 * The reset is queued on the event thread instead of being done directly, so events already
	 * queued during the drag still see DND as true.
	 */
	protected void exportDone(JComponent c, Transferable t, int act) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				GUI.DND = false;
			}
		});
	}
	
	protected List<File> getSelectedFiles(PlaylistTable table) {
		ArrayList<File> list = new ArrayList<File>();
		for (Media media : table.getSelectedMedia()) {
			list.add(new File(media.getFileName()));
		}
		return list;
	}
	
	protected List<Media> findMedia(List<File> fileList) {
		ArrayList<Media> list = new ArrayList<Media>();
		if (fileList != null) {
			for (File file : fileList) {
				// File.length() is 0 for missing files as well as empty ones, so both are skipped
				// before the database is queried.
				if ((file != null) && (file.length() > 0)) {
					try {
						Media media = MediaDBFinder.readMedia(file);
						if (media == null) {
							LOG.warn("can't drop this media, file not found in database: " + file);
						}
						else {
							list.add(media);
						}
					}
					catch (MediaDBException e) {
						LOG.warn("db error by serarching media with file: " + file, e);
					}
				}
			}
		}
		return list;
	}
}
