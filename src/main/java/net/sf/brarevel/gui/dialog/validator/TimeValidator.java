/*
 * Converts between a duration in seconds and "mmm:ss" text, and checks that a text field holds
 * such a time no greater than a maximum. The static helpers can be used on their own. validate
 * returns null when the input is acceptable and a localized message otherwise.
 */
package net.sf.brarevel.gui.dialog.validator;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;

import net.sf.brarevel.io.resource.ResourceBundle;
import net.sf.brarevel.util.EmmiFormatter;

public class TimeValidator extends AbstractValidator {

    /**
     * Inclusive upper bound in seconds; only totals strictly above it are rejected.
     */
    private final long maxtime;

    public TimeValidator(long maxtime, JFrame parent, JButton ok, JComponent source) {
        super(parent, ok, source);
        this.maxtime = maxtime;
    }

    /**
     * Minutes and seconds are zero-padded, e.g. 125 becomes "002:05".
     */
    public static String createText(long time) {
        String min = EmmiFormatter.fillLeft("" + (time / 60), 3, '0');
        String sec = EmmiFormatter.fillLeft("" + (time % 60), 2, '0');
        return min + ":" + sec;
    }

    /**
     * Inverse of createText, e.g. "002:05" gives 2*60+5 = 125. Null, blank or unparsable text
     * gives 0. Text without a colon also gives 0, because indexOf returns -1 and substring(0, -1)
     * throws. Only emptiness is checked after trimming, so a leading space makes parsing fail and
     * also yields 0.
     */
    public static long createLong(String text) {
        if (text == null || text.trim().length() == 0) {
            return 0;
        }
        try {
            int index = text.indexOf(':');
            long min = Long.parseLong(text.substring(0, index));
            long sec = Long.parseLong(text.substring(index + 1));
            return (min * 60) + sec;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected String validate(JComponent source) {
        String text = ((JTextField) source).getText();
        text = text == null ? "" : text.trim();
        // Empty text and the literal "(*)" are accepted without a format check.
        if (text.length() == 0 || "(*)".equals(text)) {
            return null;
        }
        if (text.length() != 0) {
            // The whole text must be one to three minute digits and seconds 00 to 59, so "10:75"
            // and "1000:00" are rejected.
            if (text.matches("[0-9]{1,3}:[012345]{1}[0-9]{1}")) {
                int index = text.indexOf(':');
                long min = Long.parseLong(text.substring(0, index));
                long sec = Long.parseLong(text.substring(index + 1));
                long time = (min * 60) + sec;
                // With maxtime 600, "10:01" totals 601 and is rejected, while "10:00" passes.
                if (time > maxtime) {
                    return ResourceBundle.get("0136");
                }
            } else {
                return ResourceBundle.get("0136");
            }
        }
        return null;
    }
}
