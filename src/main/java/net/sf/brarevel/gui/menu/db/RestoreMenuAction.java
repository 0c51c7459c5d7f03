/*
 * Lets the user pick a backup archive and restore it. It lists the .zip files in the configured
 * backup directory and shows them in a selection dialog. It then creates a temp directory named
 * after the chosen archive and passes the archive and that directory to a RestoreBackupWorker
 * shown in a progress dialog. A missing directory and a directory with no archives both show the
 * same info message; cancelling the selection ends the action quietly.
 */
package net.sf.brarevel.gui.menu.db;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

import net.sf.brarevel.agent.MediaAgent;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.gui.worker.RestoreBackupWorker;
import net.sf.brarevel.io.resource.ResourceBundle;

/**
 * menu action, start restore
 *
 */
public class RestoreMenuAction implements MenuAction{
	
	/**
	 * Single shared instance returned by instance().
	 */
	private static final RestoreMenuAction action = new RestoreMenuAction();

	private RestoreMenuAction(){		
	}
	
	public static RestoreMenuAction instance(){
		return action;
	}
	
	/* (non-Javadoc)
	 * @see net.sf.brarevel.gui.menu.MenuAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e){
		
		File backupDir = EmmiSettings.getBackupDir(); 
		// A missing backup directory gets the same message as an empty one.
		if(!backupDir.exists()){
			GUI.showInfoMessage(GUI.getMainFrame(), ResourceBundle.get("0258"));
			return;
		}
		
		// get all archives in backup directory
		String[] backupNames = backupDir.list(new FilenameFilter(){

			// The match ignores case, so both x.zip and X.ZIP qualify; other files are skipped.
			public boolean accept(File dir, String name) {
				if(name.toLowerCase().endsWith(".zip"))
					return true;
				return false;
			}			
		});
		
		// File.list returns null on an I/O error or when the path is not a directory, so null is
		// checked along with empty.
		if(backupNames == null || backupNames.length == 0){
			GUI.showInfoMessage(GUI.getMainFrame(), ResourceBundle.get("0258"));
			return;
		}

		List<String> backupNameList = Arrays.asList(backupNames);
		
		backupNameList = GUI.showSelectionDialog("Restore a Backup File", null, backupNameList, false);
		
		// A null or empty result means nothing was chosen; otherwise only the first entry is used.
		if(backupNameList == null || backupNameList.size() == 0)
			return;
		
		String backupFileName = backupNameList.get(0);
		
		File zip = new File(backupDir, backupFileName);
		// The substring drops the four characters of ".zip", so N.zip gives <tmpdir>/emmi/N, the
		// same path BackupMenuAction uses for a backup named N.
		File tmpDir = new File(System.getProperty("java.io.tmpdir") + File.separator + "emmi" + File.separator + backupFileName.substring(0, backupFileName.length() - 4));
		// mkdirs also creates the emmi parent, and an existing folder is reused.
		if(!tmpDir.exists() && !tmpDir.mkdirs()){
			GUI.showErrorMessage("Cannot create temp directory!");
			return;
		}
		
		RestoreBackupWorker worker = new RestoreBackupWorker(zip, tmpDir);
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
		// Enabled only while the media agent is not running.
		return !MediaAgent.isRunning();
	}

}
