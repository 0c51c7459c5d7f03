/*
 * Lets the user choose the language setting from a fixed list held in the nested
 * SupportedLanguages enum. The combo box shows each constant's label. The selected index maps
 * straight back to the constant in declaration order, and that constant's name is stored as the
 * language code in the config.
 */
package net.sf.brarevel.gui.dialog.settings.general;

import javax.swing.JComboBox;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;

public class LanguageSettingsPanel extends AbstractSettingsPanel {

	private final JComboBox< String >	languageComboBox;

	public LanguageSettingsPanel() {

		setLayout( new MigLayout( "", "[150:150:150]", "[]" ) );
		setBorder( SwingFactory.createTitledBorder( ResourceBundle.get( "0019" ) ) );

		languageComboBox = SwingFactory.createComboBox( SupportedLanguages.toArray() );
		// indexOf returns -1 for a stored code that matches no constant, which leaves the combo
		// box with no selection.
		languageComboBox.setSelectedIndex( SupportedLanguages.indexOf( EmmiSettings.getConfig().getLanguage() ) );
		add( languageComboBox, "growx" );
	}

	@Override
	public void saveSettings() {

		int index = languageComboBox.getSelectedIndex();
		// Nothing is saved while no entry is selected, so an unmatched stored code is kept as it
		// was.
		if ( index < 0 ) {
			return;
		}
		// Combo order equals enum declaration order, so index 1 maps to en and stores "en".
		EmmiSettings.getConfig().setLanguage( SupportedLanguages.values()[ index ].toString() );
	}

	/**
	 * Constant names are the stored codes; labels are only what the combo box displays.
	 */
	private enum SupportedLanguages {
		de( "German" ),
		en( "English" ),;

		private String	label;

		private SupportedLanguages( String label ) {

			this.label = label;
		}

		public String getLabel() {

			return this.label;
		}

		public static String[] toArray() {

			String[] array = new String[ SupportedLanguages.values().length ];

			for ( int i = 0; i < SupportedLanguages.values().length; i++ ) {
				array[ i ] = SupportedLanguages.values()[ i ].getLabel();
			}

			return array;
		}

		public static int indexOf( String language ) {

			for ( int i = 0; i < SupportedLanguages.values().length; i++ ) {
				if ( SupportedLanguages.values()[ i ].toString().equals( language ) ) {
					return i;
				}
			}

			return -1;
		}
	}
}
