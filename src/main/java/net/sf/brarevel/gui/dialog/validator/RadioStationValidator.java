/*
 * Accepts a radio station name that is non-empty after trimming and either matches the old name,
 * ignoring case, or is not yet stored in the media database. Unlike playlist titles, no character
 * pattern is enforced.
 */
package net.sf.brarevel.gui.dialog.validator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import net.sf.brarevel.db.MediaDBException;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.io.resource.ResourceBundle;

public class RadioStationValidator extends AbstractValidator {

	private final String oldTitle;
	
	public RadioStationValidator() {
		oldTitle = null;
	}
	
	public RadioStationValidator(JFrame parent, JButton button, JComponent component, String oldTitle) {
		super(parent, button, component);
		this.oldTitle = oldTitle;
	}
	
	public RadioStationValidator(JDialog parent, JButton button, JComponent component, String oldTitle) {
		super(parent, button, component);
		this.oldTitle = oldTitle;
	}

	@Override
	protected String validate(JComponent component) {
		return validate(((JTextField)component).getText(),oldTitle);
	}
	
	public static String validate(String name, String oldTitle) {
		name = (name == null ? "" : name.trim());
		
		// The empty check comes first, so a blank name fails even if the old name was blank.
		if (name.length() == 0) {
			return ResourceBundle.get("0289", ResourceBundle.get("0283"));
		}
		
		if (oldTitle != null && oldTitle.equalsIgnoreCase(name)) {
			return null;
		}
		
    	try {
			if (MediaDBFinder.containsRadio(name)) {
				return ResourceBundle.get("0287", name);
			} else {
				return null;
			}
		} catch (MediaDBException e) {
			return "Database Error: "+e.getMessage();
		}
	}
}
