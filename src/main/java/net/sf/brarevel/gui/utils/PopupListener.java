/*
 * Mouse listener that shows a given popup menu at the pointer. Both press and release are checked
 * because platforms differ in which of them is the popup trigger. With allMouseKlickEvents set,
 * every press and every release on an enabled component opens the menu, whatever the button.
 */
package net.sf.brarevel.gui.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class PopupListener extends MouseAdapter {

    private final JPopupMenu popupMenu;

    private boolean allMouseKlickEvents = false;

    public PopupListener(final JPopupMenu popup) {

        popupMenu = popup;
    }

    public PopupListener(final JPopupMenu popup, boolean allMouseKlickEvents) {

        popupMenu = popup;
        this.allMouseKlickEvents = allMouseKlickEvents;
    }

    @Override
    public void mousePressed(final MouseEvent event) {

        // Disabled components never show the popup; the event source must be a JComponent, or the
        // cast throws.
        if (((JComponent) event.getSource()).isEnabled()) {

            showPopup(event);
        }
    }

    @Override
    public void mouseReleased(final MouseEvent event) {

        if (((JComponent) event.getSource()).isEnabled()) {

            showPopup(event);
        }
    }

    private void showPopup(final MouseEvent event) {

        // The popup is placed at the event's coordinates relative to the component that received
        // it.
        if (event.isPopupTrigger() || allMouseKlickEvents) {

            popupMenu.show(event.getComponent(), event.getX(), event.getY());
        }
    }
}
