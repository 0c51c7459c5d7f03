package net.sf.brarevel.gui.dialog.settings;

import javax.swing.JPanel;

import net.sf.brarevel.gui.COLORS;

public abstract class AbstractSettingsPanel extends JPanel {

	/**
	 * Creates a new settings panel for the settings dialog.
	 */
	public AbstractSettingsPanel() {
		// Every settings page gets the theme's content panel background.
		setBackground(COLORS.CONTENT_PANEL.createAWTColor());
	}

	/**
	 * Saves the settings.
	 */
	public abstract void saveSettings();
}
