/*
 * Context menu for a radio entry with four items: open, add, edit and delete. Each item's label
 * comes from the resource bundle, and its action is a radio menu action sharing the current radio.
 * setRadio retargets all actions without rebuilding the menu. Just before the menu shows, a popup
 * listener sets each item's enabled state from its action's isEnabled.
 */
package net.sf.brarevel.gui.view.collection.radio.popup;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.sf.brarevel.core.Radio;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;

public class RadioPopupMenu extends JPopupMenu {

    /**
     * Both lists are filled together in createMenuItem, in menu order.
     */
    private final List<JMenuItem> menuItemList = new ArrayList<JMenuItem>();
    private final List<AbstractRadioMenuAction> actionList = new ArrayList<AbstractRadioMenuAction>();


    public RadioPopupMenu(final Radio radio) {

        createMenuItem(ResourceBundle.get("0185"), new OpenRadioStreamMenuAction( radio ));

        createMenuItem(ResourceBundle.get("0186"), new AddRadioStreamMenuAction( radio ));

        createMenuItem(ResourceBundle.get("0187"), new EditRadioStreamMenuAction( radio ));

        createMenuItem(ResourceBundle.get("0190"), new DeleteRadioStreamMenuAction( radio ));


        // Enabled states are refreshed here only, when the popup is about to show, not when
        // setRadio is called.
        addPopupMenuListener( new InternPopupListener() );
    }


    public void setRadio(final Radio radio) {
        // Updates the actions only; the items' enabled states catch up the next time the popup
        // opens.
        for (AbstractRadioMenuAction action : actionList) {
            action.setRadio( radio );
        }
    }


    private JMenuItem createMenuItem(final String label, final AbstractRadioMenuAction action) {
        JMenuItem item;
        item = new JMenuItem( label );
        // The action is the first action listener added, which lets checkEnabled find it at index
        // zero.
        item.addActionListener( action );
        item.addItemListener( action );
        add( item );
        menuItemList.add( item );
        actionList.add( action );
        return item;
    }


    private void checkEnabled(JMenuItem item) {
        // Items without an action listener are left unchanged; the first listener is taken to be
        // the MenuAction added in createMenuItem.
        if (item.getActionListeners().length > 0) {
            MenuAction action = (MenuAction) item.getActionListeners()[ 0 ];
            item.setEnabled( action.isEnabled() );
            item.setVisible( true );
        }
    }


    private class InternPopupListener implements PopupMenuListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
            for (JMenuItem menueItem : menuItemList) {
                checkEnabled( menueItem );
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void popupMenuCanceled(final PopupMenuEvent e) {

        }
    }
}
