/*
 * Toggles the media agent from one menu item. If it is running the user is asked to stop it,
 * otherwise to start it, and nothing changes when the dialog is declined. The running state is
 * read once per click, so the question shown matches the state at that moment.
 */
package net.sf.brarevel.gui.menu.db;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.agent.MediaAgent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;

/**
 * menu action, start media agent
 *
 */
public class StartMediaAgentMenuAction implements MenuAction{
	
	/**
	 * Single shared instance returned by instance().
	 */
	private static final StartMediaAgentMenuAction action = new StartMediaAgentMenuAction();

	private StartMediaAgentMenuAction(){		
	}
	
	public static StartMediaAgentMenuAction instance(){
		return action;
	}
	
	/* (non-Javadoc)
	 * @see net.sf.brarevel.gui.menu.MenuAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e){
				
		// Each branch uses its own confirmation text key.
		if(MediaAgent.isRunning()){
			boolean result = GUI.showConfirmDialog(GUI.getMainFrame(), ResourceBundle.get("0113"));
			if(result){
				MediaAgent.stop(false);
			}
		}
		else{
			boolean result = GUI.showConfirmDialog(GUI.getMainFrame(), ResourceBundle.get("0114"));
			if(result){
				MediaAgent.start();				
			}
		}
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
		// Always enabled, because the same item both starts and stops the agent.
		return true;
	}

}
