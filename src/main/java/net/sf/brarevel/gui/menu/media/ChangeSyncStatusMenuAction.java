/*
 * Marks each given media item as synchronized. For each item it clears the unsynchronized flag,
 * sets the last sync time to now, updates and commits the item in the database, and fires a
 * MEDIA_CHANGED event.
 */
package net.sf.brarevel.gui.menu.media;

import java.sql.Timestamp;
import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.db.MediaDBHelper;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaEvent;
import net.sf.brarevel.gui.GUI;

import org.apache.log4j.Logger;

public class ChangeSyncStatusMenuAction extends AbstractMediaSelectionMenuAction
{
    private static Logger LOG = Logger.getLogger(ChangeSyncStatusMenuAction.class);
    private static final ChangeSyncStatusMenuAction action = new ChangeSyncStatusMenuAction();

    private ChangeSyncStatusMenuAction()
    {
    }

    public static ChangeSyncStatusMenuAction instance()
    {
        return action;
    }

    @Override
    public void actionPerformed(List<Media> mediaList)
    {
        for (Media media : mediaList)
        {
            // Each item is committed on its own, so a failure stops the loop with an error:
            // earlier items stay saved and later items are left untouched.
            try
            {
                media.setUnsynchronized(false);
                // A new timestamp is taken for each item, so items in one run can differ by a few
                // milliseconds.
                media.setLastSync(new Timestamp(System.currentTimeMillis()));
                MediaDBHelper.update(media);
                MediaDBHelper.commit();
                EventManager.fire(new MediaEvent(EventType.MEDIA_CHANGED, this, media));
            }
            catch (Exception e)
            {
                GUI.showErrorMessage(e.getMessage());
                return;
            }
        }
    }
}
