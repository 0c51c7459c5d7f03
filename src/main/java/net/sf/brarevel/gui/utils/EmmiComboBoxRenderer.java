package net.sf.brarevel.gui.utils;

/**
 * Combo box renderer with the theme colours of the lists; one instance is shared by every combo
 * box. It renders on a JLabel, which the special combo renderers rely on.
 */
public class EmmiComboBoxRenderer extends EmmiListCellRenderer {

    private static final EmmiComboBoxRenderer instance = new EmmiComboBoxRenderer();

    /**
     * Private, so the shared instance is the only one; a property set on it shows in every combo
     * box.
     */
    private EmmiComboBoxRenderer() {
    }

    public static EmmiComboBoxRenderer getInstance() {
        return instance;
    }
}
