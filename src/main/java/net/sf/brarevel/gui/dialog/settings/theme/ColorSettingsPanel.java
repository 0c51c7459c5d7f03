/*
 * Lists sixteen theme colors, each as a row with its name, a default checkbox and a clickable
 * swatch, and writes the choices back into the theme. Each row keeps a reference to one XMLColor
 * taken from the current theme, so saving changes those objects directly instead of building new
 * ones. The swatch's background is the working value: the color chooser and the checkbox change
 * it, and save copies its RGB into the setting.
 */
package net.sf.brarevel.gui.dialog.settings.theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.config.XMLColor;
import net.sf.brarevel.io.config.XMLTheme;
import net.sf.brarevel.io.resource.ResourceBundle;

public class ColorSettingsPanel extends AbstractSettingsPanel {
	
	private final List<ColorPanel> colorPanelList;
	
	public ColorSettingsPanel() {
		colorPanelList = new ArrayList<ColorPanel>();
		setLayout(new MigLayout("", "[300::]", "0[]2"));
		setBorder(SwingFactory.createTitledBorder(ResourceBundle.get("0297")));
		
		XMLTheme theme = EmmiSettings.getConfig().getTheme();
		createColorPanel(COLORS.TEXT, theme.getText());
		createColorPanel(COLORS.CONTENT_PANEL, theme.getContentPanel());
		createColorPanel(COLORS.BUTTON_PANEL, theme.getButtonPanel());
		createColorPanel(COLORS.COMPONENT, theme.getComponent());
		createColorPanel(COLORS.PROPERTY, theme.getProperty());
		createColorPanel(COLORS.PROPERTY_TEXT, theme.getPropertyText());
		createColorPanel(COLORS.PLAYBACK_BORDER, theme.getPlaybackBorder());
		createColorPanel(COLORS.DIALOG_TITLE, theme.getDialogTitle());
		createColorPanel(COLORS.GRADIENT1, theme.getGradient1());
		createColorPanel(COLORS.GRADIENT2, theme.getGradient2());
		createColorPanel(COLORS.GRADIENT3, theme.getGradient3());
		createColorPanel(COLORS.GRADIENT4, theme.getGradient4());
		createColorPanel(COLORS.NAV_MOUSEOVER, theme.getNavMouseover());
		createColorPanel(COLORS.NAV_MOUSEOVER_BORDER, theme.getNavMouseoverBorder());
		createColorPanel(COLORS.NAV_SELECTION, theme.getNavSelection());
		createColorPanel(COLORS.NAV_SELECTION_BORDER, theme.getNavSelectionBorder());
	}

	/**
	 * Adds the row at full width on its own line and records it so saveSettings reaches it.
	 */
	private ColorPanel createColorPanel(COLORS c, XMLColor setting) {
		ColorPanel cPanel = new ColorPanel(c, setting);
		add(cPanel,"growx,wrap");
		colorPanelList.add(cPanel);
		return cPanel;
	}
	
	@Override
	public void saveSettings() {
		for (ColorPanel cp : colorPanelList) {
			cp.save();
		}
	}
	
	private class ColorPanel extends JPanel{
		
		private final JLabel nameLabel;
		private final JCheckBox checkbox;
		private final JLabel colorLabel;
		private final XMLColor setting;
		
		public ColorPanel(final COLORS c, final XMLColor setting) {
			this.setting = setting;
			
			// A fixed 180-pixel name column, then the checkbox, a 10-pixel gap and a 40-pixel
			// swatch, with no vertical padding.
			setLayout(new MigLayout("", "[180:180:][]10[40:40:40]","0[]0"));
			setBackground(COLORS.CONTENT_PANEL.createAWTColor());
			
			nameLabel = SwingFactory.createLabel(c.getLabel());
			add(nameLabel,"");
			
			checkbox = SwingFactory.createCheckBox("default");
			checkbox.setSelected(setting.isDefaultColor());
			// The default flag is written to the setting at once, not only on save. Checking it
			// resets the swatch to the built-in color of c; unchecking leaves the swatch showing
			// that color until the user picks another.
			checkbox.addActionListener(new ActionListener(){
				@Override
				public void actionPerformed(ActionEvent event) {
					setting.setDefaultColor(checkbox.isSelected());
					if (checkbox.isSelected()) {
						colorLabel.setBackground(c.createAWTColor());
					}
				}});
			add(checkbox,"");	
		
			colorLabel = new JLabel();
			colorLabel.setOpaque(true);
			colorLabel.setBorder(BorderFactory.createLineBorder(Color.BLACK));
			if (setting.isDefaultColor()) {
				colorLabel.setBackground(c.createAWTColor());
			} else {
				colorLabel.setBackground(setting.createAWTColor());
			}
			
			colorLabel.addMouseListener(new MouseAdapter(){
				@Override
				public void mouseClicked(MouseEvent event) {
					// Picking works only while the default box is unchecked. The chooser opens at
					// the setting's stored color, not the swatch's, and a cancelled chooser
					// returns null, leaving the swatch unchanged.
					if (!checkbox.isSelected()) {
						Color selectedColor = JColorChooser.showDialog(((Component)event.getSource()).getParent(), c.getLabel(), setting.createAWTColor());
						if (selectedColor != null) {
							colorLabel.setBackground(selectedColor);
						}
					}
				}
			});		
			add(colorLabel,"growx,growy");
		}
		
		/**
		 * Copies the swatch's RGB even when the default box is checked, so the stored components
		 * then equal the built-in color shown.
		 */
		public void save() {
			setting.setDefaultColor(checkbox.isSelected());
			setting.setR(colorLabel.getBackground().getRed());
			setting.setG(colorLabel.getBackground().getGreen());
			setting.setB(colorLabel.getBackground().getBlue());
		}
	}
}
