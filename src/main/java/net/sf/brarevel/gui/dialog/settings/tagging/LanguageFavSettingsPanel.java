/*
 * Edits the ordered list of favourite languages. A ReorderableListModel is filled from the config,
 * and a combo box offers every value from LanguageType.getAllLanguages. The "+" button appends the
 * chosen language when it is not already a favourite, and the delete key removes the selected
 * entry. Drag and insert-drop go through DefaultListTransferHandler. saveSettings reads the model
 * in its current order and stores it as the favourites, and list and combo box share one renderer
 * instance.
 */
package net.sf.brarevel.gui.dialog.settings.tagging;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.enumtypes.LanguageType;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.DefaultListTransferHandler;
import net.sf.brarevel.gui.utils.ReorderableListModel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.editor.renderer.LanguageComboBoxRenderer;
import net.sf.brarevel.io.resource.ResourceBundle;

public class LanguageFavSettingsPanel extends AbstractSettingsPanel {

	private final JList< LanguageType >			languageFavList;
	private final JComboBox< LanguageType >		languageComboBox;

	public LanguageFavSettingsPanel() {

		setLayout( new MigLayout( "", "[250::][]", "[80:80:][]" ) );
		// The border uses the same resource key as the language setting panel in the general
		// settings.
		setBorder( SwingFactory.createTitledBorder( ResourceBundle.get( "0019" ) ) );

		/* fav list */
		final ReorderableListModel< LanguageType > languageListModel = new ReorderableListModel< LanguageType >();
		for ( LanguageType languageType : EmmiSettings.getConfig().getLanguageFavorites() ) {
			languageListModel.addElement( languageType );
		}
		languageFavList = SwingFactory.createList( languageListModel );
		languageFavList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// Drag support plus INSERT drop mode places dropped entries between rows rather than
		// replacing them.
		languageFavList.setDragEnabled( true );
		languageFavList.setDropMode( DropMode.INSERT );
		languageFavList.setTransferHandler( new DefaultListTransferHandler() );
		// List cells use the combo box renderer, so favourites display exactly like the choices.
		languageFavList.setCellRenderer( LanguageComboBoxRenderer.getInstance() );
		languageFavList.addKeyListener( new KeyAdapter() {
			@Override
			public void keyTyped( KeyEvent event ) {
				if ( event.getKeyChar() == KeyEvent.VK_DELETE ) {
					int index = languageFavList.getSelectedIndex();
					// With no selection the index is -1 and the key press does nothing.
					if ( index != - 1 ) {
						languageListModel.remove( index );
					}
				}
			}
		} );
		add( new JScrollPane( languageFavList ), "growx,wrap,span" );

		/* language combo box */
		DefaultComboBoxModel< LanguageType > languageComboModel = new DefaultComboBoxModel< LanguageType >();
		// The model is attached empty; DefaultComboBoxModel selects the first element added, so
		// the first language starts selected.
		languageComboBox = SwingFactory.createComboBox( languageComboModel );
		for ( LanguageType languageType : LanguageType.getAllLanguages() ) {
			languageComboModel.addElement( languageType );
		}
		languageComboBox.setRenderer( LanguageComboBoxRenderer.getInstance() );
		add( languageComboBox, "growx" );

		/* button */
		JButton addGenreButton = SwingFactory.createButton( "+" );
		addGenreButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent event ) {
				LanguageType selection = (LanguageType) languageComboBox.getSelectedItem();
				// Null only occurs when the combo box is empty; contains uses equals, so each
				// language is listed at most once.
				if ( selection != null && ! languageListModel.contains( selection ) ) {
					languageListModel.addElement( selection );
				}
			}
		} );
		add( addGenreButton, "" );
	}

	@Override
	public void saveSettings() {

		List< LanguageType > languageList = new ArrayList< LanguageType >();
		@SuppressWarnings ( "unchecked" )
		DefaultListModel< LanguageType > genreListModel = (DefaultListModel< LanguageType >) languageFavList.getModel();
		Enumeration< LanguageType > genreEnum = genreListModel.elements();
		while ( genreEnum.hasMoreElements() ) {
			languageList.add( genreEnum.nextElement() );
		}
		// The list is saved in model order; an emptied list stores no favourites.
		EmmiSettings.getConfig().setLanguageFavorites( languageList );
	}
}
