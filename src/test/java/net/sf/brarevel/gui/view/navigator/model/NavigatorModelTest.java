/*
 * Checks the navigator's playlist list model and its cell renderer. The model starts with the two
 * default playlists, the first of them dynamic. It gains a row when a PL_SAVED event arrives, even
 * after a listener for an earlier event has thrown. The renderer highlights the row beneath the
 * mouse pointer, found through the list itself, while that row is neither selected nor focused.
 */
package net.sf.brarevel.gui.view.navigator.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JList;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;
import net.sf.brarevel.gui.COLORS;
import net.sf.brarevel.gui.utils.NavigatorListCellRenderer;

import org.junit.jupiter.api.Test;

class NavigatorModelTest {

    @Test
    void rowsFollowTheSavedPlaylists() throws Exception {
        TestSupport.database();
        PlaylistListModel model = new PlaylistListModel();
        // Two rows, from the playlists that a new database starts with.
        assertEquals(2, model.getSize());
        assertTrue(((PlaylistRow) model.getElementAt(0)).isDynamic());

        Playlist pl = PlaylistManager.create("Road Trip");
        // a listener that fails leaves the later events to be delivered
        EventManager.register(EventType.PL_OPEN, e -> { throw new IllegalStateException("listener fault"); });
        // PL_OPEN is fired first so that its failing listener runs before the PL_SAVED event the
        // model waits for.
        EventManager.fire(new PlaylistEvent(EventType.PL_OPEN, this, pl));
        EventManager.fire(new PlaylistEvent(EventType.PL_SAVED, this, pl));
        // The event may be handled on another thread: the loop polls up to 50 times at 100 ms,
        // about five seconds, and then reads row 2 either way.
        for (int i = 0; i < 50 && model.getSize() < 3; i++) {
            Thread.sleep(100);
        }
        // The new playlist is appended after the two defaults, at index 2.
        PlaylistRow row = (PlaylistRow) model.getElementAt(2);
        assertEquals("Road Trip", row.toString());
        assertEquals(pl.getPlayListID(), row.getPlaylistID());
        assertFalse(row.isDynamic());
    }

    @Test
    void aListChangedUnderThePointerShowsAndHighlightsTheRowBeneathIt() {
        // getMousePosition is fixed at (1, 1), inside the first row, so the renderer sees the
        // pointer over that row without a real mouse.
        JList<String> list = new JList<String>() {
            @Override
            public Point getMousePosition() {
                return new Point(1, 1);
            }
        };
        list.setCellRenderer(new NavigatorListCellRenderer());
        list.setListData(new String[] {"Views", "Monitoring"});
        // The row is neither selected nor focused, so the highlight can only come from the pointer
        // being over row 0.
        JLabel label = (JLabel) list.getCellRenderer().getListCellRendererComponent(list, "Views", 0, false, false);
        assertEquals("Views", label.getText());
        assertEquals(COLORS.NAV_MOUSEOVER.createAWTColor(), label.getBackground());
    }
}
