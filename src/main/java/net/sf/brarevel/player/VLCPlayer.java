/*
 * Wraps a vlcj headless media player behind the Player interface. start() points JNA at the
 * configured libvlc folder, builds the player and attaches an event listener; close() detaches and
 * releases it. Every other call fails with PlayerException until start() has run. Play, stream and
 * seek requests run on a new background thread each and return at once, so their errors are only
 * logged. One ReentrantLock orders calls into the native player across caller and background
 * threads. The stopped and paused flags are written only by the listener as VLC reports state, and
 * each report is passed on as a PlayerEvent through EventManager.
 */
package net.sf.brarevel.player;

import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlayerEvent;

import org.apache.log4j.Logger;

import uk.co.caprica.vlcj.binding.internal.libvlc_media_t;
import uk.co.caprica.vlcj.player.MediaPlayer;
import uk.co.caprica.vlcj.player.MediaPlayerEventListener;
import uk.co.caprica.vlcj.player.MediaPlayerFactory;

public class VLCPlayer implements Player {
   
    private static Logger LOG = Logger.getLogger(VLCPlayer.class);
    
    /**
     * Null until start() succeeds and again after close(); checkMediaPlayer() rejects most calls
     * while it is null.
     */
    private MediaPlayer mediaPlayer = null;
    /**
     * Holds the last filename or URL handed to play() or openLiveStream(). It is set on the
     * background thread, so right after those calls it can still hold the previous value.
     */
    private String      mediaFile   = null;
    /**
     * Cleared to "" by play() and set by openLiveStream(), together with streamed.
     */
    private String      streamName  = "";
    private boolean     streamed    = false;    
    /**
     * Starts true, so pause(), stop() and setTimePosition() throw until the listener has received
     * a playing callback.
     */
    private boolean     stopped     = true;
    private boolean     paused      = false;
    private VLCListener vlcListener;
    
    /**
     * Shared by caller threads and the background threads, so native player calls run one at a
     * time.
     */
    private final Lock reentrantLock = new ReentrantLock();


    /**
     * Does nothing if a player already exists, so repeated calls keep the first instance and
     * listener.
     */
    public void start() throws PlayerException {
        if (mediaPlayer == null) {
            String libvlc = EmmiSettings.getConfig().getLibvlc();
            // A null or empty setting adds no search path and leaves JNA's default library lookup
            // in place.
            if (libvlc != null && libvlc.length() > 0) {
                // JNA looks the native library up under a different name on Windows ("libvlc")
                // than on other platforms ("vlc"), so the path is registered under the matching
                // name.
                if (Platform.isWindows()) {
                    NativeLibrary.addSearchPath("libvlc", libvlc);
                } else {
                    NativeLibrary.addSearchPath("vlc", libvlc);
                }
            }
            try {
                // On macOS the factory gets an extra VLC argument selecting the video output;
                // other platforms use the factory defaults.
                if (Platform.isMac()) {
                    mediaPlayer = new MediaPlayerFactory(new String[] {"--vout=macosx"}).newHeadlessMediaPlayer();
                } else {
                    mediaPlayer = new MediaPlayerFactory().newHeadlessMediaPlayer();
                }
                
                // register listener
                vlcListener = new VLCListener();
                mediaPlayer.addMediaPlayerEventListener(vlcListener);

            } catch (Exception e) {
                LOG.error("VLC error when creating new media player instance", e);
                throw new PlayerException("VLC error when creating new media player instance", e);
            }
        }
    }

    /**
     * Removes the listener before release() so no further callbacks reach this object for the
     * freed player.
     */
    public void close() throws PlayerException {
        if (mediaPlayer != null) {
            try {
                // remove listener
                mediaPlayer.removeMediaPlayerEventListener(vlcListener);
                
                mediaPlayer.release();
                
            } catch (Exception e) {
                LOG.error("VLC error when releasing resources", e);
                throw new PlayerException("VLC error when releasing resources", e);
            }
        }
        // Reached also when no player exists, so a second close() only clears the fields again.
        mediaPlayer = null;
        mediaFile = null;
    }

    @Override
    public void play(final String filename, final long startTime, final long stopTime) throws PlayerException {
        // Checked on the caller's thread so a missing player is reported at once; the rest runs
        // later on the new thread.
        checkMediaPlayer();
        
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                reentrantLock.lock();
                try {            
                    mediaFile = filename;
                    streamName = "";
                    streamed = false;
                    
                    String[] options;
                    // Builds VLC media options. For example startTime 5 and stopTime 0 give
                    // {":start-time=5"}, while startTime 5 and stopTime 30 give {":start-time=5",
                    // ":stop-time=30"}.
                    String startOption = ":start-time="+startTime;
                    // A stopTime of zero or less adds no stop option, so playback runs to the end
                    // of the media.
                    if (stopTime > 0) {
                        options = new String[2];
                        options[0] = startOption;
                        String stopOption = ":stop-time="+stopTime;
                        options[1] = stopOption;
                    } else {
                        options = new String[1];
                        options[0] = startOption;
                    }
                    mediaPlayer.startMedia(filename, options);  
                                        
                } catch (Exception e) {
                    LOG.error("VLC API error", e);
                } finally {
                    reentrantLock.unlock();
                }
            }
        });
        // Each call starts its own thread. The lock keeps overlapping requests from interleaving,
        // but which of two quick calls runs last is not fixed.
        th.start();
    }
    
    @Override
    public void openLiveStream(final String url, final String name) throws PlayerException {
        checkMediaPlayer();
        
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                reentrantLock.lock();
                try {            
                    mediaFile = url;
                    streamName = name;
                    streamed = true;
                    
                    // Live streams get no start or stop options.
                    String[] options = {};                    
                    mediaPlayer.startMedia(url, options);
                                        
                } catch (Exception e) {
                    LOG.error("VLC API error", e);
                } finally {
                    reentrantLock.unlock();
                }
            }
        });
        th.start();
    }    

    @Override
    public boolean isPlaying() throws PlayerException {
        checkMediaPlayer();
        // True only between a playing callback and the next paused, stopped or finished callback.
        return (!stopped && !paused);
    }
    
    @Override
    public void pause() throws PlayerException {
        checkMediaPlayer();
        // Relies on the listener's flag, not on a query to VLC.
        if (stopped) {
            throw new PlayerException("player is stopped");
        }        
        reentrantLock.lock();
        try {
            // The paused flag is not changed here; it follows when VLC fires the paused callback.
            mediaPlayer.pause();
        } catch (Exception e) {
            LOG.error("VLC API error", e);
            throw new PlayerException("VLC API error", e);
        } finally {
            reentrantLock.unlock();
        }
    }    
    
    @Override
    public boolean isPausing() throws PlayerException {
        checkMediaPlayer();
        return paused;
    }
    
    @Override
    public void stop() throws PlayerException {
        checkMediaPlayer();
        // Throws when the listener already reported stopped or finished, including before anything
        // has played.
        if (stopped) {
            throw new PlayerException("player is stopped");
        }
        reentrantLock.lock();
        try {
            mediaPlayer.stop();
        } catch (Exception e) {
            LOG.error("VLC API error", e);
            throw new PlayerException("VLC API error", e);
        } finally {
            reentrantLock.unlock();
        }
    }
    
    @Override
    public void mute() throws PlayerException {
        checkMediaPlayer();
        reentrantLock.lock();
        try {
            mediaPlayer.mute();
        } catch (Exception e) {
            LOG.error("VLC API error", e);
            throw new PlayerException("VLC API error", e);
        } finally {
            reentrantLock.unlock();
        }
    }   

    @Override
    public boolean isMute() throws PlayerException {
        checkMediaPlayer();
        reentrantLock.lock();
        try {
            return mediaPlayer.isMute();
        } catch (Exception e) {
            LOG.error("VLC API error", e);
            throw new PlayerException("VLC API error", e);
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public String getCurrentFilename() throws PlayerException {
        checkMediaPlayer();
        try {
            // Returns the cached value without touching VLC, so no lock is taken.
            return mediaFile;
        } catch (Exception e) {
            LOG.error("VLC API error", e);
            throw new PlayerException("VLC API error", e);
        }
    } 
    
    @Override
    public void setVolume(float pvVolume) throws PlayerException {
        checkMediaPlayer();
        reentrantLock.lock();
        try {
            // Maps the float volume to VLC's integer percent: 0.75 becomes 75 and 0.333 is cut
            // down to 33. Negative values become 0, and values above 1 are not capped, so 1.5
            // becomes 150.
            mediaPlayer.setVolume(pvVolume < 0 ? 0 : (int)(pvVolume * 100.0f) );
        } catch (Exception e) {
            LOG.error("VLC API error", e);
            throw new PlayerException("VLC API error", e);
        } finally {
            reentrantLock.unlock();
        }
    }
    
    @Override
    public float getVolume() throws PlayerException {
        checkMediaPlayer();
        reentrantLock.lock();
        try {
            int lvVolume = mediaPlayer.getVolume();
            // Reverses the scaling: 75 becomes 0.75, and 0 or a negative reading becomes 0.0.
            return lvVolume > 0 ? lvVolume / 100.0f : 0.0f;
        } catch (Exception e) {
            throw new PlayerException("VLC API error", e);
        } finally {
            reentrantLock.unlock();
        }
    }

    @Override
    public void setTimePosition(final long position) throws PlayerException {
        checkMediaPlayer();
        if (stopped) {
            throw new PlayerException("player is stopped");
        }
        // The seek runs on its own thread, like play(), so setTimePosition() returns before the
        // position changes and failures are only logged.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                reentrantLock.lock();
                try {
                    mediaPlayer.setTime(position);
                    
                } catch (Exception e) {
                    LOG.error("VLC API error", e);
                } finally {
                    reentrantLock.unlock();
                }
            }
        });
        th.start();
    }
    
    @Override
    public long getTimePosition() throws PlayerException {
        checkMediaPlayer();
        reentrantLock.lock();
        long pos = 0;
        try {
            pos = mediaPlayer.getTime();
        } catch (Exception e) {
            LOG.error("VLC API error", e);
            throw new PlayerException("VLC API error", e);
        } finally {
            reentrantLock.unlock();
        }
        // The player returns -1 when no media is loaded. This is turned into an exception after
        // the lock has been released.
        if (pos == -1) {
            LOG.error("VLC can't get media position, no media is currently playing");
            throw new PlayerException("no media is currently playing");
        }
        return pos;
    }    
    
    @Override
    public long getTimeLength() throws PlayerException {
        checkMediaPlayer();
        reentrantLock.lock();
        long length = 0;
        try {
            length = mediaPlayer.getLength();
        } catch (Exception e) {
            LOG.error("VLC API error", e);
            throw new PlayerException("VLC API error", e);
        } finally {
            reentrantLock.unlock();
        }
        // Same -1 convention as getTimePosition(): a missing length is reported as an exception,
        // not returned.
        if (length == -1) {
            LOG.error("VLC can't get media length, no media is currently playing");
            throw new PlayerException("no media is currently playing");
        }
        return length;
    }

    @Override
    public String getStreamName() {
        return streamName;
    }

    @Override
    public boolean isStreamed() {
        return streamed;
    }

    /**
     * Guard used by every method that talks to VLC.
     */
    private void checkMediaPlayer() throws PlayerException {
        if (mediaPlayer == null) {
            throw new PlayerException("VLC is not running");
        }
    }

    // Inner listener class
    private class VLCListener implements MediaPlayerEventListener {
    
        public void mediaChanged(MediaPlayer mediaPlayer, libvlc_media_t media, String mrl) {}
    
        public void buffering(MediaPlayer mediaPlayer, float newCache) {}

        public void opening(MediaPlayer mediaPlayer) {}

        /**
         * Clears both flags, so playing after a pause also ends the paused state. newTime -1 marks
         * an event that carries no time.
         */
        public void playing(MediaPlayer mediaPlayer) {
            LOG.debug("MediaPlayerListener: playing file " + mediaFile);
            stopped = false;
            paused = false;
            // The event's source is the listener itself; subscribers find the player in the player
            // field.
            PlayerEvent event = new PlayerEvent(EventType.PLAYER_PLAYING, this);
            event.player = VLCPlayer.this;
            event.newTime = -1;
            EventManager.fire(event);
        }

        public void paused(MediaPlayer mediaPlayer) {
            LOG.debug("MediaPlayerListener: paused playing");
            // Only paused is set; stopped stays false, so stop() and seeking are still allowed
            // while paused.
            paused = true;
            PlayerEvent event = new PlayerEvent(EventType.PLAYER_PAUSED, this);
            event.player = VLCPlayer.this;
            event.newTime = -1;
            EventManager.fire(event);
        }

        /**
         * Also clears paused so a stopped player never reports isPausing() as true, and it sends
         * newTime 0.
         */
        public void stopped(MediaPlayer mediaPlayer) {
            LOG.debug("MediaPlayerListener: stop playing");
            stopped = true;
            paused = false;
            PlayerEvent event = new PlayerEvent(EventType.PLAYER_STOPPED, this);
            event.player = VLCPlayer.this;
            event.newTime = 0;
            EventManager.fire(event);
        }

        public void forward(MediaPlayer mediaPlayer) {}

        public void backward(MediaPlayer mediaPlayer) {}

        public void finished(MediaPlayer mediaPlayer) {
            LOG.debug("MediaPlayerListener: finished playing");
            // Unlike stopped(), this leaves the paused flag as it was.
            stopped = true;
            PlayerEvent event = new PlayerEvent(EventType.PLAYER_FINISHED, this);
            event.player = VLCPlayer.this;
            event.newTime = 0;
            EventManager.fire(event);
        }

        /**
         * Fired for every time update VLC reports, passing newTime on unchanged. The callbacks
         * left empty are ignored.
         */
        public void timeChanged(MediaPlayer mediaPlayer, long newTime) {
            PlayerEvent event = new PlayerEvent(EventType.PLAYER_TIMECHANGED, this);
            event.player = VLCPlayer.this;
            event.newTime = newTime;
            EventManager.fire(event);
        }

        public void positionChanged(MediaPlayer mediaPlayer, float newPosition) {}

        public void seekableChanged(MediaPlayer mediaPlayer, int newSeekable) {}

        public void pausableChanged(MediaPlayer mediaPlayer, int newSeekable) {}

        public void titleChanged(MediaPlayer mediaPlayer, int newTitle) {}

        public void snapshotTaken(MediaPlayer mediaPlayer, String filename) {}

        public void lengthChanged(MediaPlayer mediaPlayer, long newLength) {}

        public void error(MediaPlayer mediaPlayer) {}

        public void mediaMetaChanged(MediaPlayer mediaPlayer, int metaType) {}

        public void mediaSubItemAdded(MediaPlayer mediaPlayer, libvlc_media_t subItem) {}

        public void mediaDurationChanged(MediaPlayer mediaPlayer, long newDuration) {}

        public void mediaParsedChanged(MediaPlayer mediaPlayer, int newStatus) {}

        public void mediaFreed(MediaPlayer mediaPlayer) {}

        public void mediaStateChanged(MediaPlayer mediaPlayer, int newState) {}

        public void newMedia(MediaPlayer mediaPlayer) {}

        public void subItemPlayed(MediaPlayer mediaPlayer, int subItemIndex) {}

        public void subItemFinished(MediaPlayer mediaPlayer, int subItemIndex) {}

        public void endOfSubItems(MediaPlayer mediaPlayer) {}

        public void videoOutput(MediaPlayer mediaPlayer, int newCount) {}
    };

}
