package net.sf.brarevel.gui.view.navigator.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.PlaylistManager;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.PlaylistEvent;

import org.junit.jupiter.api.Test;

class NavigatorModelTest {

    @Test
    void rowsFollowTheSavedPlaylists() throws Exception {
        TestSupport.database();
        PlaylistListModel model = new PlaylistListModel();
        assertEquals(2, model.getSize());
        assertTrue(((PlaylistRow) model.getElementAt(0)).isDynamic());

        Playlist pl = PlaylistManager.create("Road Trip");
        EventManager.fire(new PlaylistEvent(EventType.PL_SAVED, this, pl));
        for (int i = 0; i < 50 && model.getSize() < 3; i++) {
            Thread.sleep(100);
        }
        PlaylistRow row = (PlaylistRow) model.getElementAt(2);
        assertEquals("Road Trip", row.toString());
        assertEquals(pl.getPlayListID(), row.getPlaylistID());
        assertFalse(row.isDynamic());
    }
}
