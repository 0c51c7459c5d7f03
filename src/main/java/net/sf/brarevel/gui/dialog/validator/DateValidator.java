/*
 * Checks and converts dates written as text in one of four fixed ten-character patterns, and
 * formats dates back for display. Parsing tries the patterns in array order and keeps the first
 * that succeeds. Text in dd.MM.yyyy form, for example, fails the first pattern and is read by the
 * second.
 */
package net.sf.brarevel.gui.dialog.validator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTextField;

import net.sf.brarevel.io.resource.ResourceBundle;

public class DateValidator extends AbstractValidator {
	
	public static final String[] pattern = {"yyyy-MM-dd","dd.MM.yyyy","yyyy.MM.dd","dd-MM-yyyy"};

	public DateValidator(JFrame parent, JButton button, JComponent component) {
		super(parent, button, component);
	}
	
	public static String createText(Date date) {
		if (date == null) {
			return "";
		} else if (Locale.getDefault().equals(Locale.GERMAN) || Locale.getDefault().equals(Locale.GERMANY)) {
			return new SimpleDateFormat(pattern[1]).format(date);
		} else {
			return new SimpleDateFormat(pattern[0]).format(date);
		}
	}
	
	public static Date createDate(String text) {
		Date date = null;
		// Every pattern yields exactly ten characters, so other lengths are rejected before any
		// parsing.
		if (text == null || text.length() != 10) {
			return date;
		}
		
		// SimpleDateFormat is lenient by default; leniency is switched off so values like month 13
		// fail rather than roll over.
		SimpleDateFormat temp = new SimpleDateFormat();
		temp.setLenient(false);
		for (String p : pattern) {
			temp.applyPattern(p);
			try {
				date = temp.parse(text);
				break;
			} catch (ParseException e) {
				continue;
			}
		}
		return date;
	}

	@Override
	protected String validate(JComponent component) {
		String text = ((JTextField)component).getText();
		text = (text == null ? "" : text.trim());
		Date date = null;

		// Blank text and the literal (*) count as valid and produce no message.
		if (text == null || text.length() == 0 || "(*)".equals(text)) {
			return null;
		} else if (text.length() != 10) {
			return ResourceBundle.get("0124");
		}
		
		// Uses the same non-lenient loop as createDate, so trimmed text accepted here also
		// converts there.
		SimpleDateFormat temp = new SimpleDateFormat();
		temp.setLenient(false);
		for (String p : pattern) {
			temp.applyPattern(p);
			try {
				date = temp.parse(text);
				break;
			} catch (ParseException e) {
				continue;
			}
		}
		
		if (date == null) {
			return ResourceBundle.get("0124");
		}
		
		return null;
	}

}
