/*
 * Asks the user for one line of text. The static showDialog builds the dialog, opens it through
 * GUI.openDialog and returns the trimmed text, or null when the user cancels or enters only
 * whitespace. An optional validator is attached to the field.
 */
package net.sf.brarevel.gui.dialog;

import javax.swing.JLabel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;
import net.sf.brarevel.gui.GUI;
import net.sf.brarevel.gui.dialog.validator.AbstractValidator;
import net.sf.brarevel.gui.utils.SwingFactory;

public class TextInputDialog extends BasicDialog {
	private final JLabel infoLabel;
	private final JTextField textField;
	private String result;

	/**
	 * Create the dialog.
	 */
	private TextInputDialog(String message, String info, String defaultValue, AbstractValidator validator) {
		super(GUI.getMainFrame());
		this.infoLabel = SwingFactory.createLabel();
		this.textField = SwingFactory.createTextField();
		this.result = null;

		{
			setTitle(message);
			contentPanel.setLayout(new MigLayout("", "[grow]", "15[]4[]15"));

			contentPanel.add(infoLabel, "growx,wrap");
			{
				contentPanel.add(textField, "growx");
				// The validator is given the dialog, the OK button and the field before it is
				// installed as the field's verifier.
				if (validator != null) {
					validator.init(this, okButton, textField);
					textField.setInputVerifier(validator);
				}
			}
		}

		if (defaultValue != null) {
			textField.setText(defaultValue);
		}

		// Null or empty info leaves the label without text.
		if (info != null && info.length() > 0) {
			infoLabel.setText(info);
		}
		pack();
	}
	
	@Override
	protected void okButtonClicked() {
		String text = textField.getText().trim();
		// Blank or whitespace-only input is reported as null, the same result as Cancel.
		if (text.length() == 0) {
			result = null;
		} else {
			result = text;
		}
		setVisible(false);
		dispose();
	}

	@Override
	protected void cancelButtonClicked() {
		result = null;
		setVisible(false);
		dispose();
	}

	public static String showDialog(String message, String info, String defaultValue,
			AbstractValidator validator) {
		TextInputDialog dialog = new TextInputDialog(message, info, defaultValue, validator);

		GUI.openDialog(dialog);

		// Read after GUI.openDialog returns; it holds whatever okButtonClicked or
		// cancelButtonClicked last stored.
		return dialog.result;
	}
}
