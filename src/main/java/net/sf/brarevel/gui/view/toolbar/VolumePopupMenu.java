package net.sf.brarevel.gui.view.toolbar;

import javax.swing.JPopupMenu;
import javax.swing.JSlider;

import net.sf.brarevel.gui.COLORS;

/**
 * The volume slider (0..100) that opens from the volume label of the toolbar.
 */
public class VolumePopupMenu extends JPopupMenu {

    /**
     * Starts at full volume, 100. Values set outside 0..100 are kept within range by the slider's
     * model.
     */
    private final JSlider slider = new JSlider(JSlider.VERTICAL, 0, 100, 100);

    public VolumePopupMenu() {
        slider.setBackground(COLORS.COMPONENT.createAWTColor());
        add(slider);
    }

    public int getValue() {
        return slider.getValue();
    }

    public void setValue(int value) {
        slider.setValue(value);
    }
}
