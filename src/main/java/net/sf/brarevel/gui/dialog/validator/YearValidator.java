/*
 * Converts between a year number and text, and checks that a field holds a four-digit year
 * starting with 1 or 2. Empty text and the literal "(*)" pass.
 */
package net.sf.brarevel.gui.dialog.validator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;

import net.sf.brarevel.io.resource.ResourceBundle;

public class YearValidator extends AbstractValidator {

    public YearValidator(JFrame parent, JButton ok, JComponent source) {
        super(parent, ok, source);
    }

    /**
     * Zero and negative years, such as the -1 from createInteger, map to empty text.
     */
    public static String createText(int year) {
        return (year > 0) ? "" + year : "";
    }

    /**
     * Null or blank text gives -1, as does anything Integer.parseInt rejects. Since the text is
     * not trimmed before parsing, " 1999" also gives -1.
     */
    public static int createInteger(String text) {
        if (text == null || text.trim().length() == 0) {
            return -1;
        }
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected String validate(JComponent source) {
        String text = ((JTextField) source).getText();
        text = text == null ? "" : text.trim();
        if ("(*)".equals(text)) {
            return null;
        }
        if (text.length() != 0) {
            // "1999" and "2024" pass; "999", "3000" and "19999" fail.
            if (!text.matches("[12]{1}[0-9]{3}")) {
                return ResourceBundle.get("0123");
            }
        }
        return null;
    }
}
