package net.sf.brarevel.gui.utils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import net.sf.brarevel.gui.COLORS;

/**
 * List renderer with the theme colours; one instance is shared by every plain list, so it keeps
 * no per-list state.
 */
public class EmmiListCellRenderer extends DefaultListCellRenderer {

    private static final EmmiListCellRenderer instance = new EmmiListCellRenderer();

    /**
     * Protected so the combo box renderer can extend it; other callers use getInstance.
     */
    protected EmmiListCellRenderer() {
    }

    public static EmmiListCellRenderer getInstance() {
        return instance;
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {

        // The superclass sets text, icon, font, border and the selection colours first; the theme
        // colours below then replace the colours of unselected rows.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Selection keeps the list's selection colours; other rows get the theme colours.
        if (!isSelected) {
            setForeground(COLORS.TEXT.createAWTColor());
            setBackground(COLORS.COMPONENT.createAWTColor());
        }
        // The same label is returned for every row and every list, so each call must set all of
        // its state again.
        return this;
    }
}
