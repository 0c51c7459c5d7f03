/*
 * Saves the currently shown lyrics for the active media through LyricsManager.saveLyric. It first
 * rejects a missing media or one with a negative ID, and then instrumental tracks, each with its
 * own error message. The menu item is enabled only when the lyrics have a known source other than
 * the database and the active media is not instrumental, so text that was loaded from the database
 * cannot be saved again.
 */
package net.sf.brarevel.gui.menu.lyrics;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.lyric.Lyrics;
import net.sf.brarevel.core.lyric.LyricsManager;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

public class SaveLyricsMenuAction implements MenuAction
{
    private static Logger LOG = Logger.getLogger(SaveLyricsMenuAction.class);
    private static final SaveLyricsMenuAction action = new SaveLyricsMenuAction();

    private SaveLyricsMenuAction()
    {
    }

    public static SaveLyricsMenuAction instance()
    {
        return action;
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
        save();
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
    }

    public void save()
    {
        Media media = MediaManager.getActiveMedia();
        // A negative media ID is handled the same way as having no active media.
        if (media == null || media.getMediaID() < 0)
        {
            GUI.showErrorMessage(ResourceBundle.get("0023"));
            return;
        }

        if (media.isInstrumental())
        {
            GUI.showErrorMessage(ResourceBundle.get("0265"));
            return;
        }

        try
        {
            LyricsManager.saveLyric();
        }
        catch (Exception e)
        {
            LOG.error("can't save lyric", e);
            GUI.showErrorMessage(e.getMessage());
        }
    }

    @Override
    public boolean isEnabled()
    {
        Media media = MediaManager.getActiveMedia();
        Lyrics.Source source = LyricsManager.getSource();
        // Disabled when no lyrics source is set, when the lyrics came from the database, or when
        // the media is instrumental; a null media on its own does not disable the item.
        if (source == null || source == Lyrics.Source.DATABASE || (media != null && media.isInstrumental()))
        {
            return false;
        }

        return true;
    }
}
