/*
 * Edits the ordered list of favourite genres. A ReorderableListModel is filled from the config,
 * and a combo box offers every genre from GenreType.getAllGenre. The "+" button appends the chosen
 * genre when it is not yet a favourite, and the delete key removes the selected one. Dragging is
 * wired through DefaultListTransferHandler with insert drops. saveSettings reads the model in
 * whatever order it holds at that moment, and both widgets draw genres with the same renderer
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
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.DefaultListTransferHandler;
import net.sf.brarevel.gui.utils.ReorderableListModel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.editor.renderer.GenreComboBoxRenderer;
import net.sf.brarevel.io.resource.ResourceBundle;

public class GenreFavSettingsPanel extends AbstractSettingsPanel {

	private final JList< GenreType >			genreFavList;
	private final JComboBox< GenreType >		genreComboBox;

	public GenreFavSettingsPanel() {

		setLayout( new MigLayout( "", "[250::][]", "[80:80:][]" ) );
		setBorder( SwingFactory.createTitledBorder( ResourceBundle.get( "0015" ) ) );

		/* fav list */
		final ReorderableListModel< GenreType > genreListModel = new ReorderableListModel< GenreType >();
		for ( GenreType gt : EmmiSettings.getConfig().getGenreFavorites() ) {
			genreListModel.addElement( gt );
		}
		genreFavList = SwingFactory.createList( genreListModel );
		genreFavList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		// Drag support plus INSERT drop mode places dropped entries between rows instead of onto
		// them.
		genreFavList.setDragEnabled( true );
		genreFavList.setDropMode( DropMode.INSERT );
		genreFavList.setTransferHandler( new DefaultListTransferHandler() );
		// The combo box renderer is reused for list cells, so favourites look the same as the
		// choices they came from.
		genreFavList.setCellRenderer( GenreComboBoxRenderer.getInstance() );
		genreFavList.addKeyListener( new KeyAdapter() {
			@Override
			public void keyTyped( KeyEvent event ) {
				if ( event.getKeyChar() == KeyEvent.VK_DELETE ) {
					int index = genreFavList.getSelectedIndex();
					// With nothing selected the index is -1 and the key press is ignored.
					if ( index != - 1 ) {
						genreListModel.remove( index );
					}
				}
			}
		} );
		add( new JScrollPane( genreFavList ), "growx,wrap,span" );

		/* genre combo box */
		DefaultComboBoxModel< GenreType > genreComboModel = new DefaultComboBoxModel< GenreType >();
		// The model is attached before it is filled; DefaultComboBoxModel selects the first
		// element added, so the first genre starts selected.
		genreComboBox = SwingFactory.createComboBox( genreComboModel );
		for ( GenreType gt : GenreType.getAllGenre() ) {
			genreComboModel.addElement( gt );
		}
		genreComboBox.setRenderer( GenreComboBoxRenderer.getInstance() );
		add( genreComboBox, "growx" );

		/* button */
		JButton addGenreButton = SwingFactory.createButton( "+" );
		addGenreButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent event ) {
				GenreType selection = (GenreType) genreComboBox.getSelectedItem();
				// Null is possible only when the combo box has no items; contains uses equals, so
				// each genre can appear at most once in the favourites.
				if ( selection != null && ! genreListModel.contains( selection ) ) {
					genreListModel.addElement( selection );
				}
			}
		} );
		add( addGenreButton, "" );
	}

	@Override
	public void saveSettings() {

		List< GenreType > genreList = new ArrayList< GenreType >();
		@SuppressWarnings ( "unchecked" )
		DefaultListModel< GenreType > genreListModel = (DefaultListModel< GenreType >) genreFavList.getModel();
		Enumeration< GenreType > genreEnum = genreListModel.elements();
		while ( genreEnum.hasMoreElements() ) {
			genreList.add( genreEnum.nextElement() );
		}
		// An emptied list stores an empty favourites list.
		EmmiSettings.getConfig().setGenreFavorites( genreList );
	}
}
