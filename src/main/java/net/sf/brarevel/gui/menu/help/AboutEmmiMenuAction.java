/*
 * Opens an About dialog through GUI.openDialog each time the menu item is selected; the action is
 * one shared instance and is always enabled.
 */
package net.sf.brarevel.gui.menu.help;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.AboutDialog;
import net.sf.brarevel.gui.menu.MenuAction;

/**
 * menu action, about emmi
 *
 */
public class AboutEmmiMenuAction implements MenuAction{
	
	/**
	 * Single shared instance returned by instance().
	 */
	private static final AboutEmmiMenuAction action = new AboutEmmiMenuAction();

	private AboutEmmiMenuAction(){		
	}
	
	public static AboutEmmiMenuAction instance(){
		return action;
	}
	
	/* (non-Javadoc)
	 * @see net.sf.brarevel.gui.menu.MenuAction#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e){
		// A new dialog object is built on every click rather than reused.
		AboutDialog dialog = new AboutDialog();
		GUI.openDialog(dialog);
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
