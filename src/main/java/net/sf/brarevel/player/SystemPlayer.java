package net.sf.brarevel.player;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sf.brarevel.core.Radio;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlayerEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.io.export.playlist.PlaylistExportManager;
import net.sf.brarevel.io.export.radio.M3URadioStreamExport;
import net.sf.brarevel.io.export.radio.RadioStreamExport;
import net.sf.brarevel.io.resource.ResourceBundle;

/**
 * system player class. Player based on system utilities. Be aware that most of
 * the player controls will not be available! The player has been introduced as
 * fallback if there is no VLC system available.
 */
public class SystemPlayer implements Player {

    /** current media file to opened. */
    private String mediaFile = null;

    /** Name of the current stream. */
    private String streamName = "";

    /** played stream (not media file). */
    private boolean streamed = false;

    /**
     * play(): was called to start playback of the specified file.
     * 
     * @param pvFileName
     *            file name to be played
     * @param pvStartTime
     *            start time
     * @param pvStopTime
     *            stop time
     * @throws PlayerException
     *             problem occured
     */
    // CHECKSTYLE:OFF
    @Override
    public void play(final String pvFileName, final long pvStartTime,
            final long pvStopTime) throws PlayerException {
        // CHECKSTYLE:ON
        // fallback implementation: use operating system
        this.mediaFile = pvFileName;
        // A file playback clears any previous stream state, so isStreamed() and getStreamName()
        // describe the file.
        this.streamed = false;
        this.streamName = "";
        // The PLAYER_PLAYING event is fired only when the operating system accepted the launch; a
        // failed launch is silent.
        if (GUI.launch(new File(pvFileName))) {
            final PlayerEvent event = new PlayerEvent(
                    EventType.PLAYER_PLAYING, this);
            event.player = this;
            event.newTime = 0L;
            EventManager.fire(event);
        }
    }

    /**
     * openLiveStream(): was called to start playback of the specified stream.
     * 
     * @param pvStreamURL
     *            URL of the stream
     * @param pvStreamName
     *            name of the stream
     * @throws PlayerException
     *             problem occured
     */
    @Override
    public void openLiveStream(final String pvStreamURL,
            final String pvStreamName) throws PlayerException {

        // Stream state is set before the M3U file is written, so it stays set even if the export
        // throws.
        this.streamed = true;
        this.streamName = pvStreamName;

        // create M3U playlist export plugin
        final RadioStreamExport plugin = new M3URadioStreamExport();

        // create temporary M3U file
        final String lvTempdir = System.getProperty("java.io.tmpdir");
        // Playlists go into an "emmi" subfolder of the JVM temporary directory, which is created
        // on first use.
        final File dir = new File(lvTempdir + File.separator + "emmi");

        // If mkdir fails and the folder does not exist, playback is refused with the folder's path
        // in the message.
        if ((!dir.exists()) && (dir.mkdir() == false)) {
            throw new PlayerException("Cannot create temporary directory: '"
                    + dir.getAbsolutePath() + "'");
        }

        try {
            final List<Radio> lvList = new ArrayList<Radio>();
            final Radio radio = new Radio();
            radio.setName(pvStreamName);
            radio.setURL(pvStreamURL);
            lvList.add(radio);

            // generate playlist file
            final File m3uFile = PlaylistExportManager.exportRadioStreams(
                    lvList, dir, plugin);
            // The export may return no file, in which case nothing is launched and no error is
            // reported.
            if (m3uFile != null) {
                // launch playlist or media player
                GUI.launch(m3uFile);
                // The playlist stays on disk for the external player and is removed only when the
                // JVM exits.
                m3uFile.deleteOnExit();
            }
        } catch (final Exception e) {
            // Any failure is rethrown as PlayerException carrying only the message; the cause is
            // dropped.
            throw new PlayerException(e.getMessage());
        }
    }

    /**
     * getCurrentFilename(): returns the file name to be played.
     * 
     * @return file name to be played
     * @throws PlayerException
     *             problem occured
     */
    @Override
    public String getCurrentFilename() throws PlayerException {
        return this.mediaFile;
    }

    /**
     * getTimeLength(): returns the media length in ms.
     * 
     * @return media length (in ms)
     * @throws PlayerException
     *             problem occured
     */
    @Override
    public long getTimeLength() throws PlayerException {
        // The system player cannot query the external application, so the length is always
        // reported as 0.
        return 0;
    }

    /**
     * getTimePosition(): always 0 for the system player.
     * 
     * @return time position (in ms)
     * @throws PlayerException
     *             problem occured
     */
    @Override
    public long getTimePosition() throws PlayerException {
        return 0;
    }

    /**
     * getVolume(): returns a fixed volume value between 0.0 und 1.0.
     * 
     * @return volume value between 0.0 und 1.0
     * @throws PlayerException
     *             problem occured
     */
    @Override
    public float getVolume() throws PlayerException {
        // Reports a fixed value of 0.5 because the real volume cannot be read.
        return (float) 0.5;
    }

    /**
     * isMute(): returns... TRUE if muted.
     * 
     * @return flag =TRUE if muted
     * @throws PlayerException
     *             problem occured
     */
    @Override
    public boolean isMute() throws PlayerException {
        return false;
    }

    /**
     * isPausing(): returns TRUE if playback is paused.
     * 
     * @return pausing flag
     * @throws PlayerException
     *             problem occured
     */
    @Override
    public boolean isPausing() throws PlayerException {
        return false;
    }

    /**
     * isPlaying(): returns TRUE if player is currently playing.
     * 
     * @return playing flag =TRUE if playing
     * @throws PlayerException
     *             problem occured
     */
    @Override
    public boolean isPlaying() throws PlayerException {
        // Always reports idle, so PlayerControl.play() restarts the playlist instead of pausing.
        return false;
    }

    /**
     * mute(): mute audio playback.
     * @throws PlayerException problem occured
     */
    @Override
    public void mute() throws PlayerException {
        // This and the other control methods below always throw with message "0180", since the
        // external application cannot be controlled.
        throw new PlayerException(ResourceBundle.get("0180"));
    }

    /**
     * pause(): to pause playback.
     * @throws PlayerException problem occured
     */
    @Override
    public void pause() throws PlayerException {
        throw new PlayerException(ResourceBundle.get("0180"));
    }

    /**
     * setTimePosition(): set media level time position.
     * 
     * @param pvTimeOffset time offset (in ms)
     * @throws PlayerException
     *             problem occured
     */
    @Override
    public void setTimePosition(final long pvTimeOffset) throws PlayerException {
        throw new PlayerException(ResourceBundle.get("0180"));
    }

    /**
     * setVolume(): set volume.
     * 
     * @param pvVolume
     *            volume value between 0.0 und 1.0
     * @throws PlayerException
     *             problem occured
     */
    @Override
    public void setVolume(final float pvVolume) throws PlayerException {
        throw new PlayerException(ResourceBundle.get("0180"));
    }

    /**
     * stop(): to stop playback and release resources.
     * @throws PlayerException problem occured
     */
    @Override
    public void stop() throws PlayerException {
        throw new PlayerException(ResourceBundle.get("0180"));
    }

    /**
     * @see net.sf.brarevel.player.Player#getStreamName()
     */
    @Override
    public String getStreamName() {
        // Returns "" before any stream is opened and after file playback, never null here.
        return this.streamName;
    }

    /**
     * @see net.sf.brarevel.player.Player#isStreamed()
     */
    @Override
    public boolean isStreamed() {
        return this.streamed;
    }
}
