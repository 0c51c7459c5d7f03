/*
 * Starts a database backup from the menu. It builds a timestamped backup name and asks the user to
 * confirm the target zip in the configured backup directory. It then prepares a temporary working
 * directory with media and playlist subfolders, collects all media ids and user playlists, and
 * hands everything to a CreateBackupWorker shown in a progress dialog. The action is one shared
 * instance reached through instance(), and it is disabled while the media agent runs. Any failure
 * before the worker is created shows an error and ends the action without starting a backup.
 */
package net.sf.brarevel.gui.menu.db;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.sf.brarevel.agent.MediaAgent;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.gui.worker.CreateBackupWorker;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * menu action, start backup
 *
 */
public class BackupMenuAction implements MenuAction{
	
	private static Logger LOG = Logger.getLogger(BackupMenuAction.class);
	
	/**
	 * Single instance returned by instance(); the private constructor keeps other instances from
	 * being created.
	 */
	private static final BackupMenuAction action = new BackupMenuAction();

	private BackupMenuAction(){		
	}
	
	public static BackupMenuAction instance(){
		return action;
	}
	
	/* (non-Javadoc)
	 * @see net.sf.brarevel.gui.menu.MenuAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event){

		// The name is computed once and reused for the confirm text, the temp directory and the
		// worker, so all three carry the same timestamp.
		String backupName = getBackupName();
		File backupDir = EmmiSettings.getBackupDir(); 
		
		// For a name N the prompt shows the file N.zip inside the backup directory; a false answer
		// ends the action before anything is created.
		boolean result = GUI.showConfirmDialog(GUI.getMainFrame(), ResourceBundle.get("0254") + " '" + new File(backupDir, backupName + ".zip") + "' ?");
		
		if(!result)
			return;
		
		// Temp path is <java.io.tmpdir>/emmi/<backupName>; createBackupDirectory also accepts it
		// if it already exists.
		File tmpDir = new File(System.getProperty("java.io.tmpdir") + File.separator + "emmi" + File.separator + backupName);
		if(!createBackupDirectory(tmpDir)){
			GUI.showErrorMessage("Cannot create temp directory!");
			return;
		}
		
		// get all medias from database
		List<Long> mediaIdList;
		try {
			mediaIdList = MediaDBFinder.findAllMedia();
		} catch (MediaDBException e) {
			GUI.showErrorMessage(e.getMessage());
			return;
		}
		
		// get all registered playlists
		List<Playlist> plList;
		try {
			// Any exception from the playlist lookup shows its message and stops; the temp
			// directory made above is left in place.
			plList = PlaylistManager.findAllUserPlaylists();
		} catch (Exception e) {
			GUI.showErrorMessage(e.getMessage());
			return;
		}
		
		// The worker gets the name, the target and temp directories, and both lists read above.
		CreateBackupWorker worker = new CreateBackupWorker(backupName, backupDir, tmpDir, mediaIdList, plList);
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
		// The item is only enabled while MediaAgent.isRunning() is false.
		return !MediaAgent.isRunning();
	}
	
	/**
	 * returns name for backup
	 *  
	 * @return name, based on current date+time
	 */
	private String getBackupName(){
		// The pattern gives names of the form yyyy-MM-dd HHmmss, with a space, no colons and
		// second resolution.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HHmmss");  
		return format.format(new Date());
	}
	
	/**
	 * creates directories to create the backup
	 * 
	 * @param dir
	 * @return result
	 */
	private boolean createBackupDirectory(File dir){
		// Returns false only when a directory is missing and cannot be made. mkdirs also creates
		// the emmi parent, while the two subfolders use mkdir because their parent exists by then.
		if(!dir.exists() && !dir.mkdirs()) 
			return false;
		
		File mediaDir = new File(dir.getAbsolutePath() + File.separator + "media");
		if(!mediaDir.exists() && !mediaDir.mkdir())
			return false;
		
		File plDir = new File(dir.getAbsolutePath() + File.separator + "playlist");
		if(!plDir.exists() && !plDir.mkdir())
			return false;
		return true;		
	}

}
