/*
 * Collects every media item returned by the missing-lyrics monitoring query and passes the list to
 * a LyricsWorker, which runs inside a progress dialog. The action is a singleton reached through
 * instance() and is always enabled. A database failure is only logged and yields an empty list, so
 * the user then sees the same "no missing lyrics" message as when nothing matches.
 */
package net.sf.brarevel.gui.menu.lyrics;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.enumtypes.MonitoringType;
import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.gui.view.editor.ArtworkEditorPanel;
import net.sf.brarevel.gui.worker.LyricsWorker;

import org.apache.log4j.Logger;

/**
 * This action executes a search for all media without lyrics.
 * 
 */
public final class BatchLyricsMenuAction implements MenuAction
{
    /**
     * Single shared instance; the private constructor leaves instance() as the only way to reach
     * it.
     */
    private static final BatchLyricsMenuAction action = new BatchLyricsMenuAction();
    private static Logger LOG = Logger.getLogger(ArtworkEditorPanel.class);

    private BatchLyricsMenuAction()
    {
    }

    public static BatchLyricsMenuAction instance()
    {
        return action;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        List<Media> mediaList = findMediaWithMissingLyrics();

        // An empty list covers both cases: no matching media, and a failed query.
        if (mediaList.isEmpty())
        {
            GUI.showErrorMessage("There is no music with missing lyrics.");
            return;
        }

        // execute the worker thread
        LyricsWorker worker = new LyricsWorker(mediaList);
        GUI.showProgressDialog(worker);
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

    private List<Media> findMediaWithMissingLyrics()
    {
        // Starts as an empty list so that callers still get an empty, non-null result when the
        // query throws.
        List<Media> resultList = new ArrayList<Media>();
        try
        {
            // The SQL text comes from the MISSING_LYRICS monitoring type, so the selection
            // criteria are defined there rather than here.
            resultList = MediaDBFinder.findMediaByUserSQL(MonitoringType.MISSING_LYRICS.getSelectSQL());
        }
        catch (MediaDBException e)
        {
            LOG.error(e);
        }

        return resultList;
    }
}
