/*
 * Limits a text document to maxSize characters. An insert is accepted only when the resulting
 * length fits and the inserted text ends with a digit; rejected inserts are dropped without
 * notice.
 */
package net.sf.brarevel.gui.dialog.validator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

@SuppressWarnings("serial")
public class NumericTextDocument extends PlainDocument {
	
	int maxSize;

	public NumericTextDocument(int maxSize) {
		this.maxSize = maxSize;
	}
	
	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException{
		if (isNewLengthOk(str))
			super.insertString(offs, str, a);
	}

	protected boolean isNewLengthOk(String str) {
		if (getLength() + str.length() <= maxSize) {
			char myChar = str.charAt(str.length() - 1);
			return Character.isDigit(myChar);
		}
		return false;
	}
}
