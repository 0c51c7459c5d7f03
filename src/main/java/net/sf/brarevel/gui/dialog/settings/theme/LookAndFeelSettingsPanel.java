/*
 * Lists every installed Swing look-and-feel by class name in a combo box and stores the chosen
 * class name in the theme configuration.
 */
package net.sf.brarevel.gui.dialog.settings.theme;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;

public class LookAndFeelSettingsPanel extends AbstractSettingsPanel {
	
	private final JComboBox<String> comboBox;
	DefaultComboBoxModel<String> model;
	
	public LookAndFeelSettingsPanel() {
		setLayout(new MigLayout("", "[400:400:400]", "[]"));
		setBorder(SwingFactory.createTitledBorder("Look And Feel"));
		
		model = new DefaultComboBoxModel<String>();
		comboBox = SwingFactory.createComboBox(model);
		
		// The model must be filled before the stored value can be selected.
		loadInstalledLookAndFeels();
		
		// In a non-editable combo, a name not in the list leaves the selection unchanged. The
		// first installed entry, selected when it was added to the model, then stays chosen and
		// would be saved.
		comboBox.setSelectedItem(EmmiSettings.getConfig().getTheme().getLookAndFeel());
		add(comboBox, "growx");
	}
	
	@Override
	public void saveSettings() {
		EmmiSettings.getConfig().getTheme().setLookAndFeel(comboBox.getSelectedItem().toString());
	}
	
	private void loadInstalledLookAndFeels() {
		for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
			model.addElement(info.getClassName());
		}	
	}
}
