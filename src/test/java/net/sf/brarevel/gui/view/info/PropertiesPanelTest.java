/*
 * Checks that pressing Delete in the properties table removes only the selected row, and that a
 * second press straight after removes nothing more.
 */
package net.sf.brarevel.gui.view.info;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import net.sf.brarevel.TestSupport;

import org.junit.jupiter.api.Test;

/** The properties tab; its table takes drag and drop, so it needs a display (xvfb-run in .ci/run). */
class PropertiesPanelTest {

    private static void pressDelete(PropertiesPanel panel) {
        // Calls each key listener directly instead of dispatching the event, so no keyboard focus
        // is needed.
        KeyEvent delete = new KeyEvent(panel.table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : panel.table.getKeyListeners()) {
            listener.keyPressed(delete);
        }
    }

    @Test
    void deleteRemovesTheSelectedRowOnce() throws Exception {
        System.setProperty("java.awt.headless", "false");
        TestSupport.home();
        PropertiesPanel panel = new PropertiesPanel();
        int last = panel.table.getRowCount() - 1;
        panel.table.setRowSelectionInterval(last, last);

        pressDelete(panel);
        pressDelete(panel);
        // The row count before was last plus one, so two presses must leave exactly one row fewer.
        assertEquals(last, panel.table.getRowCount());
        assertEquals(-1, panel.table.getSelectedRow());
    }
}
