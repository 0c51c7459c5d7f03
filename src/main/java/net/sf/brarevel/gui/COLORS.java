/*
 * Names each themeable GUI color and resolves it to an AWT Color. createAWTColor reads the theme
 * from the current configuration on every call. It uses the theme's entry for the constant when
 * that entry exists and is not flagged as default. Otherwise it falls back to a built-in color:
 * black for PLAYBACK_BORDER, TEXT and DIALOG_TITLE, white for COMPONENT and CONTENT_PANEL, and a
 * GUI field for the rest. getLabel supplies a fixed English display name for each constant.
 */
package net.sf.brarevel.gui;

import java.awt.Color;

import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.io.config.XMLTheme;

public enum COLORS {

	TEXT, CONTENT_PANEL, BUTTON_PANEL, COMPONENT, PROPERTY, PROPERTY_TEXT, PLAYBACK_BORDER, DIALOG_TITLE,
	GRADIENT1, GRADIENT2, GRADIENT3, GRADIENT4, NAV_MOUSEOVER, NAV_MOUSEOVER_BORDER, NAV_SELECTION,
	NAV_SELECTION_BORDER;

	/**
	 * Returns the label, e.g. Button Panel
	 * @return the label
	 */
	public String getLabel() {
		// All 16 constants have a case here. The labels are literal strings, not looked up in the
		// ResourceBundle.
		switch (this) {
			case PLAYBACK_BORDER:
				return "Playback Bar Border";
			case BUTTON_PANEL:
				return "Button Panel";
			case COMPONENT:
				return "Component";
			case CONTENT_PANEL:
				return "Content Panel";
			case GRADIENT1:
				return "Dialog Title Gradient 1";
			case GRADIENT2:
				return "Dialog Title Gradient 2";
			case GRADIENT3:
				return "Dialog Title Gradient 3";
			case GRADIENT4:
				return "Dialog Title Gradient 4";
			case PROPERTY:
				return "Property";
			case PROPERTY_TEXT:
				return "Property Text";
			case TEXT:
				return "Text";
			case DIALOG_TITLE:
				return "Dialog Title";
			case NAV_MOUSEOVER:
				return "Navigation Bar (MouseOver)";
			case NAV_MOUSEOVER_BORDER:
				return "Navigation Bar (MouseOver Border)";
			case NAV_SELECTION:
				return "Navigation Bar (Selection)";
			case NAV_SELECTION_BORDER:
				return "Navigation Bar (Selection Border)";
			// Reached only by a constant without its own case. The compiler does not treat an enum
			// switch as exhaustive, so a return is needed here.
			default:
				return "unknown";
		}
	}

	/**
	 * Returns an AWT color object.
	 * @return the AWT Color
	 */
	public Color createAWTColor() {
		// A null configuration gives a null theme, so every case then returns its built-in
		// fallback.
		final XMLTheme theme = (EmmiSettings.getConfig() == null) ? null : EmmiSettings.getConfig().getTheme();

		// Each case tests theme, entry, then the default flag, in that order. Short-circuiting
		// keeps a missing theme or entry from being dereferenced. For example, a GRADIENT1 entry
		// flagged as default returns GUI.C_G1.
		switch (this) {
			case PLAYBACK_BORDER:
				if (theme != null && theme.getPlaybackBorder() != null && !theme.getPlaybackBorder().isDefaultColor()) {
					return theme.getPlaybackBorder().createAWTColor();
				} else {
					return Color.BLACK;
				}
			case BUTTON_PANEL:
				if (theme != null && theme.getButtonPanel() != null && !theme.getButtonPanel().isDefaultColor()) {
					return theme.getButtonPanel().createAWTColor();
				} else {
					return GUI.C_BUTTON_PANEL;
				}
			case COMPONENT:
				if (theme != null && theme.getComponent() != null && !theme.getComponent().isDefaultColor()) {
					return theme.getComponent().createAWTColor();
				} else {
					return Color.WHITE;
				}
			case CONTENT_PANEL:
				if (theme != null && theme.getContentPanel() != null && !theme.getContentPanel().isDefaultColor()) {
					return theme.getContentPanel().createAWTColor();
				} else {
					return Color.WHITE;
				}
			case GRADIENT1:
				if (theme != null && theme.getGradient1() != null && !theme.getGradient1().isDefaultColor()) {
					return theme.getGradient1().createAWTColor();
				} else {
					return GUI.C_G1;
				}
			case GRADIENT2:
				if (theme != null && theme.getGradient2() != null && !theme.getGradient2().isDefaultColor()) {
					return theme.getGradient2().createAWTColor();
				} else {
					return GUI.C_G2;
				}
			case GRADIENT3:
				if (theme != null && theme.getGradient3() != null && !theme.getGradient3().isDefaultColor()) {
					return theme.getGradient3().createAWTColor();
				} else {
					return GUI.C_G3;
				}
			case GRADIENT4:
				if (theme != null && theme.getGradient4() != null && !theme.getGradient4().isDefaultColor()) {
					return theme.getGradient4().createAWTColor();
				} else {
					return GUI.C_G4;
				}
			case PROPERTY:
				if (theme != null && theme.getProperty() != null && !theme.getProperty().isDefaultColor()) {
					return theme.getProperty().createAWTColor();
				} else {
					return GUI.C_PROPERTY;
				}
			case PROPERTY_TEXT:
				if (theme != null && theme.getPropertyText() != null && !theme.getPropertyText().isDefaultColor()) {
					return theme.getPropertyText().createAWTColor();
				} else {
					return GUI.C_PROPERTY_TEXT;
				}
			case TEXT:
				if (theme != null && theme.getText() != null && !theme.getText().isDefaultColor()) {
					return theme.getText().createAWTColor();
				} else {
					return Color.BLACK;
				}
			case DIALOG_TITLE:
				if (theme != null && theme.getDialogTitle() != null && !theme.getDialogTitle().isDefaultColor()) {
					return theme.getDialogTitle().createAWTColor();
				} else {
					return Color.BLACK;
				}
			case NAV_MOUSEOVER:
				if (theme != null && theme.getNavMouseover() != null && !theme.getNavMouseover().isDefaultColor()) {
					return theme.getNavMouseover().createAWTColor();
				} else {
					return GUI.C_NAV_MOUSEOVER;
				}
			case NAV_MOUSEOVER_BORDER:
				if (theme != null && theme.getNavMouseoverBorder() != null
						&& !theme.getNavMouseoverBorder().isDefaultColor()) {
					return theme.getNavMouseoverBorder().createAWTColor();
				} else {
					return GUI.C_NAV_MOUSEOVER_BORDER;
				}
			case NAV_SELECTION:
				if (theme != null && theme.getNavSelection() != null && !theme.getNavSelection().isDefaultColor()) {
					return theme.getNavSelection().createAWTColor();
				} else {
					return GUI.C_NAV_SELECTION;
				}
			case NAV_SELECTION_BORDER:
				if (theme != null && theme.getNavSelectionBorder() != null
						&& !theme.getNavSelectionBorder().isDefaultColor()) {
					return theme.getNavSelectionBorder().createAWTColor();
				} else {
					return GUI.C_NAV_SELECTION_BORDER;
				}
			// Unreachable while each of the 16 constants keeps its own case. A new constant
			// without a case would get black here.
			default:
				return Color.BLACK;
		}
	}
}
