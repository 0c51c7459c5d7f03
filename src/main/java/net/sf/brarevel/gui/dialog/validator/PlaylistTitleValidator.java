/*
 * Accepts a playlist title that either matches the old title or is 1 to 30 letters, digits, spaces
 * or German umlauts and not already in the media database.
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

public class PlaylistTitleValidator extends AbstractValidator {

	private final String oldTitle;
	
	public PlaylistTitleValidator() {
		oldTitle = null;
	}
	
	public PlaylistTitleValidator(JFrame parent, JButton button, JComponent component, String oldTitle) {
		super(parent, button, component);
		this.oldTitle = oldTitle;
	}
	
	public PlaylistTitleValidator(JDialog parent, JButton button, JComponent component, String oldTitle) {
		super(parent, button, component);
		this.oldTitle = oldTitle;
	}

	@Override
	protected String validate(JComponent component) {
		return validate(((JTextField)component).getText(),oldTitle);
	}
	
	public static String validate(String title, String oldTitle) {
		title = (title == null ? "" : title.trim());
		
		// This check comes before the pattern, so keeping the current title, or changing only its
		// case, passes even if the title would not match the pattern.
		if (oldTitle != null && oldTitle.equalsIgnoreCase(title)) {
			return null;
		}
		
		if(!title.matches("[äüöÄÜÖ a-zA-Z0-9]{1,30}")) {
    		return ResourceBundle.get("0040");
    	} 

    	try {
			// A database failure is reported as the validation message, which blocks the field
			// like any other error.
			if (MediaDBFinder.containsPlaylist(title)) {
				return ResourceBundle.get("0041", title);
			} else {
				return null;
			}
		} catch (MediaDBException e) {
			return "Database Error: "+e.getMessage();
		}
	}
}
