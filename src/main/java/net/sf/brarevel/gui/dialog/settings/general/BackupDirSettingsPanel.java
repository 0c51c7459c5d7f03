/*
 * Lets the user view and pick the backup directory. The text field starts from the stored backup
 * dir, the "+" button fills it from a directory chooser, and saveSettings writes the trimmed text
 * to the config. When the field is blank, it writes a "backup" folder under the home dir instead.
 */
package net.sf.brarevel.gui.dialog.settings.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;

public class BackupDirSettingsPanel extends AbstractSettingsPanel {

	private final JTextField backupDirText;

	public BackupDirSettingsPanel() {

		setLayout( new MigLayout( "", "[grow][]", "[]" ) );
		setBorder( SwingFactory.createTitledBorder( ResourceBundle.get( "0043" ) ) );

		backupDirText = SwingFactory.createTextField();
		// The stored dir may be null; the field then stays empty, and saveSettings later falls
		// back to the home-dir path.
		if ( EmmiSettings.getBackupDir() != null ) {
			backupDirText.setText( EmmiSettings.getBackupDir().getAbsolutePath() );
		}
		add( backupDirText, "growx" );

		JButton backupDirButton = SwingFactory.createButton( "+" );
		backupDirButton.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent event ) {

				File dir = GUI.openDirectoryDialog();
				// The field is left unchanged for a null result, a path that does not exist, or
				// the same path already shown.
				if ( dir != null && dir.exists() && ! backupDirText.getText().equals( dir.getAbsolutePath() ) ) {
					backupDirText.setText( dir.getAbsolutePath() );
				}
			}
		} );
		add( backupDirButton, "" );
	}

	@Override
	public void saveSettings() {

		if ( backupDirText.getText() != null && backupDirText.getText().trim().length() != 0 ) {
			EmmiSettings.getConfig().setBackupDir( backupDirText.getText().trim() );
		} else {
			// Example: with home dir /home/u this stores /home/u/backup on a system whose
			// separator is '/'.
			EmmiSettings.getConfig().setBackupDir( new File( EmmiSettings.getHomeDir().getAbsolutePath() + File.separatorChar + "backup" ).getAbsolutePath() );
		}
	}
}
