/*
 * Runs one FileHunter scan over the shared temporary music folder, then moves one file and deletes
 * another and scans again, checking how the database follows. A new file is stored, a moved file
 * keeps its media ID under its new path, and a deleted file keeps its row and gets a monitoring
 * entry. Both runs share the same hunter, and the second run's counts show only that run's
 * changes, since the new-media count is back to 0. The database from TestSupport must exist before
 * any audio file is written.
 */
package net.sf.brarevel.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.Media;
import net.sf.brarevel.core.enumtypes.MonitoringType;
import net.sf.brarevel.db.MediaDBFinder;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;
import net.sf.brarevel.event.objects.MediaAgentEvent;

import org.junit.jupiter.api.Test;

class MediaAgentTest {

    @Test
    void scanFindsNewMovedAndDeletedFiles() throws Exception {
        // The database comes first because it also creates the temporary home and the music folder
        // that the audio files are written into.
        TestSupport.database();
        File first = TestSupport.audioFile("first.mp3", "Agent", "Agent Album", "First");
        // A path in a subfolder, so both files are found only if the scan goes below the music
        // folder itself.
        File second = TestSupport.audioFile("sub/second.mp3", "Agent", "Agent Album", "Second");
        FileHunter hunter = new FileHunter();
        hunter.run();
        assertEquals(2, hunter.getNewMediaCount());
        assertEquals(0, hunter.getErrorCount());
        Media media = MediaDBFinder.readMedia(first);
        assertEquals("First", media.getTitle());
        assertEquals("Second", MediaDBFinder.readMedia(second).getTitle());

        // Capacity one is enough for the single move; poll below waits up to five seconds, so the
        // event may be delivered from another thread.
        BlockingQueue<MediaAgentEvent> moved = new ArrayBlockingQueue<MediaAgentEvent>(1);
        EventManager.register(EventType.AGENT_MOVED_FILE, e -> moved.add((MediaAgentEvent) e));
        File target = new File(TestSupport.musicDir(), "moved/first.mp3");
        target.getParentFile().mkdirs();
        // The move and the delete happen before a single scan, so that scan has to tell a moved
        // file apart from a deleted one and from a new one.
        assertTrue(first.renameTo(target));
        assertTrue(second.delete());
        hunter.run();

        assertEquals(1, hunter.getMovedMediaCount());
        assertEquals(0, hunter.getNewMediaCount());
        assertEquals(media.getMediaID(), MediaDBFinder.readMediaID(target));
        assertTrue(MediaDBFinder.containsMonitoringEntry(MonitoringType.MOVED_MEDIA, media.getMediaID()));
        assertEquals(media.getMediaID(), moved.poll(5, TimeUnit.SECONDS).mediaID);

        assertEquals(1, hunter.getDeletedMediaCount());
        // readMediaID still returns the deleted file's ID, so its row is kept and only marked as
        // missing.
        assertTrue(MediaDBFinder.containsMonitoringEntry(MonitoringType.MISSING_MEDIA, MediaDBFinder.readMediaID(second)));
    }
}
