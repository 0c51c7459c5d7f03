/*
 * Lets an album cell act only as a drag source: dragging exports the files of every track of the
 * album as a copy, and drops onto the cell are refused. createTransferable raises the global
 * GUI.DND flag and collects the files through getSelectedFiles and readFilename. exportDone lowers
 * the flag again once the drag has ended.
 */
package net.sf.brarevel.gui.view.collection.album.dnd;

import java.awt.datatransfer.Transferable;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.view.collection.table.dnd.FileSelection;
import net.sf.brarevel.gui.view.collection.album.AlbumCell;
import net.sf.brarevel.util.EmmiLogManager;

import org.apache.log4j.Logger;

public class AlbumTransferHandler extends TransferHandler {

	private static final Logger LOG = EmmiLogManager.getLogger(AlbumTransferHandler.class);

	@Override
	public int getSourceActions(JComponent c) {
		return COPY;
	}

	@Override
	protected Transferable createTransferable(JComponent c) {

		GUI.DND = true;

		// The cast assumes this handler is installed only on AlbumCell components; on any other
		// component it throws ClassCastException.
		return new FileSelection(getSelectedFiles((AlbumCell) c));
	}

	@Override
	public boolean canImport(TransferSupport info) {

		return false;
	}

	@Override
	public boolean importData(TransferSupport info) {

		return false;
	}

	@Override
	protected void exportDone(JComponent c, Transferable t, int act) {

		// The flag is cleared through the event queue rather than directly, so events already
		// queued when the export finishes still see GUI.DND as true.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				GUI.DND = false;
			}
		});
	}

	/**
	 * Tracks whose file cannot be looked up are skipped, so the list can be shorter than the track
	 * list or empty.
	 */
	protected List<File> getSelectedFiles(AlbumCell albumCell) {
		List<File> list = new ArrayList<File>();

		for (long mediaID : albumCell.getAlbum().getTrackList()) {
			File file = readFilename(mediaID);
			if (file != null) {
				list.add(file);
			}
		}

		return list;
	}

	/**
	 * A database error is logged and turned into null, which getSelectedFiles treats as a track to
	 * leave out.
	 */
	protected File readFilename(long mediaID) {
		try {
			return MediaDBFinder.readFile(mediaID);
		} catch (MediaDBException e) {
			LOG.error(e);
		}
		return null;
	}
}
