package net.sf.brarevel.player;

/**
 * media player interface.
 */
public interface Player {

    /**
     * play(): was called to start playback of the specified media.
     * 
     * @param pvFileName
     *            file name to be played
     * @param pvStartTime
     *            start time
     * @param pvStopTime
     *            stop time
     * @throws PlayerException
     *             problem occurred
     */
    void play(String pvFileName, long pvStartTime, long pvStopTime)
            throws PlayerException;

    /**
     * openLiveStream(): was called to start playback of the specified live
     * stream.
     * 
     * @param pvStreamURL
     *            URL of the stream
     * @param pvStreamName
     *            name of the stream
     * @throws PlayerException
     *             problem occured
     */
    void openLiveStream(String pvStreamURL, String pvStreamName)
            throws PlayerException;

    /**
     * isPlaying(): indicates whether playback is still running.
     * 
     * @return if media is playing
     * @throws PlayerException
     *             problem occured
     */
    boolean isPlaying() throws PlayerException;

    /**
     * isPausing(): indicates whether playback is paused.
     * 
     * @return if media is paused
     * @throws PlayerException
     *             problem occured
     */
    boolean isPausing() throws PlayerException;

    /**
     * pause(): to pause playback.
     * @throws PlayerException problem occured
     */
    void pause() throws PlayerException;

    /**
     * stop(): to stop playback and release resources.
     * @throws PlayerException problem occured
     */
    void stop() throws PlayerException;

    /**
     * mute(): mute audio playback.
     * @throws PlayerException problem occured
     */
    void mute() throws PlayerException;

    /**
     * isMute(): tells you if audio playback is muted.
     * @return if muted.
     * @throws PlayerException problem occured
     */
    boolean isMute() throws PlayerException;

    /**
     * getCurrentFilename(): returns the file name to be played.
     * 
     * @return filename to be played
     * @throws PlayerException
     *             problem occured
     */
    String getCurrentFilename() throws PlayerException;

    /**
     * setVolume(): set volume.
     * 
     * @param pvVolume
     *            volume value between 0.0 und 1.0
     * @throws PlayerException
     *             problem occured
     */
    void setVolume(float pvVolume) throws PlayerException;

    /**
     * getVolume(): returns the current volume.
     * 
     * @return volume value between 0.0 und 1.0
     * @throws PlayerException
     *             problem occured
     */
    float getVolume() throws PlayerException;

    /**
     * setTimePosition(): set source level time offset value for playback.
     * 
     * @param pvTimeOffset
     *            value for start time after repositioning
     * @throws PlayerException
     *             problem occured
     */
    void setTimePosition(long pvTimeOffset) throws PlayerException;

    /**
     * getTimePosition(): returns source level time offset value for playback.
     * 
     * @return long value for start time after repositioning
     * @throws PlayerException
     *             problem occured
     */
    long getTimePosition() throws PlayerException;

    /**
     * getTimeLength(): returns the length of the media in ms.
     * 
     * @return long value for length in ms
     * @throws PlayerException
     *             problem occured
     */
    long getTimeLength() throws PlayerException;

    /**
     * @return true, if it is a stream so the offset cannot be modified.
     */
    boolean isStreamed();

    /**
     * gets current stream name (null if no stream is played).
     * 
     * @return name of the current stream
     */
    String getStreamName();

}
