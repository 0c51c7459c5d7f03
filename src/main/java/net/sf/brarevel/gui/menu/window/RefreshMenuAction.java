/*
 * Singleton menu action that requests a refresh by firing a REFRESH FilterEvent that carries the
 * GUI's current filter text, so listeners can rerun the filter with it.
 */
package net.sf.brarevel.gui.menu.window;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.FilterEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;

public class RefreshMenuAction implements MenuAction {


    private static final RefreshMenuAction action = new RefreshMenuAction();

    private RefreshMenuAction() {
    }

    public static RefreshMenuAction instance() {
        return action;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        
        // The event source here is the class object, not this instance.
        final FilterEvent filterEvent = new FilterEvent(EventType.REFRESH, RefreshMenuAction.class);
        filterEvent.filterText = GUI.getFilterText();
        EventManager.fire(filterEvent);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    @Override
    public boolean isEnabled() {

        return true;
    }
}
