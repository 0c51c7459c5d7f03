package net.sf.brarevel.gui.menu.window;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.settings.SettingsDialog;
import net.sf.brarevel.gui.menu.MenuAction;

public class SettingsMenuAction implements MenuAction {


    private static final SettingsMenuAction action = new SettingsMenuAction();

    private SettingsMenuAction() {
    }

    public static SettingsMenuAction instance() {
        return action;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        
        // A new dialog is built on every activation, with the main frame passed to its
        // constructor.
        final SettingsDialog dialog = new SettingsDialog(GUI.getMainFrame());
        GUI.openDialog(dialog);
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
    }

    @Override
    public boolean isEnabled() {

        return true;
    }
}
