/*
 * Search text field that shows a greyed placeholder message while it is empty and unfocused, and
 * clears it again on focus. Every key release copies the current text into the GUI filter, and
 * Enter also fires a REFRESH FilterEvent carrying the trimmed text. The placeholder and real text
 * share the same text property, so the foreground colour is what tells them apart.
 */
package net.sf.brarevel.gui.view.toolbar;

import java.awt.SystemColor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.FilterEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.GUI;

public class SearchField extends JTextField {
    /**
     * Placeholder text; it is empty until setMessage is called.
     */
    private String message = "";

    public SearchField() {
        super();

        setForeground(COLORS.TEXT.createAWTColor());
        setBackground(COLORS.COMPONENT.createAWTColor());

        addFocusListener(new FocusListener() {

            public void focusLost(FocusEvent e) {
                // Whitespace-only input counts as empty and is replaced by the placeholder.
                if (getText().trim().length() == 0) {
                    setForeground(SystemColor.textInactiveText);
                    setText(message);
                }
            }

            public void focusGained(FocusEvent e) {
                // The text is cleared only if its trimmed form equals the placeholder, so a user
                // who typed exactly the placeholder text also loses it on focus.
                if (getText().trim().equals(message)) {
                    setForeground(COLORS.TEXT.createAWTColor());
                    setText("");
                }
            }
        });

        addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent evt) {
            }

            @Override
            public void keyReleased(KeyEvent evt) {
                // Updates the filter on every released key, once Swing has inserted it; Enter also
                // fires a refresh with the trimmed text.
                GUI.setFilterText(getText());
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    FilterEvent event = new FilterEvent(EventType.REFRESH, SearchField.this);
                    event.filterText = getText().trim();
                    EventManager.fire(event);
                }
            }

            @Override
            public void keyPressed(java.awt.event.KeyEvent e) {
            }
        });
    }

    /**
     * @return Returns the message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message The message to set.
     */
    public void setMessage(String message) {
        this.message = message;

        // When the field is focused the placeholder is not shown now; focusLost shows it later if
        // the field is still empty.
        if (hasFocus() == false) {
            setForeground(SystemColor.textInactiveText);
            setText(message);
        }
    }
}
