/*
 * Singleton toggle for the album view, driven by item-state changes; actionPerformed does nothing.
 * Selecting the item stores albumView=true in the EmmiSettings config and fires VIEW_OPEN for
 * GUI.VIEW.ALBUM. Any other state change stores false and fires VIEW_CLOSE. In both branches the
 * setting is written before the event is fired.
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

public class AlbumViewMenuAction implements MenuAction {


    private static final AlbumViewMenuAction action = new AlbumViewMenuAction();

    private AlbumViewMenuAction() {
    }

    public static AlbumViewMenuAction instance() {
        return action;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
    }

    @Override
    public void itemStateChanged(final ItemEvent event) {

        if (event.getStateChange() == ItemEvent.SELECTED) {
            
            EmmiSettings.getConfig().setAlbumView(true);
            EventManager.fire(new ViewEvent(EventType.VIEW_OPEN, this, GUI.VIEW.ALBUM));
        } else {

            // Any state other than SELECTED, which for a checkable item means DESELECTED, closes
            // the view.
            EmmiSettings.getConfig().setAlbumView(false);
            EventManager.fire(new ViewEvent(EventType.VIEW_CLOSE, this, GUI.VIEW.ALBUM));
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
