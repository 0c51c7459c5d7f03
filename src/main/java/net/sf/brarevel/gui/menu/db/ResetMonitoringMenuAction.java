/*
 * Clears monitoring data from the database when the menu item is selected, with no confirmation
 * dialog. It then fires an AGENT_FINISHED MediaAgentEvent with this action as its source, so
 * listeners of that event type are notified. A MediaDBException from the delete shows its message.
 */
package net.sf.brarevel.gui.menu.db;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBUpdater;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaAgentEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;

/**
 * menu action, reset monitoring
 *
 */
public class ResetMonitoringMenuAction implements MenuAction{
	
	/**
	 * Single shared instance returned by instance().
	 */
	private static final ResetMonitoringMenuAction action = new ResetMonitoringMenuAction();

	private ResetMonitoringMenuAction(){		
	}
	
	public static ResetMonitoringMenuAction instance(){
		return action;
	}
	
	/* (non-Javadoc)
	 * @see net.sf.brarevel.gui.menu.MenuAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent event){
		try {
			MediaDBUpdater.deleteMonitoring();
			
			// Reached only if the delete did not throw, so the event is never fired after a failed
			// delete.
			EventManager.fire(new MediaAgentEvent(EventType.AGENT_FINISHED, this));
		} catch (MediaDBException e) {
			GUI.showErrorMessage(e.getMessage());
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
		// Always enabled, whatever the media agent state.
		return true;
	}

}
