/*
 * Rebuilds the artwork cache after user confirmation. It empties the artwork table and commits,
 * deletes the cache directory, reads every media id and passes the list to a
 * RecreateArtworkCacheLoader run in a progress dialog. recreate() is public and skips the
 * confirmation, so callers can start the rebuild directly. Each step only runs if the one before
 * it succeeded.
 */
package net.sf.brarevel.gui.menu.db;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.image.ArtworkRegistry;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.gui.worker.RecreateArtworkCacheLoader;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * menu action, recreate artwork cache 
 *
 */
public class RecreateArtworkCacheMenuAction implements MenuAction{
	
	private static Logger LOG = Logger.getLogger(RecreateArtworkCacheMenuAction.class);
	
	/**
	 * Single shared instance returned by instance().
	 */
	private static final RecreateArtworkCacheMenuAction action = new RecreateArtworkCacheMenuAction();

	private RecreateArtworkCacheMenuAction(){		
	}
	
	public static RecreateArtworkCacheMenuAction instance(){
		return action;
	}
	
	/* (non-Javadoc)
	 * @see net.sf.brarevel.gui.menu.MenuAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event){
				
		// confirm recreate
		if(!GUI.showConfirmDialog(GUI.getMainFrame(), ResourceBundle.get("0263")))
			return;
		
		recreate();
	}
	
	
	
	public void recreate(){
		
		// artwork table leeren
		try {
			// The table is cleared and committed before the cache directory is removed, so a
			// database failure stops here and leaves the cache files untouched.
			MediaDBUpdater.removeArtwork();
			MediaDBHelper.commit();
		} catch (MediaDBException e1) {
			GUI.showErrorMessage(e1.getMessage());
			return;
		}
		
		// delete artwork cache directory
		if(!ArtworkRegistry.deleteCacheDir())
			return;
		
		// read all mediaIDs
		List<Long> mediaIDList = new ArrayList<Long>();
		try {
			// The empty list above is replaced here. On failure the error is logged and shown, and
			// the artwork table stays empty because the clear was already committed.
			mediaIDList = MediaManager.getAll();
		}
		catch(MediaDBException me){
			LOG.error("cannot read all database media-ids", me);
			GUI.showErrorMessage(me.getMessage());
			return;
		}
				
		// The worker receives every media id read above.
		RecreateArtworkCacheLoader worker = new RecreateArtworkCacheLoader(mediaIDList);
		GUI.showProgressDialog(worker);
	}
	
	/* (non-Javadoc)
	 * @see net.sf.brarevel.gui.menu.MenuAction#itemStateChanged(java.awt.event.ItemEvent)
	 */
	public void itemStateChanged(ItemEvent e) {
		// nothing
	}
	
	/* (non-Javadoc)
	 * @see net.sf.brarevel.gui.menu.MenuAction#isEnabled()
	 */
	public boolean isEnabled() {
		// Always enabled, whatever the media agent state.
		return true;
	}

}
