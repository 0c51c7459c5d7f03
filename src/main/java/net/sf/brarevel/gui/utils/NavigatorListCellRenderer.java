/*
 * List cell renderer for navigator lists that gives the selected cells and the cell under the
 * mouse their own rounded borders and backgrounds. Each call first works out which cell the
 * pointer is over, then lets DefaultListCellRenderer fill the label, applies the colors, and
 * finally calls the onRendering hook so that subclasses can adjust the same label.
 */
package net.sf.brarevel.gui.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.LineBorder;

import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;

public class NavigatorListCellRenderer extends DefaultListCellRenderer {


    /**
     * Borders and backgrounds are built once and shared by every cell; the text color is created
     * anew on each call.
     */
    private static final LineBorder SELECTION_BORDER = new LineBorder(COLORS.NAV_SELECTION_BORDER.createAWTColor(), 1, true);

    private static final LineBorder MOUSEOVER_BORDER = new LineBorder(COLORS.NAV_MOUSEOVER_BORDER.createAWTColor(), 1, true);

    private static final Color SELECTION_BG_COLOR = COLORS.NAV_SELECTION.createAWTColor();

    private static final Color MOUSEOVER_BG_COLOR = COLORS.NAV_MOUSEOVER.createAWTColor();

    /** set while locationToIndex runs: the cells it renders again skip the mouse-over */
    private boolean locating = false;

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {

        // mouse over, before this label takes the cell's values: a layout rebuild started by
        // locationToIndex renders the other cells with it

        int mouseOverIndex = -1;
        // Mouse-over detection is skipped while GUI.DND is set, so no hover highlight shows during
        // drag and drop.
        if (!GUI.DND && !locating) {

            final Point point = list.getMousePosition();
            locating = true;
            try {
                // locationToIndex returns the nearest cell, so a pointer below the last row still
                // marks the last row as hovered; a pointer outside the list gives null and so -1.
                mouseOverIndex = point == null ? -1 : list.locationToIndex(point);
            } finally {
                // Cleared in finally so that an exception from locationToIndex cannot leave
                // mouse-over detection switched off.
                locating = false;
            }
        }

        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // rendering
        
        setForeground(COLORS.TEXT.createAWTColor());

        // Selection takes precedence over mouse-over; a cell that is neither selected nor hovered
        // keeps the colors set by the superclass.
        if (isSelected) {

            setBorder(SELECTION_BORDER);
            setBackground(SELECTION_BG_COLOR);
        } else if (!GUI.DND && index == mouseOverIndex) {

            setBorder(MOUSEOVER_BORDER);
            setBackground(MOUSEOVER_BG_COLOR);
        }

        // hook for subclasses
        onRendering(list, value, index, isSelected, this);

        return this;
    }
 
    /**
     * Empty by default. It receives this renderer as the label after all colors are set, so an
     * override can replace them.
     */
    protected void onRendering(JList list, Object value, int index, boolean isSelected, JLabel renderer) {
    }
}
