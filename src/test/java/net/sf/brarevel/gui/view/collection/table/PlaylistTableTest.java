/*
 * Drives the rating column editor of a playlist table holding one stored media item and checks the
 * database: stopping the editor without a choice must leave the item unchanged, while a click
 * inside the editor must store a rating straight away.
 */
package net.sf.brarevel.gui.view.collection.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.Playlist;
import net.sf.brarevel.core.enumtypes.ColumnType;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.image.IconProvider;

import org.junit.jupiter.api.Test;

/** The playlist table takes drag and drop, so it needs a display (xvfb-run in .ci/run). */
class PlaylistTableTest {

    @Test
    void ratingColumnEditorStoresOnlyAChosenRating() throws Exception {
        // Must be set before the first Swing component is built, since the table needs a real
        // display.
        System.setProperty("java.awt.headless", "false");
        TestSupport.database();
        IconProvider.loadImageResources();
        Media rated = TestSupport.addMedia("rated.mp3", "Rated", "Rated", "Rated");
        Playlist pl = new Playlist("Rated");
        pl.addMedia(Arrays.asList(rated));
        PlaylistTable table = new PlaylistTable(pl);
        int column = table.getColumnModel().getColumnIndex(ColumnType.RATING);

        // the editor left without a choice changes nothing
        table.editCellAt(0, column);
        table.getCellEditor().stopCellEditing();
        assertFalse(MediaDBFinder.readMedia(rated.getMediaID()).isUnsynchronized());

        table.editCellAt(0, column);
        Component field = table.getEditorComponent();
        // Clicks once at x 1000, y 5; no stopCellEditing follows, so the click alone must write
        // the rating, expected here to be 10.
        field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_CLICKED, 0, 0, 1000, 5, 1, false));
        assertEquals(10, MediaDBFinder.readMedia(rated.getMediaID()).getRating());
    }
}
