/*
 * Checks that a text field's content parses as a java.net.URL. It returns null on success, or a
 * localized message that includes the parser's error text.
 */
package net.sf.brarevel.gui.dialog.validator;

import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import net.sf.brarevel.io.resource.ResourceBundle;

public class URLValidator extends AbstractValidator {

    public URLValidator() {
    }

    public URLValidator(JFrame parent, JButton ok, JComponent source) {
        super(parent, ok, source);
    }

    public URLValidator(JDialog parent, JButton ok, JComponent source) {
        super(parent, ok, source);
    }

    @Override
    protected String validate(JComponent source) {
        return validate(((JTextField) source).getText());
    }

    /**
     * Static so it can be used without a component. Null becomes the empty string, which new URL
     * rejects for lacking a protocol, so null or blank input always yields a message.
     */
    public static String validate(String text) {
        text = text == null ? "" : text.trim();
        try {
            new URL(text);
            return null;
        } catch (MalformedURLException e) {
            return ResourceBundle.get("0288", e.getMessage());
        }

    }
}
