/*
 * Drives the game through an emulator with JUnit to check startup: the scene order from splash to
 * title to start screen and main menu, how a soft key on the title sets sound, and how the record
 * store is seeded on first start and read back by a fresh controller. Tests set static fields such
 * as GameConstants.timeStep and Gauge.level directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.frames;
import static unnamed.Emulator.key;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.until;

import org.junit.Test;

public class StartTest {

    @Test
    public void opensThroughSplashTitleAndStartToTheMenu() {
        final GameController game = Emulator.start();
        game.showScene(0);
        // At a step of 40 per frame, 49 frames total 1960 and the splash still shows; the fiftieth
        // frame reaches 2000 and the title replaces it.
        GameConstants.timeStep = 40;
        frames(24);
        assertTrue(screen() instanceof SplashScreen);
        frames(25);
        assertTrue("two logo frames of about a second each", screen() instanceof SplashScreen);
        frames(1);
        GameConstants.timeStep = 100000000;
        assertTrue(screen() instanceof TitleScreen);
        frames(3);
        key(-6);
        assertTrue(until(StartScreen.class, 10));
        assertTrue("sound on", game.soundOn);
        frames(3);
        key(1000);
        frames(3);
        assertTrue("a release does not go on", screen() instanceof StartScreen);
        key(53);
        assertTrue(until(MainMenuScreen.class, 25));
    }

    @Test
    public void rightSoftKeyOnTheTitleTurnsSoundOff() {
        final GameController game = Emulator.start();
        Gauge.level = 60;
        game.showScene(1);
        frames(2);
        key(-7);
        assertTrue(until(StartScreen.class, 10));
        assertFalse(game.soundOn);
        assertEquals(0, Gauge.level);
        // Put back to 60 because Gauge.level is static and would otherwise carry into other tests.
        Gauge.level = 60;
    }

    @Test
    public void firstStartSeedsTheStoreAndLaterStartsReadTheRuns() {
        final GameController game = Emulator.start();
        for (int i = 0; i < 5; i++) {
            assertEquals("0", Emulator.firstRecords[i]);
        }
        // Record 1 reading "1" makes the intro count as seen, record 4 holds a packed run, and
        // record 5 reading "0" must leave the best run empty.
        game.recordStore.setRecord(1, "1".getBytes());
        game.recordStore.setRecord(4, ResultScreen.record(1200, 75, 2, "Johnny"));
        game.recordStore.setRecord(5, "0".getBytes());
        try {
            final GameData read = new GameController(game.midlet).gameData;
            assertTrue(GameData.introSeen);
            assertEquals(1200, read.score);
            assertEquals(75, read.bonus);
            assertEquals(2, read.level);
            assertEquals("Johnny", read.playerName);
            assertEquals("a record that reads 0 leaves the best run alone", 0, read.bestScore);
            assertNull(read.bestName);
        }
        finally {
            Emulator.start();
        }
    }
}
