/*
 * Caps a text document at maxSize characters by refusing any insert that would exceed it. The
 * whole insert is dropped, not truncated, so pasting five characters into a field holding eight of
 * ten adds nothing.
 */
package net.sf.brarevel.gui.dialog.validator;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

@SuppressWarnings("serial")
public class TextLimitDocument extends PlainDocument {
	
	int maxSize;

	public TextLimitDocument(int maxSize) {
		this.maxSize = maxSize;
	}
	
	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException{
		if (isNewLengthOk(str))
			super.insertString(offs, str, a);
	}

	protected boolean isNewLengthOk(String str) {
		if (getLength() + str.length() <= maxSize) {
			return true;
		}
		return false;
	}
}
