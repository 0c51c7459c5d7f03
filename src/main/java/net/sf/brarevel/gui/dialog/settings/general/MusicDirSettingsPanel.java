/*
 * Edits the list of music directories held in the config. The list model is filled from the
 * config, and the "+" button appends a chosen existing directory unless its absolute path is
 * already listed. Typing the delete key removes the selected entry. saveSettings copies the
 * model's entries, in order, back into the config. The model is the one piece of state shared by
 * the key listener, the button listener and saveSettings.
 */
package net.sf.brarevel.gui.dialog.settings.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.io.resource.ResourceBundle;

public class MusicDirSettingsPanel extends AbstractSettingsPanel {

	private final JList< String > musicDirList;

	public MusicDirSettingsPanel() {

		setLayout( new MigLayout( "", "[grow,400::]", "[60:60:][]" ) );
		setBorder( SwingFactory.createTitledBorder( ResourceBundle.get( "0231" ) ) );

		/* panel for music dir */
		/* list */
		DefaultListModel< String > model = new DefaultListModel< String >();
		for ( String path : EmmiSettings.getConfig().getMusicDirList() ) {
			model.addElement( path );
		}

		musicDirList = SwingFactory.createList( model );
		// Single selection keeps the delete handler down to one index at a time.
		musicDirList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		musicDirList.addKeyListener( new KeyAdapter() {

			@Override
			public void keyTyped( KeyEvent event ) {

				if ( event.getKeyChar() == KeyEvent.VK_DELETE ) {
					int index = musicDirList.getSelectedIndex();

					// With nothing selected the index is -1 and the key press is ignored.
					if ( index != - 1 ) {
						model.remove( index );
					}
				}
			}
		} );
		add( new JScrollPane( musicDirList ), "growx,wrap" );

		/* button */
		JButton addFolderButton = SwingFactory.createButton( "+" );
		addFolderButton.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent event ) {

				File dir = GUI.openDirectoryDialog();

				if ( dir != null && dir.exists() ) {
					// Duplicates are detected by exact absolute-path string equality against the
					// entries already in the model.
					if ( ! model.contains( dir.getAbsolutePath() ) ) {
						model.addElement( dir.getAbsolutePath() );
					}
				}
			}
		} );
		add( addFolderButton, "" );
	}

	@Override
	public void saveSettings() {

		@SuppressWarnings ( "unchecked" )
		DefaultListModel< String > model = (DefaultListModel< String >) musicDirList.getModel();

		List< String > dirList = new ArrayList< String >();
		Enumeration< ? > enumeration = model.elements();
		// Entries are copied in display order, so the saved list keeps the order the user sees.
		while ( enumeration.hasMoreElements() ) {
			String path = enumeration.nextElement().toString();
			dirList.add( path );
		}
		// An emptied model stores an empty list rather than leaving the old one.
		EmmiSettings.getConfig().setMusicDirList( dirList );
	}
}
