/*
 * Plays a generated MP3 through the embedded player until a PLAYER_FINISHED event arrives, and
 * checks the file name the player reports. It then switches to the system player and expects stop
 * to throw a PlayerException that has a message. Finally it releases the player.
 */
package net.sf.brarevel.player;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.sf.brarevel.TestSupport;
import net.sf.brarevel.core.EmmiSettings;
import net.sf.brarevel.event.EventManager;
import net.sf.brarevel.event.EventType;

import org.junit.jupiter.api.Test;

/** The embedded player needs Debian's libvlc5 and vlc-plugin-base (installed by .ci/run). */
class PlayerTest {

    @Test
    void embeddedPlayerPlaysToTheEndThenTheSystemPlayerTakesOver() throws Exception {
        TestSupport.database();
        File file = TestSupport.audioFile("play.mp3", "Player", "Player", "Play");
        // Counted down by the event listener, so await gives true only if the end of playback is
        // reported within 30 seconds.
        CountDownLatch finished = new CountDownLatch(1);
        EventManager.register(EventType.PLAYER_FINISHED, e -> finished.countDown());

        // The embedded player must be the configured choice for open to return a VLCPlayer.
        assertTrue(EmmiSettings.getConfig().isUseEmbeddedMediaPlayer());
        Player player = PlayerControl.open();
        assertTrue(player instanceof VLCPlayer);
        player.play(file.getAbsolutePath(), 0, 0);
        assertTrue(finished.await(30, TimeUnit.SECONDS), "no end of playback reported");
        assertEquals(file.getAbsolutePath(), player.getCurrentFilename());

        PlayerControl.setEmbedded(false);
        Player system = PlayerControl.open();
        assertTrue(system instanceof SystemPlayer);
        // assertThrows returns the thrown exception, so its message can be checked as well.
        assertNotNull(assertThrows(PlayerException.class, system::stop).getMessage());
        PlayerControl.release();
    }
}
