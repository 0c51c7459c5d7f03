/*
 * Provides the dialog for creating a radio stream, when given null, or editing an existing one. It
 * has name, URL, genre and comment fields, with length limits and validators on the first two. A
 * presettings combo box can overwrite all four fields from a RadioType entry. okButtonClicked
 * writes the fields into the Radio, saves it through RadioStreamManager and fires RADIO_CHANGED so
 * other views can refresh.
 */
package net.sf.brarevel.gui.dialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.core.Radio;
import net.sf.brarevel.core.RadioStreamManager;
import net.sf.brarevel.core.enumtypes.GenreType;
import net.sf.brarevel.core.enumtypes.RadioType;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.RadioEvent;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.validator.RadioStationValidator;
import net.sf.brarevel.gui.dialog.validator.TextLimitDocument;
import net.sf.brarevel.gui.dialog.validator.URLValidator;
import net.sf.brarevel.gui.utils.SwingFactory;
import net.sf.brarevel.gui.view.editor.renderer.GenreComboBoxRenderer;
import net.sf.brarevel.io.resource.ResourceBundle;

import org.apache.log4j.Logger;

public class RadioStreamEditor extends BasicDialog {
	private static Logger LOG = Logger.getLogger(RadioStreamEditor.class);
	private Radio radio;
	/**
	 * True when no radio was passed in; decides the window title and gives the name validator an
	 * empty original name.
	 */
	private final boolean creation;
	private final JComboBox presettingsComboBox;
	private final JTextField nameTextField;
	private final JTextField urlTextField;
	private final JTextField commentTextField;
	private final JComboBox genreComboBox;
	
	public RadioStreamEditor(Radio radio) {
		super(GUI.getMainFrame());
		String oldTitle;
		
		this.radio = radio;
		
		if (radio == null) {
			this.radio = new Radio();
			creation = true;
			oldTitle = "";
		} else {
			this.radio = radio;
			creation = false;
			oldTitle = radio.getName();
		}
		
		if (creation) {
			setTitle(ResourceBundle.get("0284"));
		} else {
			setTitle(ResourceBundle.get("0285"));
		}
		setMaximumSize(new Dimension(800, 600));
		setMinimumSize(new Dimension(400, 300));

		// Row gaps group each label with its field: 0 between a label and its field, larger gaps
		// between groups.
		contentPanel.setLayout(new MigLayout("", "[grow]", "20[]0[]30[]0[]2[]0[]2[]0[]2[]0[]10"));
		{
			JLabel label;
			// Presettings
			{
				label = SwingFactory.createLabel(ResourceBundle.get("0286"));
				contentPanel.add(label, "growx,wrap");
				
				presettingsComboBox = SwingFactory.createComboBox();
				contentPanel.add(presettingsComboBox, "wrap,width 120px::");
				// Loaded before the listener is attached, so filling the model does not call fill.
				loadPresettings();
				presettingsComboBox.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The first entry is an empty string, so picking it matches no RadioType
						// and leaves the fields untouched.
						if (presettingsComboBox.getSelectedItem() instanceof RadioType) {
							fill((RadioType)presettingsComboBox.getSelectedItem());
						}
					}
				});
			}
			// Name
			{
				label = SwingFactory.createLabel(ResourceBundle.get("0283"));
				contentPanel.add(label, "growx,wrap");
				// Each field gets a TextLimitDocument capping its length: 50 characters for the
				// name, 10000 for the URL, 200 for the comment.
				nameTextField = createTextField(50);
				nameTextField.setInputVerifier(new RadioStationValidator(this, okButton, nameTextField, oldTitle));
				contentPanel.add(nameTextField, "growx,wrap");
			}
			// URL
			{
				label = SwingFactory.createLabel("URL");
				contentPanel.add(label, "growx,wrap");
				urlTextField = createTextField(10000);
				urlTextField.setInputVerifier(new URLValidator(this, okButton, urlTextField));
				contentPanel.add(urlTextField, "grow,wrap");
			}
			// Genre
			{
				label = SwingFactory.createLabel(ResourceBundle.get("0015"));
				contentPanel.add(label, "growx,wrap");
				genreComboBox = SwingFactory.createComboBox();
				genreComboBox.setRenderer(GenreComboBoxRenderer.getInstance());
				contentPanel.add(genreComboBox, "wrap");
				loadGenres();
			}
			// Comment
			{
				label = SwingFactory.createLabel(ResourceBundle.get("0018"));
				contentPanel.add(label, "growx,wrap");
				commentTextField = createTextField(200);
				contentPanel.add(commentTextField, "growx,wrap");
			}
		}
		// Uses the constructor argument, not the field, so a new radio (null argument) leaves
		// every field empty.
		fill(radio);
		
		getRootPane().setDefaultButton(okButton);
		pack();
	}
	
	@Override
	protected void okButtonClicked() {
		try {
			radio.setName(nameTextField.getText().trim());
			radio.setURL(urlTextField.getText().trim());
			// The empty first genre entry is not a GenreType and is stored as GenreType.UNKNOWN.
			if (genreComboBox.getSelectedItem() instanceof GenreType) {
				radio.setGenre((GenreType)genreComboBox.getSelectedItem());
			} else {
				radio.setGenre(GenreType.UNKNOWN);
			}
			radio.setComment(commentTextField.getText().trim());
			
			// The returned instance replaces the field, so the event carries the saved radio.
			radio = RadioStreamManager.saveRadio(radio); 
			EventManager.fire(new RadioEvent(EventType.RADIO_CHANGED, this, radio));
		} catch (Exception e) {
			GUI.showErrorMessage(this, e.getMessage());
			return;
		}
		setVisible(false);
		dispose();
	}
	
	/**
	 * A null radio is ignored, leaving the fields as they are.
	 */
	private void fill(Radio radio) {
		if (radio != null) {
			nameTextField.setText(radio.getName());
			urlTextField.setText(radio.getURL());
			genreComboBox.setSelectedItem(radio.getGenre());
			commentTextField.setText(radio.getComment());
		}
	}
	
	private void fill(RadioType type) {
		nameTextField.setText(type.getName());
		urlTextField.setText(type.getUrl());
		genreComboBox.setSelectedItem(type.getGenre());
		commentTextField.setText(type.getComment());
	}
	
	private JTextField createTextField(int textLimit) {
		JTextField textField = SwingFactory.createTextField();
		textField.setDocument(new TextLimitDocument(textLimit));
		
		return textField;
	}
	
	private void loadGenres() {
		DefaultComboBoxModel model = (DefaultComboBoxModel)genreComboBox.getModel();
		// The leading empty string lets the combo show no genre; okButtonClicked maps it to
		// UNKNOWN.
		model.addElement("");
		for (GenreType gt : GenreType.getAllGenre()) {
			model.addElement(gt);
		}
	}

	private void loadPresettings() {
		DefaultComboBoxModel model = (DefaultComboBoxModel)presettingsComboBox.getModel();
		model.addElement("");
		for (RadioType type : RadioType.values()) {
			model.addElement(type);
		}
	}
}
