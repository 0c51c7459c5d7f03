/*
 * Lets the user pick ID3 version 2.3 or 2.4 with two radio buttons in one ButtonGroup, preselected
 * from the stored flag, with a label below them. saveSettings stores true only when the 2.4 button
 * is selected.
 */
package net.sf.brarevel.gui.dialog.settings.tagging;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;

public class ID3VersionSettingsPanel extends AbstractSettingsPanel {

	private final JRadioButton	id323RadioButton, id324RadioButton;

	public ID3VersionSettingsPanel() {

		setLayout( new MigLayout( "", "[]", "[]0[]2[]" ) );
		setBorder( SwingFactory.createTitledBorder( ResourceBundle.get( "0235" ) ) );

		// The group keeps exactly one button selected once either is set, so 2.3 selected is the
		// same as 2.4 not selected.
		ButtonGroup bg = new ButtonGroup();
		id323RadioButton = SwingFactory.createRadioButton( "ID3 Version 2.3" );
		id324RadioButton = SwingFactory.createRadioButton( "ID3 Version 2.4" );

		bg.add( id323RadioButton );
		bg.add( id324RadioButton );

		if ( EmmiSettings.getConfig().isID3v24() ) {
			id324RadioButton.setSelected( true );
		} else {
			id323RadioButton.setSelected( true );
		}

		add( id323RadioButton, "wrap" );
		add( id324RadioButton, "wrap" );
		add( SwingFactory.createLabel( ResourceBundle.get( "0240" ) ) );
	}

	@Override
	public void saveSettings() {

		// Only the 2.4 button is read; false here means the 2.3 button is the one selected.
		EmmiSettings.getConfig().setID3v24( id324RadioButton.isSelected() );
	}
}
