/*
 * Edits the stored e-mail address in one text field preloaded from the config; saveSettings stores
 * the trimmed text unchecked, so a blank field stores an empty string.
 */
package net.sf.brarevel.gui.dialog.settings.tagging;

import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;

public class MailSettingsPanel extends AbstractSettingsPanel {

	private final JTextField	emailText;

	public MailSettingsPanel() {

		// One column at least and preferably 200 pixels wide; the field grows with it.
		setLayout( new MigLayout( "", "[200:200:]", "[]" ) );
		setBorder( SwingFactory.createTitledBorder( ResourceBundle.get( "0245" ) ) );

		emailText = SwingFactory.createTextField( EmmiSettings.getConfig().getEmail() );
		add( emailText, "growx" );
	}

	@Override
	public void saveSettings() {

		EmmiSettings.getConfig().setEmail( emailText.getText().trim() );
	}
}
