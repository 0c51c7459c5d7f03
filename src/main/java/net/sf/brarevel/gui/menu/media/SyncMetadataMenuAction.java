/*
 * Menu action that opens a FileSynchronizeDialog. It needs no selection, is always enabled and
 * ignores item state changes, so all of the synchronization work happens inside the dialog.
 */
package net.sf.brarevel.gui.menu.media;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.FileSynchronizeDialog;
import net.sf.brarevel.gui.menu.MenuAction;

import org.apache.log4j.Logger;

public class SyncMetadataMenuAction implements MenuAction
{
    private static Logger LOG = Logger.getLogger(SyncMetadataMenuAction.class);
    /**
     * Shared singleton; the private constructor leaves instance() as the only way to reach it.
     */
    private static final SyncMetadataMenuAction action = new SyncMetadataMenuAction();

    private SyncMetadataMenuAction()
    {
    }

    public static SyncMetadataMenuAction instance()
    {
        return action;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // A new dialog is built on every invocation rather than reused.
        FileSynchronizeDialog dialog = new FileSynchronizeDialog();
        GUI.openDialog(dialog);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }
}
