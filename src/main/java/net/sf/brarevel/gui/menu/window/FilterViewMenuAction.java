/*
 * Singleton toggle for the filter view, driven by item-state changes; actionPerformed does
 * nothing. A SELECTED change stores filterView=true in the EmmiSettings config and then fires
 * VIEW_OPEN for GUI.VIEW.FILTER. Any other change stores false and fires VIEW_CLOSE. The stored
 * flag is updated before listeners hear of the change.
 */
package net.sf.brarevel.gui.menu.window;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.ViewEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;

public class FilterViewMenuAction implements MenuAction {


    private static final FilterViewMenuAction action = new FilterViewMenuAction();

    private FilterViewMenuAction() {
    }

    public static FilterViewMenuAction instance() {
        return action;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {

        if (event.getStateChange() == ItemEvent.SELECTED) {
            
            EmmiSettings.getConfig().setFilterView(true);
            EventManager.fire(new ViewEvent(EventType.VIEW_OPEN, this, GUI.VIEW.FILTER));
        } else {
            
            // Reached for DESELECTED, the only other ItemEvent state change.
            EmmiSettings.getConfig().setFilterView(false);
            EventManager.fire(new ViewEvent(EventType.VIEW_CLOSE, this, GUI.VIEW.FILTER));
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
