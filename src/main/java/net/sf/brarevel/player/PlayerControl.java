package net.sf.brarevel.player;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlayerEvent;
import net.sf.brarevel.gui.GUI;

import org.apache.log4j.Logger;

/**
 * the player control class will hide the implementation details of the player
 * used. There are e.g. two different implementations avaiable, the system
 * player (using OS-specific methods) or the embedded player using a VLC player
 * internally.
 */
public class PlayerControl {

    /** logging. */
    private static Logger LOG = Logger.getLogger(PlayerControl.class);

    /** single class instance. */
    private static PlayerControl instance = new PlayerControl();

    /** VLC player instance. */
    private VLCPlayer vlcPlayer = null;

    /** system player instance. */
    private SystemPlayer systemPlayer = null;

    /** enables/disables the embedded player. */
    private boolean embedded;

    /**
     * CTOR.
     */
    private PlayerControl() {
        // The listener is registered once, by the eagerly created singleton.
        EventManager.register(EventType.PLAYER_FINISHED,
                new PlayerListener());

        // get configuration
        this.embedded = EmmiSettings.getConfig().isUseEmbeddedMediaPlayer();
    }

    /**
     * gets class instance.
     * 
     * @return instance
     */
    private static PlayerControl getInstance() {
        return PlayerControl.instance;
    }

    /**
     * opens the player. Depending on the configuration settings the VLC player
     * or the system player is returned.
     * 
     * @return the player instance
     */
    public static Player open() {
        // If VLC cannot be opened, the system player is used instead; openSystemPlayer also clears
        // the embedded flag, so later calls skip VLC.
        if (PlayerControl.isEmbedded()) {
            try {
                return PlayerControl.openVLC();
            } catch (final PlayerException e) {
                PlayerControl.LOG.error("Can't open VLC Player, using system player fallback.");
            }
        }
        return PlayerControl.openSystemPlayer();
    }

    /**
     * open VLC player instance. If there is already a VLC player instance this
     * will be re-used.
     * 
     * @return VLC player instance
     * @throws PlayerException
     *             problem occured
     */
    private static Player openVLC() throws PlayerException {
        final PlayerControl manager = PlayerControl.getInstance();
        if (manager.vlcPlayer == null) {
            // The VLC player is started only once; later calls reuse the running instance.
            final VLCPlayer vlc = new VLCPlayer();
            vlc.start();
            manager.vlcPlayer = vlc;
        }
        return manager.vlcPlayer;
    }

    /**
     * open system player instance. If there is already a system player instance
     * this will be re-used.
     * 
     * @return system player instance
     */
    private static Player openSystemPlayer() {
        final PlayerControl manager = PlayerControl.getInstance();
        // Opening the system player always turns off embedded mode in memory, but not in the
        // stored configuration.
        manager.embedded = false;
        if (manager.systemPlayer == null) {
            manager.systemPlayer = new SystemPlayer();
        }
        return manager.systemPlayer;
    }

    /**
     * release all instances.
     * @throws PlayerException problem occured
     */
    public static void release() throws PlayerException {
        final PlayerControl manager = PlayerControl.getInstance();
        if (manager.vlcPlayer != null) {
            // Only the VLC player has resources to close; the system player reference is just
            // dropped.
            manager.vlcPlayer.close();
            manager.vlcPlayer = null;
        }
        if (manager.systemPlayer != null) {
            manager.systemPlayer = null;
        }
    }

    /**
     * gets embedded flag.
     * 
     * @return flag (true: yes, false: no).
     */
    public static boolean isEmbedded() {
        return PlayerControl.getInstance().embedded;
    }

    /**
     * set embedded flag.
     * 
     * @param pvEmbedded
     *            flag (true: yes, false: no).
     */
    public static void setEmbedded(final boolean pvEmbedded) {
        // The flag is set before open() runs below, so the switch event carries the newly chosen
        // player.
        PlayerControl.getInstance().embedded = pvEmbedded;

        // store flag
        EmmiSettings.getConfig().setUseEmbeddedMediaPlayer(pvEmbedded);

        // When switching away from VLC, playback is stopped but the instance stays open; only
        // release() closes it.
        if (!pvEmbedded && PlayerControl.getInstance().vlcPlayer != null) {
            try {
                // Stopping failures are only logged, so the switch itself always goes ahead.
                if (PlayerControl.getInstance().vlcPlayer.isPlaying()) {
                    PlayerControl.getInstance().vlcPlayer.stop();
                }
            } catch (final PlayerException e) {
                PlayerControl.LOG.error(e);
            }
        }

        // fire switch event
        final PlayerEvent event = new PlayerEvent(EventType.PLAYER_SWITCHED,
                PlayerControl.getInstance(), PlayerControl.open(), 0L);
        // open() may itself fall back to the system player, so the event reports the player
        // actually in use.
        EventManager.fire(event);
    }

    /**
     * starts the playlist if the player is idle, otherwise toggles pause.
     */
    public static void play() {
        try {
            final Player player = PlayerControl.open();
            // An idle player starts the playlist; otherwise pause() is used as a toggle. The
            // system player always reports idle, so each call starts the playlist again.
            if (!player.isPlaying() && !player.isPausing()) {
                PlaylistManager.play();
            } else {
                player.pause();
            }
        } catch (final PlayerException e) {
            PlayerControl.LOG.error(e);
            GUI.showErrorMessage(e.getMessage());
        }
    }

    /**
     * plays next track (not available while a stream is played).
     * 
     * @return next media to be played (NULL if none).
     * @throws PlayerException
     *             problem occured
     */
    public static Media playNextTrack() throws PlayerException {
        // Streams have no playlist position, so track skipping is refused and returns null.
        if (PlayerControl.open().isStreamed()) {
            return null;
        } else {
            return PlaylistManager.playNextTrack();
        }
    }

    /**
     * plays previous track (not available while a stream is played).
     * 
     * @return previous media to be played (NULL if none).
     * @throws PlayerException
     *             problem occured
     */
    public static Media playPreviousTrack() throws PlayerException {
        if (PlayerControl.open().isStreamed()) {
            return null;
        } else {
            return PlaylistManager.playPreviousTrack();
        }
    }

    /**
     * inner class PlayerListener.
     */
    private static class PlayerListener implements EventListener {

        @Override
        public void receive(final EventObject event) {
            // Auto-advance happens only in player mode; the finished media is rewound to 0 first
            // so it restarts from the beginning next time.
            if (event.eventType == EventType.PLAYER_FINISHED
                    && GUI.playerMode) {
                MediaManager.getActiveMedia().setTimePosition(0L);
                try {
                    PlayerControl.playNextTrack();
                } catch (final PlayerException exc) {
                    PlayerControl.LOG.error("MediaPlayerListener: can't play next playlist track",
                            exc);
                }
            }
        }
    }
}
