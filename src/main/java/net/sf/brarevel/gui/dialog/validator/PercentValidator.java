/*
 * Converts between a volume factor and signed whole-percent text. Its validate hook always returns
 * null, so verify always passes and re-enables the bound button.
 */
package net.sf.brarevel.gui.dialog.validator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;

import net.sf.brarevel.io.resource.ResourceBundle;

public class PercentValidator extends AbstractValidator {
	
	private final int min = 0;
	private final int max = 0;

	public PercentValidator(JFrame parent, JButton button, JComponent component) {
		super(parent, button, component);
	}

	@SuppressWarnings("unused")
	public String isValid(String text) {
        // Empty input
		if (text.length() == 0 || "(*)".equals(text)) {
			return null;
		// Wrong input
        } else if(text.length() != 0 && !text.matches("[+-]{0,1}[0-9]{1,3}")) {
    		return ResourceBundle.get("0135");
    	}
    
        text = text.replaceFirst("[+]", "");
        int num = Integer.parseInt(text);
        if (num >= min && num <= max) {
            return null;
        } 
        return ResourceBundle.get("0135");
	}

	/**
	 * Positive values get an explicit plus sign. The cast truncates toward zero, so 0.259 gives
	 * "+25" and -0.5 gives "-50".
	 */
	public static String createText(float volume) {
		if (volume > 0) {
			return "+"+((int)(volume*100));
		} else {
			return (""+((int)(volume*100)));
		}
	}

	/**
	 * Reverses createText: "+25" becomes 0.25, and text that does not parse as an integer gives 0.
	 */
	public static float createFloat(String text) {
		if (text == null || text.length() == 0) {
			return 0;
		}
		
        text = text.replaceFirst("[+]", "");
		float value = 0;
		try {
			value = Integer.parseInt(text)/(float)100;
		} catch (Exception e) {
		}
		return value;
	}

	@Override
	protected String validate(JComponent c) {
		return null;
	}

}
