/*
 * Opens a FileRenameDialog for the media supplied by the base class, which is the selection or,
 * when nothing is selected, the active media; the renaming itself is done by the dialog.
 */
package net.sf.brarevel.gui.menu.media;

import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.rename.FileRenameDialog;

import org.apache.log4j.Logger;

public class RenameMediaMenuAction extends AbstractMediaSelectionMenuAction
{
    private static Logger LOG = Logger.getLogger(RenameMediaMenuAction.class);
    private static final RenameMediaMenuAction action = new RenameMediaMenuAction();

    private RenameMediaMenuAction()
    {
    }

    public static RenameMediaMenuAction instance()
    {
        return action;
    }

    @Override
    public void actionPerformed(List<Media> mediaList)
    {
        // The whole list is passed on, not only its first item.
        FileRenameDialog dialog = new FileRenameDialog(mediaList);
        GUI.openDialog(dialog);
    }
}
