/*
 * Looks up lyrics for one media item on a low-priority background thread and publishes either the
 * result or a status text. find() first clears the status flag of any previous FinderRunnable,
 * then announces a "searching" message and starts a new runnable. A runnable installs its lyrics
 * through LyricsManager.setActiveLyric only if its flag is still true after the lookup. Status
 * texts travel as LYRICS_MESSAGE events whose Lyrics object carries the message in place of song
 * text.
 */
package net.sf.brarevel.gui.menu.lyrics;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.lyric.LyricFetchingException;
import net.sf.brarevel.core.lyric.Lyrics;
import net.sf.brarevel.core.lyric.LyricsManager;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.LyricsEvent;
import net.sf.brarevel.gui.menu.MenuAction;
import net.sf.brarevel.io.resource.ResourceBundle;

/**
 * This action executes a search for the currently active media.
 * 
 */
public final class FindLyricsMenuAction implements MenuAction
{
    /**
     * The most recently started search, kept so that the next find() call can clear its status
     * flag.
     */
    private FinderRunnable runnable = null;
    private static final FindLyricsMenuAction action = new FindLyricsMenuAction();

    private FindLyricsMenuAction()
    {
    }

    public static FindLyricsMenuAction instance()
    {
        return action;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The menu always searches the active media, using the FORCE_PLUGINS strategy.
        find(LyricsManager.Strategy.FORCE_PLUGINS, null);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
    }

    @Override
    public boolean isEnabled()
    {
        // -1 is the media ID that stands for no active media.
        return MediaManager.getMediaID() != -1;
    }

    public void find(LyricsManager.Strategy strategy, Media media)
    {
        // Clearing the flag does not stop the older thread; it only affects the check that runs
        // after that thread's lookup returns.
        if (runnable != null)
        {
            runnable.status = false;
        }

        if (media == null)
        {
            // A null argument means "search for the currently active media".
            media = MediaManager.getActiveMedia();
        }

        fireMessageEvent(media, "searching ... please wait!");

        runnable = new FinderRunnable(media, strategy);

        Thread thread = new Thread(runnable);
        // Minimum priority keeps a slow lookup from competing with the interface thread.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    private static class FinderRunnable implements Runnable
    {
        private final Media media;
        /**
         * Set to true when run() starts, cleared by find() when a newer search begins, and cleared
         * again once run() finishes.
         */
        public boolean status = false;
        private final LyricsManager.Strategy strategy;

        public FinderRunnable(Media media, LyricsManager.Strategy strategy)
        {
            this.media = media;
            this.strategy = strategy;
        }

        @Override
        public void run()
        {
            this.status = true;

            Lyrics lyrics = null;

            try
            {
                lyrics = LyricsManager.findLyrics(this.media.getMediaID(), strategy);
            }
            catch (LyricFetchingException e)
            {
                fireMessageEvent(this.media, e.getMessage());
                status = false;
                return;
            }

            if (lyrics == null)
            {
                // The DATABASE strategy gets one "not found" text; every other strategy gets the
                // other.
                String msg = (strategy == LyricsManager.Strategy.DATABASE) ? ResourceBundle.get("0126") : ResourceBundle.get("0125");
                fireMessageEvent(this.media, msg);
                status = false;
                return;
            }

            // Checked only after the possibly slow lookup; a false value here means find() has
            // marked this search as superseded in the meantime.
            if (this.status)
            {
                LyricsManager.setActiveLyric(lyrics);
                status = false;
            }
        }
    }

    /**
     * This method fires a lyrics message event carrying the given text for the given media.
     */
    private static void fireMessageEvent(Media media, String message)
    {
        // The event source is always the shared action instance, never the runnable that produced
        // the message.
        LyricsEvent event = new LyricsEvent(EventType.LYRICS_MESSAGE, action);
        Lyrics lyrics = new Lyrics(media);
        // The message is wrapped in a Lyrics object tagged with the PLUGIN source, so listeners
        // receive it through the same lyrics field as real lyrics.
        lyrics.setSource(Lyrics.Source.PLUGIN);
        lyrics.setText(message);
        event.lyrics = lyrics;

        EventManager.fire(event);
    }
}
