/*
 * Seek slider whose value is the playback position in whole seconds. User moves are sent to the
 * media player in milliseconds, and setTime and setMaxTime let player updates move the knob
 * without sending a seek back. While the knob is dragged, only a "time" property change is fired.
 * Releasing the knob or single-clicking the track sends the seek.
 */
package net.sf.brarevel.gui.view.toolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.player.PlayerControl;
import net.sf.brarevel.player.PlayerException;

import org.apache.log4j.Logger;

public class PlaytimeBar extends JSlider {
    private static Logger LOG = Logger.getLogger(PlaytimeBar.class);

    /**
     * Grid in seconds that click seeks are rounded up onto; the constructor fixes it at 5.
     */
    private final int step;
    /**
     * True while the knob is dragged and during a release commit; setTime and setMaxTime do
     * nothing then, so player updates don't move the knob under the user.
     */
    private boolean timeAdjusting = false;
    /**
     * The listener starts disabled, so the constructor's setValue(0) and any user change made
     * before the first setTime or setMaxTime call send nothing to the player.
     */
    private final InternChangeListener changeListener = new InternChangeListener();

    public PlaytimeBar() {
        step = 5;
        setBackground(COLORS.CONTENT_PANEL.createAWTColor());
        addMouseListener(new InternMouseListener());
        addChangeListener(changeListener);
        setFocusable(false);
        setValue(0);
    }

    /**
     * Moves the knob without seeking: the listener is switched off around the update so the change
     * is not sent back to the player, and it is left enabled afterwards.
     */
    public void setTime(int time) {
        if (!timeAdjusting) {
            changeListener.setEnabled(false);
            super.setValue(time);
            changeListener.setEnabled(true);
        }
    }

    public void setMaxTime(int time) {
        if (!timeAdjusting) {
            changeListener.setEnabled(false);
            super.setMaximum(time);
            changeListener.setEnabled(true);
        }
    }

    public boolean isTimeAdjusting() {
        return timeAdjusting;
    }

    private class InternMouseListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent event) {
            if (isEnabled() == true && event.getClickCount() == 1) {
                // Maps the click x onto seconds in proportion to the slider width, then moves up
                // to the next multiple of step: width 200, maximum 300, x 101 gives round(151.5) =
                // 152, delta 2, value 155; a value of 150 gives delta 0 and also becomes 155.
                int value = Math.round((float) event.getX() / getSize().width * getMaximum());
                int delta = value % step;
                value += step - delta;
                try {
                    // The player takes milliseconds; the slider holds seconds.
                    PlayerControl.open().setTimePosition(value * 1000);
                } catch (PlayerException e) {
                    GUI.showErrorMessage(e.getMessage());
                    LOG.error("Can't change the media player time position", e);
                }
            }
        }
    }

    private class InternChangeListener implements ChangeListener {
        private boolean enabled = false;

        @Override
        public void stateChanged(ChangeEvent event) {
            if (enabled) {
                // During a drag only a "time" property change is fired, so listeners can show the
                // position; because the old value passed is 0, a drag onto 0 fires nothing, since
                // equal old and new values are not reported.
                if (getValueIsAdjusting()) {
                    timeAdjusting = true;
                    firePropertyChange("time", 0, PlaytimeBar.this.getValue());
                } else {
                    // On release the final value is sent as the seek position, and timeAdjusting
                    // is cleared afterwards whether or not the seek failed.
                    timeAdjusting = true;
                    try {
                        PlayerControl.open().setTimePosition(PlaytimeBar.this.getValue() * 1000);
                    } catch (PlayerException e) {
                        GUI.showErrorMessage(e.getMessage());
                        LOG.error("Can't change the media player time position", e);
                    }
                    timeAdjusting = false;
                }
            }
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

    }
}
