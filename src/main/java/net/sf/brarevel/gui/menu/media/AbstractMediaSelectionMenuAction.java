/*
 * Base class for menu actions that work on a list of media. The event handler takes the current
 * selection, or the active media alone when the selection is null or empty, and passes that list
 * to the subclass's actionPerformed(List). Subclasses therefore always receive at least one
 * element, because when no active media is available the handler shows an error and returns.
 */
package net.sf.brarevel.gui.menu.media;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;

public abstract class AbstractMediaSelectionMenuAction implements MenuAction
{
    @Override
    public void actionPerformed(ActionEvent e)
    {
        List<Media> mediaList = MediaManager.getSelectedMedia();

        if (mediaList == null || mediaList.isEmpty())
        {
            // With nothing selected, the action falls back to the active media; a missing media or
            // a negative ID stops it with an error.
            Media media = MediaManager.getActiveMedia();
            if (media == null || media.getMediaID() < 0)
            {
                GUI.showErrorMessage(ResourceBundle.get("0023"));
                return;
            }
            if (mediaList == null)
            {
                mediaList = new ArrayList<Media>();
            }
            mediaList.add(media);
        }

        actionPerformed(mediaList);
    }

    public abstract void actionPerformed(List<Media> mediaList);

    @Override
    public void itemStateChanged(ItemEvent e)
    {
    }

    @Override
    public boolean isEnabled()
    {
        // Enabled when the selection is non-empty or the active media ID is anything other than
        // -1.
        return MediaManager.getSelectedMedia().size() > 0 || MediaManager.getMediaID() != -1L;
    }
}
