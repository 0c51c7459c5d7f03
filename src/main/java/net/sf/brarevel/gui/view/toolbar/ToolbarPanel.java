/*
 * Top bar of the window, holding four transport buttons, a bordered playback panel and a search
 * field. The playback panel shows the volume, current title, elapsed time, seek slider and
 * remaining time. Player events from EventManager go through AppEventListener to playing, paused,
 * stopped, finished, changeTime and updatePlayerControls, which change icons, labels and slider
 * state. Button presses and the volume popup call PlayerControl directly. Most controls are
 * enabled only when PlayerControl.isEmbedded() is true. volumeModification holds the active
 * media's volume offset and is added to the configured volume each time volumeAction runs.
 */
package net.sf.brarevel.gui.view.toolbar;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.MediaManager;
import net.sf.brarevel.event.EventListener;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventObject;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlayerEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.image.IconProvider;
import net.sf.brarevel.gui.image.IconResource;
import net.sf.brarevel.gui.utils.PopupListener;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.player.PlayerControl;
import net.sf.brarevel.player.PlayerException;
import net.sf.brarevel.util.EmmiFormatter;

import org.apache.log4j.Logger;

public class ToolbarPanel extends JPanel {
    private static Logger LOG = Logger.getLogger(ToolbarPanel.class);

    // COMPONENTS >>
    private final SearchField txtSearch;

    private final JPanel playbackPanel;
    private final PlaytimeBar progressBar;
    private final JLabel lblPlaytime;
    private final JLabel lblTimeLeft;
    private final JLabel lblCurrentTrack;

    private final JButton btnPlay;
    private final JButton btnBack;
    private final JButton btnForward;
    private final JButton btnStop;
    private final JLabel lblVolume;

    // Listener >>
    private final PlayerButtonListener playerButtonListener = new PlayerButtonListener();

    // FIELDS >>
    private float volumeModification = 0;

    /**
     * Create the panel.
     */
    public ToolbarPanel() {

        // Four columns: transport buttons (at most 220px), playback panel (centered, grows most),
        // search icon (at most 70px, right) and search field (200px, grows).
        setLayout(new MigLayout("", "[::220px,grow 50,fill][grow,center][::70px,grow 30,right][200px,grow 60]", "[ ]"));
        setBackground(COLORS.CONTENT_PANEL.createAWTColor());

        JToolBar toolBar = new JToolBar();
        toolBar.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
        toolBar.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        toolBar.setRollover(true);
        toolBar.setFloatable(false);
        add(toolBar, "cell 0 0,grow");

        btnStop = SwingFactory.createButton("");
        btnStop.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
        btnStop.setFocusable(false);
        btnStop.setIcon(new ImageIcon(IconProvider.get(IconResource.STOP)));
        btnStop.addActionListener(playerButtonListener);
        toolBar.add(btnStop);

        btnBack = SwingFactory.createButton("");
        btnBack.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
        btnBack.setFocusable(false);
        btnBack.setIcon(new ImageIcon(IconProvider.get(IconResource.PREVIOUS)));
        btnBack.addActionListener(playerButtonListener);
        toolBar.add(btnBack);

        btnPlay = SwingFactory.createButton("");
        btnPlay.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
        btnPlay.setFocusable(false);
        btnPlay.setIcon(new ImageIcon(IconProvider.get(IconResource.PLAY)));
        btnPlay.addActionListener(playerButtonListener);
        toolBar.add(btnPlay);

        btnForward = SwingFactory.createButton("");
        btnForward.setBackground(COLORS.CONTENT_PANEL.createAWTColor());
        btnForward.setFocusable(false);
        btnForward.setIcon(new ImageIcon(IconProvider.get(IconResource.FORWARD)));
        btnForward.addActionListener(playerButtonListener);
        toolBar.add(btnForward);

        // Playback-Panel

        playbackPanel = SwingFactory.createContentPanel();
        playbackPanel.setBorder(new LineBorder(COLORS.PLAYBACK_BORDER.createAWTColor(), 1, true));
        add(playbackPanel, "cell 1 0,growx,aligny center");
        // Inner columns, left to right: volume, track title, elapsed time, seek slider, remaining
        // time.
        playbackPanel.setLayout(new MigLayout("", "[40px,left][300px:300px:400px,grow,center][30px,right][200px:n,grow 50,right][30px,left]", "[]"));
        // Lautstärke
        lblVolume = SwingFactory.createLabel("50%");
        lblVolume.setIcon(new ImageIcon(IconProvider.get(IconResource.VOLUME)));
        final VolumePopupMenu volumePopupMenu = new VolumePopupMenu();
        volumePopupMenu.addPopupMenuListener(new VolumePopupMenuListener());
        // The volume slider is loaded when the popup opens and stored when it is cancelled; see
        // VolumePopupMenuListener.
        lblVolume.addMouseListener(new PopupListener(volumePopupMenu, true));
        playbackPanel.add(lblVolume, "flowx,cell 0 0,alignx left");

        // Track Name
        lblCurrentTrack = SwingFactory.createLabel(ResourceBundle.get("0219"));
        playbackPanel.add(lblCurrentTrack, "cell 1 0,alignx center");

        // Time
        lblPlaytime = SwingFactory.createLabel("00:00");
        playbackPanel.add(lblPlaytime, "cell 2 0");

        // Progressbar
        progressBar = new PlaytimeBar();
        playbackPanel.add(progressBar, "cell 3 0,growx");

        // Time Left
        lblTimeLeft = SwingFactory.createLabel("00:00");
        lblTimeLeft.setBackground(Color.GRAY);
        playbackPanel.add(lblTimeLeft, "cell 4 0");

        // Search-Panel

        JLabel lblSearchIcon = SwingFactory.createLabel("");
        lblSearchIcon.setIcon(new ImageIcon(IconProvider.get(IconResource.SEARCH)));
        add(lblSearchIcon, "cell 2 0,alignx right");

        txtSearch = new SearchField();
        txtSearch.setMessage("search Mediathek");
        add(txtSearch, "cell 3 0,growx,aligny center");
        txtSearch.setColumns(10);

        // Listeners are registered before the initial state is read, and updatePlayerControls runs
        // last so enablement reflects the player once the labels exist.
        registerListener();
        initVolume();
        updatePlayerControls();
    }

    private void registerListener() {
        AppEventListener appEventListener = new AppEventListener();
        EventManager.register(EventType.PLAYER_PLAYING, appEventListener);
        EventManager.register(EventType.PLAYER_PAUSED, appEventListener);
        EventManager.register(EventType.PLAYER_FINISHED, appEventListener);
        EventManager.register(EventType.PLAYER_STOPPED, appEventListener);
        EventManager.register(EventType.PLAYER_TIMECHANGED, appEventListener);
        EventManager.register(EventType.PLAYER_SWITCHED, appEventListener);

        // PlaytimeBar fires "time" only while the knob is dragged, so this updates the time labels
        // live without seeking.
        progressBar.addPropertyChangeListener("time", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                int seconds = progressBar.getValue();
                updateTimeLabels(seconds);
            }
        });
    }

    /**
     * The configured volume is sent only to an embedded player, but the label shows it in every
     * mode; a PlayerException is only logged here.
     */
    private void initVolume() {
        try {
            if (PlayerControl.isEmbedded()) {
                PlayerControl.open().setVolume(EmmiSettings.getConfig().getVolume());
            }
            lblVolume.setText(EmmiFormatter.formatPercent(EmmiSettings.getConfig().getVolume()));
        } catch (PlayerException e) {
            LOG.error(e);
        }
    }

    private void changeTime(PlayerEvent playerEvent) {
        // newTime is in milliseconds; integer division truncates, so 65999 becomes 65.
        long seconds = playerEvent.newTime / 1000; // nur sekunden

        // For streams only the elapsed label changes; the slider is left alone because it has no
        // length to seek in.
        if (playerEvent.player.isStreamed()) {
            lblPlaytime.setText(EmmiFormatter.formatPlaytime(seconds));
        } else if (!progressBar.isTimeAdjusting() && progressBar.getValue() != seconds) {
            // setTime moves the knob without sending a seek back to the player.
            progressBar.setTime((int) seconds);
            updateTimeLabels((int) seconds);
        }
    }

    private void updateTimeLabels(int seconds) {
        lblPlaytime.setText(EmmiFormatter.formatPlaytime(seconds));
        // Remaining time is the active media's length minus the elapsed seconds: length 240,
        // seconds 65 gives "-" plus the formatted 175. It needs an active media, including when it
        // is called from the slider's "time" listener.
        String timeLeft = EmmiFormatter.formatPlaytime(MediaManager.getActiveMedia().getTimeLength() - seconds);
        lblTimeLeft.setText("-" + timeLeft);
    }

    /**
     * Resets the bar to idle after playback ends: play icon, zeroed grey times, default title,
     * slider moved to 0 without seeking, then disabled.
     */
    private void finished() {
        btnPlay.setIcon(new ImageIcon(IconProvider.get(IconResource.PLAY)));

        lblPlaytime.setText("0:00");
        lblTimeLeft.setText("0:00");
        lblPlaytime.setForeground(Color.GRAY);
        lblTimeLeft.setForeground(Color.GRAY);

        lblCurrentTrack.setText(ResourceBundle.get("0219"));

        // setTime rather than setValue, so the change listener does not send a seek to 0.
        progressBar.setTime(0);
        progressBar.setEnabled(false);
    }

    /**
     * Same reset as finished(), for an explicit stop.
     */
    private void stopped() {
        btnPlay.setIcon(new ImageIcon(IconProvider.get(IconResource.PLAY)));

        lblPlaytime.setText("0:00");
        lblPlaytime.setForeground(Color.GRAY);
        lblTimeLeft.setText("0:00");
        lblTimeLeft.setForeground(Color.GRAY);

        lblCurrentTrack.setText(ResourceBundle.get("0219"));

        progressBar.setTime(0);
        progressBar.setEnabled(false);
    }

    /**
     * Elapsed and remaining times are kept; only the icon, the title and the slider change.
     */
    private void paused() {
        btnPlay.setIcon(new ImageIcon(IconProvider.get(IconResource.PLAY)));
        lblCurrentTrack.setText("- " + "Pause" + " -");
        progressBar.setEnabled(false);
    }

    /**
     * The pause icon is shown only for an embedded player. Streams show the stream name and a
     * disabled slider. Other media show title and artist, set the slider range to the media
     * length, show the full length as remaining time, and apply the media's volume offset.
     */
    public void playing(PlayerEvent playerEvent) {
        boolean streamed = playerEvent.player.isStreamed();

        if (PlayerControl.isEmbedded()) {
            btnPlay.setIcon(new ImageIcon(IconProvider.get(IconResource.PAUSE)));
        }

        if (streamed) {
            lblCurrentTrack.setText("Live-Stream: " + playerEvent.player.getStreamName());

            if (PlayerControl.isEmbedded()) {
                lblPlaytime.setText("0:00");
                lblPlaytime.setForeground(COLORS.TEXT.createAWTColor());
                progressBar.setEnabled(false);
                lblTimeLeft.setText("");
                lblTimeLeft.setForeground(COLORS.TEXT.createAWTColor());
            }
        } else {
            Media media = MediaManager.getActiveMedia();
            lblCurrentTrack.setText(media.getTitle() + " - " + media.getArtist());

            if (PlayerControl.isEmbedded()) {
                lblPlaytime.setText("0:00");
                lblPlaytime.setForeground(COLORS.TEXT.createAWTColor());

                // setMaxTime also enables the slider's change listener, so user seeks take effect
                // from here on.
                progressBar.setMaxTime((int) media.getTimeLength());
                progressBar.setEnabled(true);

                String timeStr = EmmiFormatter.formatPlaytime(media.getTimeLength());
                lblTimeLeft.setText("-" + timeStr);
                lblTimeLeft.setForeground(COLORS.TEXT.createAWTColor());

                volumeModification = media.getVolumeModification();
                volumeAction();
            }
        }
    }

    /**
     * Net volume is the configured volume plus the media offset. The label turns blue for a boost
     * and red for a cut. A cut is clamped so a non-zero configured volume never drops below 0.1:
     * configured 0.3 with offset -0.25 gives 0.05, raised to 0.1. With a configured volume of 0 no
     * clamp applies.
     */
    private void volumeAction() {
        float nettoVolume = EmmiSettings.getConfig().getVolume() + volumeModification;

        if (volumeModification > 0) {
            lblVolume.setForeground(Color.BLUE);
        } else if (volumeModification < 0) {
            lblVolume.setForeground(Color.RED);
            if (EmmiSettings.getConfig().getVolume() > 0 && nettoVolume < 0.1f) {
                // eingestellte Lautstärke > 0 --> nicht unter 0.1 absenken
                nettoVolume = 0.1f;
            }
        } else {
            lblVolume.setForeground(COLORS.TEXT.createAWTColor());
        }

        try {
            // The label shows the net volume, not the configured one, and is updated only if the
            // player accepted it.
            PlayerControl.open().setVolume(nettoVolume);
            lblVolume.setText(EmmiFormatter.formatPercent(nettoVolume));
        } catch (PlayerException e) {
            GUI.showErrorMessage(e.getMessage());
            LOG.error("Can't change the media player volume", e);
        }
    }

    private void stopAction() {
        try {
            PlayerControl.open().stop();
        } catch (PlayerException e) {
            GUI.showErrorMessage(e.getMessage());
            LOG.error(e);
        }
    }

    private void playAction() {
        PlayerControl.play();
    }

    private void previousAction() {
        try {
            PlayerControl.playPreviousTrack();
        } catch (PlayerException e) {
            GUI.showErrorMessage(e.getMessage());
            LOG.error(e);
        }
    }

    private void forwardAction() {
        try {
            PlayerControl.playNextTrack();
        } catch (PlayerException e) {
            GUI.showErrorMessage(e.getMessage());
            LOG.error(e);
        }
    }

    /**
     * The play button stays enabled in every mode; stop, back, forward and volume follow
     * isEmbedded.
     */
    public void updatePlayerControls() {
        boolean enabled = PlayerControl.isEmbedded();
        btnStop.setEnabled(enabled);
        btnBack.setEnabled(enabled);
        btnForward.setEnabled(enabled);
        lblVolume.setEnabled(enabled);

        updateTimeControl();
    }

    /**
     * Time labels and the slider are active only while an embedded player is playing; in every
     * other case they are greyed and disabled.
     */
    public void updateTimeControl() {
        try {
            if (PlayerControl.isEmbedded()) {
                if (PlayerControl.open().isPlaying()) {
                    lblPlaytime.setForeground(COLORS.TEXT.createAWTColor());
                    lblTimeLeft.setForeground(COLORS.TEXT.createAWTColor());
                    progressBar.setEnabled(true);
                } else {
                    lblPlaytime.setForeground(SystemColor.textInactiveText);
                    lblTimeLeft.setForeground(SystemColor.textInactiveText);
                    progressBar.setEnabled(false);
                }
            } else {
                lblPlaytime.setForeground(SystemColor.textInactiveText);
                lblTimeLeft.setForeground(SystemColor.textInactiveText);
                progressBar.setEnabled(false);
            }
        } catch (PlayerException e) {
            LOG.error("Can't access media player properties", e);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // // //
    // INNER-CLASSES //
    // // //
    // ///////////////////////////////////////////////////////////////////////////////

    private class AppEventListener implements EventListener {
        @Override
        public void receive(EventObject event) {
            // The cast relies on this listener being registered only for the player event types in
            // registerListener.
            PlayerEvent playerEvent = (PlayerEvent) event;

            switch (event.eventType) {
                case PLAYER_TIMECHANGED:
                    changeTime(playerEvent);
                    break;
                case PLAYER_PLAYING:
                    playing(playerEvent);
                    break;
                case PLAYER_PAUSED:
                    paused();
                    break;
                case PLAYER_FINISHED:
                    finished();
                    break;
                case PLAYER_STOPPED:
                    stopped();
                    break;
                // Re-reads PlayerControl state to refresh which controls are enabled.
                case PLAYER_SWITCHED: {
                    updatePlayerControls();
                    break;
                }
                default:
                    break;
            }
        }
    }

    public JPanel getPlaybackPanel() {
        return playbackPanel;
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // // //
    // LISTENER //
    // // //
    // ///////////////////////////////////////////////////////////////////////////////

    private class PlayerButtonListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Buttons are told apart by the identity of the event source, since all four share
            // this one listener.
            if (e.getSource() == btnPlay) {
                playAction();
            } else if (e.getSource() == btnBack) {
                previousAction();
            } else if (e.getSource() == btnForward) {
                forwardAction();
            } else if (e.getSource() == btnStop) {
                stopAction();
            }
        }
    }

    private class VolumePopupMenuListener implements PopupMenuListener {

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
            // Reloads the slider each time the popup opens so it starts at the stored volume
            // scaled to 0..100, e.g. 0.473 becomes 47.
            final VolumePopupMenu slider = (VolumePopupMenu) event.getSource();
            // holt sich die eingestellte globale lautstärke (ohne media-offset)
            int volume = Math.round(EmmiSettings.getConfig().getVolume() * 100);
            slider.setValue(volume);
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
            // NOP
        }

        /**
         * Closing the popup by cancel is what stores the volume: slider 80 becomes 0.8 in the
         * config, and volumeAction then reapplies the current media offset on top.
         */
        @Override
        public void popupMenuCanceled(PopupMenuEvent event) {
            final VolumePopupMenu slider = (VolumePopupMenu) event.getSource();
            int volume = slider.getValue();
            EmmiSettings.getConfig().setVolume(volume / 100.0f);

            volumeAction();
        }
    }

}
