package net.sf.brarevel.gui.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Repaints the component under the mouse whenever it moves, enters or leaves, so hover
 * highlighting follows the pointer. One instance serves every list.
 */
public class RepaintMouseListener extends MouseAdapter {

    private static final RepaintMouseListener instance = new RepaintMouseListener();

    /**
     * Stateless, so the single instance can be added to any number of lists.
     */
    private RepaintMouseListener() {
    }

    public static RepaintMouseListener instance() {
        return instance;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Repaints the whole component, not just the row under the pointer.
        e.getComponent().repaint();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        e.getComponent().repaint();
    }

    @Override
    public void mouseExited(MouseEvent e) {
        e.getComponent().repaint();
    }
}
