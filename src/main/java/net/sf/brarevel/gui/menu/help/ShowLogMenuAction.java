/*
 * Passes the log file emmi.log in the configured logs directory to GUI.launch when the item is
 * selected; the action is one shared instance and is always enabled.
 */
package net.sf.brarevel.gui.menu.help;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.File;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;

/**
 * menu action, show log file
 *
 */
public class ShowLogMenuAction implements MenuAction{
	
	/**
	 * Single shared instance returned by instance().
	 */
	private static final ShowLogMenuAction action = new ShowLogMenuAction();

	private ShowLogMenuAction(){		
	}
	
	public static ShowLogMenuAction instance(){
		return action;
	}
	
	/* (non-Javadoc)
	 * @see net.sf.brarevel.gui.menu.MenuAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e){
		// The path joins the absolute logs directory, the separator and emmi.log, so logs
		// directory L gives L/emmi.log with a slash separator; the file's existence is not checked
		// before launching.
		GUI.launch(new File(EmmiSettings.getLogsDir().getAbsolutePath() + File.separatorChar + "emmi.log"));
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
		return true;
	}

}
