/*
 * Hands the application home directory from EmmiSettings to GUI.launch when the menu item is
 * selected; the action is one shared instance and is always enabled.
 */
package net.sf.brarevel.gui.menu.help;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;

/**
 * menu action, jump to emmi home dir
 *
 */
public class HomeDirMenuAction implements MenuAction{
	
	/**
	 * Single shared instance returned by instance().
	 */
	private static final HomeDirMenuAction action = new HomeDirMenuAction();

	private HomeDirMenuAction(){		
	}
	
	public static HomeDirMenuAction instance(){
		return action;
	}
	
	/* (non-Javadoc)
	 * @see net.sf.brarevel.gui.menu.MenuAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e){
		// The directory is fetched from EmmiSettings on every click and is not cached in this
		// class.
		GUI.launch(EmmiSettings.getHomeDir());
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
