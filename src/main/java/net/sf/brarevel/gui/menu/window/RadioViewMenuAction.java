/*
 * Singleton toggle for the radio view: a SELECTED item change fires VIEW_OPEN for GUI.VIEW.RADIO,
 * and any other change fires VIEW_CLOSE. Unlike the album and filter toggles it writes nothing to
 * EmmiSettings, so the open state travels only in the events. actionPerformed does nothing, and
 * the action is always enabled.
 */
package net.sf.brarevel.gui.menu.window;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.ViewEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;

public class RadioViewMenuAction implements MenuAction {


    private static final RadioViewMenuAction action = new RadioViewMenuAction();

    private RadioViewMenuAction() {
    }

    public static RadioViewMenuAction instance() {
        return action;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {

        if (event.getStateChange() == ItemEvent.SELECTED) {
            
            EventManager.fire(new ViewEvent(EventType.VIEW_OPEN, this, GUI.VIEW.RADIO));
        } else {

            EventManager.fire(new ViewEvent(EventType.VIEW_CLOSE, this, GUI.VIEW.RADIO));
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
