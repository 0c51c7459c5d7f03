/*
 * Edits the Flickr tag list kept in the config. Tags load into a list model shown across the full
 * first row. The text field and "+" button below it append the trimmed entry unless the model
 * already holds it. Typing the delete key removes the selected tag, and saveSettings copies every
 * model entry, in order, back to the config.
 */
package net.sf.brarevel.gui.dialog.settings.internet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.gui.dialog.settings.AbstractSettingsPanel;
import net.sf.brarevel.gui.utils.SwingFactory;

public class FlickrTagsSettingsPanel extends AbstractSettingsPanel {

	private final JList< String >	flickrTagList;
	private final JTextField		flickrTagText;

	public FlickrTagsSettingsPanel() {

		// Two columns, the text field in the first and the button in the second; the list row is
		// at least and preferably 60 pixels high.
		setLayout( new MigLayout( "", "[200::][]", "[60:60:][]" ) );
		setBorder( SwingFactory.createTitledBorder( "Flickr Tags" ) );

		/* list */
		DefaultListModel< String > model = new DefaultListModel< String >();
		for ( String tag : EmmiSettings.getConfig().getFlickrTagList() ) {
			model.addElement( tag );
		}

		flickrTagList = SwingFactory.createList( model );
		flickrTagList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		flickrTagList.addKeyListener( new KeyAdapter() {

			@Override
			public void keyTyped( KeyEvent event ) {

				if ( event.getKeyChar() == KeyEvent.VK_DELETE ) {
					// Single selection mode means at most one index comes back here.
					int index = flickrTagList.getSelectedIndex();

					// With no selection the index is -1 and nothing is removed.
					if ( index != - 1 ) {
						model.remove( index );
					}
				}
			}
		} );
		add( new JScrollPane( flickrTagList ), "growx,wrap,span" );

		/* text field */
		flickrTagText = SwingFactory.createTextField();
		add( flickrTagText, "growx" );

		/* button */
		JButton addFolderButton = SwingFactory.createButton( "+" );
		addFolderButton.addActionListener( new ActionListener() {

			public void actionPerformed( ActionEvent event ) {

				// Trimming means "  rock " and "rock" are treated as the same tag.
				String tag = flickrTagText.getText().trim();
				// Duplicates are rejected by exact string equality, so tags differing only in case
				// are both kept.
				if ( ! model.contains( tag ) ) {
					model.addElement( tag );
				}
			}
		} );
		add( addFolderButton, "" );
	}

	@Override
	public void saveSettings() {

		List< String > tagList = new ArrayList< String >();
		// The cast relies on the list having been created with a DefaultListModel in the
		// constructor.
		@SuppressWarnings ( "unchecked" )
		DefaultListModel< String > model = (DefaultListModel< String >) flickrTagList.getModel();

		Enumeration< ? > enumeration = model.elements();
		while ( enumeration.hasMoreElements() ) {
			String tag = enumeration.nextElement().toString();
			tagList.add( tag );
		}
		// Tags are saved in model order; an emptied list stores an empty list.
		EmmiSettings.getConfig().setFlickrTagList( tagList );
	}
}
