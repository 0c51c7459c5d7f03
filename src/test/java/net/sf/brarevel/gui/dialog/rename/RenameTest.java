/*
 * Checks renaming files by a pattern, from the preview in the dialog's table model, through
 * RenameWorker, to the path stored in the database. In the pattern {3} takes the artist and {4}
 * the title, and spaces become underscores: "Band", "Second Song" gives "Band_-_Second_Song.mp3".
 * The worker's result counts the files it could not rename here: 0 when all were renamed, and 1
 * when the new name is already taken.
 */
package net.sf.brarevel.gui.dialog.rename;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.gui.worker.RenameWorker;
import net.sf.brarevel.io.MediaWriterException;

import org.junit.jupiter.api.Test;

class RenameTest {

    /**
     * Starts the worker and blocks on get until its result is ready.
     */
    private static int run(RenameWorker worker) throws Exception {
        worker.execute();
        return worker.get();
    }

    @Test
    void filesAreRenamedByThePatternOfThePreview() throws Exception {
        TestSupport.database();
        EmmiSettings.getConfig().setUseEmbeddedMediaPlayer(false);
        Media first = TestSupport.addMedia("rename/a.mp3", "Band", "Album", "First Song");
        Media second = TestSupport.addMedia("rename/b.mp3", "Band", "Album", "Second Song");
        List<Media> mediaList = Arrays.asList(first, second);
        FileRenametTableModel model = new FileRenametTableModel(
                Arrays.asList(new RenameElement(first), new RenameElement(second)));
        for (RenameElement element : model.getElementList()) {
            // createPreview returns true when the pattern could be applied; its true flag is the
            // same one the worker gets below.
            assertTrue(element.createPreview("{3} - {4}", true));
        }
        // Three columns, the third holding the RenameElement whose preview is shown.
        assertEquals(3, model.getColumnCount());
        assertEquals("Band_-_Second_Song.mp3", ((RenameElement) model.getValueAt(1, 2)).getPreview());

        assertEquals(0, run(new RenameWorker(mediaList, "{3} - {4}", true)));
        File renamed = new File(new File(first.getFileName()).getParentFile(), "Band_-_First_Song.mp3");
        assertTrue(renamed.isFile());
        assertEquals(renamed.getAbsolutePath(), MediaDBFinder.readMedia(first.getMediaID()).getFileName());
        // a name that another file holds is refused, and so is a pattern with an open brace
        Media twin = TestSupport.addMedia("rename/d.mp3", "Band", "Album", "First Song");
        assertEquals(1, run(new RenameWorker(Arrays.asList(twin), "{3} - {4}", true)));
        // The twin keeps its old name because "Band_-_First_Song.mp3" is already taken by the file
        // renamed above.
        assertTrue(new File(twin.getFileName()).isFile());
        assertFalse(new RenameElement(twin).createPreview("{3", true));

        Media untitled = TestSupport.addMedia("rename/c.mp3", "Band", "Album", "");
        // The constructor checks the pattern's fields before any run: an empty title for {4} makes
        // it throw at once, with a message that names the field.
        MediaWriterException e = assertThrows(MediaWriterException.class,
                () -> new RenameWorker(Arrays.asList(untitled), "{4}", false));
        assertTrue(e.getMessage().contains("Title"), e.getMessage());
    }
}
