/*
 * Reveals the first media file of the list in Windows Explorer by running explorer.exe with the
 * "/select," switch followed by the file's path. Any further items in the list are ignored.
 */
package net.sf.brarevel.gui.menu.media;

import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.gui.GUI;

import org.apache.log4j.Logger;

public class ShowMediaFileMenuAction extends AbstractMediaSelectionMenuAction
{
    private static Logger LOG = Logger.getLogger(ShowMediaFileMenuAction.class);
    private static final ShowMediaFileMenuAction action = new ShowMediaFileMenuAction();

    private ShowMediaFileMenuAction()
    {
    }

    public static ShowMediaFileMenuAction instance()
    {
        return action;
    }

    @Override
    public void actionPerformed(List<Media> mediaList)
    {
        try
        {
            Runtime.getRuntime().exec("explorer.exe /select," + mediaList.get(0).getFileName());
        }
        catch (Exception e)
        {
            // Failures in starting the process, such as explorer.exe not being found, are shown as
            // an error message.
            GUI.showErrorMessage(e.getMessage());
        }
    }
}
