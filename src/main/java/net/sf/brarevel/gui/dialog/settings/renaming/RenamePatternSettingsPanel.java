/*
 * Shows the help text built by RenameWorker above a text field preloaded with the stored filename
 * pattern. saveSettings writes the field's trimmed text back to the config.
 */
package net.sf.brarevel.gui.dialog.settings.renaming;

import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.worker.RenameWorker;
import net.sf.brarevel.io.resource.ResourceBundle;

public class RenamePatternSettingsPanel extends AbstractSettingsPanel {

	private final JTextField	filenamePatternText;

	public RenamePatternSettingsPanel() {

		setLayout( new MigLayout( "", "[300:300:]", "[]10[]" ) );
		setBorder( SwingFactory.createTitledBorder( ResourceBundle.get( "0239" ) ) );

		// The help label sits in its own row, and the pattern field wraps below it with 10 pixels
		// between the rows.
		add( SwingFactory.createLabel( RenameWorker.createHelpMessage() ), "wrap" );
		filenamePatternText = SwingFactory.createTextField( EmmiSettings.getConfig().getFilenamePattern() );
		add( filenamePatternText, "growx" );
	}

	@Override
	public void saveSettings() {

		// Only surrounding whitespace is removed and the pattern is not checked here; a blank
		// field stores an empty string.
		EmmiSettings.getConfig().setFilenamePattern( filenamePatternText.getText().trim() );
	}
}
