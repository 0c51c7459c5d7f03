/*
 * Mirrors the config flag for replacing whitespace in filenames with a single checkbox. The box
 * starts from the stored flag, and saveSettings writes its current state back.
 */
package net.sf.brarevel.gui.dialog.settings.renaming;

import javax.swing.JCheckBox;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;

public class ReplaceWhitespacesSettingsPanel extends AbstractSettingsPanel {

	private final JCheckBox	replaceWhitespacesCheckbox;

	public ReplaceWhitespacesSettingsPanel() {

		// One column fixed at 200 pixels for minimum, preferred and maximum width, so the checkbox
		// text cannot widen the panel.
		setLayout( new MigLayout( "", "[200:200:200]", "[]" ) );
		setBorder( SwingFactory.createTitledBorder( ResourceBundle.get( "0237" ) ) );

		replaceWhitespacesCheckbox = SwingFactory.createCheckBox( ResourceBundle.get( "0238" ) );
		replaceWhitespacesCheckbox.setSelected( EmmiSettings.getConfig().isReplaceWhiteSpacesInFilenames() );
		add( replaceWhitespacesCheckbox, "growx" );
	}

	@Override
	public void saveSettings() {

		// The checkbox state is written as is, whether or not the user changed it.
		EmmiSettings.getConfig().setReplaceWhiteSpacesInFilenames( replaceWhitespacesCheckbox.isSelected() );
	}
}
