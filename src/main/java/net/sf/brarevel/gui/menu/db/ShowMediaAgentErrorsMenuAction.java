/*
 * Shows the errors collected by the media agent. A non-empty string from MediaAgent.getErrors()
 * goes into a multiline error dialog, while null or empty shows an info message instead. The
 * action is one shared instance and is always enabled.
 */
package net.sf.brarevel.gui.menu.db;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.agent.MediaAgent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;

/**
 * menu action, show media agent errors
 *
 */
public class ShowMediaAgentErrorsMenuAction implements MenuAction{
	
	/**
	 * Single shared instance returned by instance().
	 */
	private static final ShowMediaAgentErrorsMenuAction action = new ShowMediaAgentErrorsMenuAction();

	private ShowMediaAgentErrorsMenuAction(){		
	}
	
	public static ShowMediaAgentErrorsMenuAction instance(){
		return action;
	}
	
	/* (non-Javadoc)
	 * @see net.sf.brarevel.gui.menu.MenuAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e){
		
		String errors = MediaAgent.getErrors();
		
		// Null and empty strings are treated alike, so an agent with no recorded errors gets the
		// info dialog.
		if(errors != null && errors.length() > 0)
			GUI.showMultilineErrorMessage(ResourceBundle.get("0115"), errors);		
		else
			GUI.showInfoMessage(GUI.getMainFrame(), ResourceBundle.get("0171"));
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
		// Enabled regardless of whether the agent is running.
		return true;
	}

}
