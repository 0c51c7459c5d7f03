/*
 * Singleton menu action that switches the GUI into player mode. Activating it sets the shared
 * static GUI.playerMode flag and only then fires a MODE_CHANGED event with this action as source,
 * so a listener that reads the flag sees true. Item-state changes are ignored, and the action is
 * always enabled.
 */
package net.sf.brarevel.gui.menu.playlist;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;

import org.apache.log4j.Logger;

public class PlayerModeMenuAction implements MenuAction {


    private static Logger LOG = Logger.getLogger(PlayerModeMenuAction.class);
    private static final PlayerModeMenuAction action = new PlayerModeMenuAction();

    private PlayerModeMenuAction() {
    }

    public static PlayerModeMenuAction instance() {
        return action;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {

        GUI.playerMode = true;
        EventManager.fire(new EventObject(EventType.MODE_CHANGED, this));
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    @Override
    public boolean isEnabled() {
    
        return true;
    }
}
