package net.sf.brarevel.gui.utils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

import net.sf.brarevel.gui.COLORS;

/**
 * Combo box renderer with the theme colours; one instance is shared by every combo box, so it keeps
 * no per-box state. It renders on a JLabel, which the special combo renderers rely on.
 */
public class EmmiComboBoxRenderer extends DefaultListCellRenderer {

    private static final EmmiComboBoxRenderer instance = new EmmiComboBoxRenderer();

    private EmmiComboBoxRenderer() {
    }

    public static EmmiComboBoxRenderer getInstance() {
        return instance;
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {

        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        // Selection keeps the list's selection colours; other rows get the theme colours.
        if (!isSelected) {
            setForeground(COLORS.TEXT.createAWTColor());
            setBackground(COLORS.COMPONENT.createAWTColor());
        }
        return this;
    }
}
