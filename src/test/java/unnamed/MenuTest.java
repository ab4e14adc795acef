/*
 * Drives the menu screens of the shared emulated game. Each test first calls Emulator.menu() or
 * start(), then feeds key codes to the current screen's handleInput and steps frames by hand. It
 * reads the results from GameData, Gauge and private fields, which it reaches by reflection. All
 * tests share one controller, so some put back what they change, such as the game screen, the
 * volume and the sound flag.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.field;
import static unnamed.Emulator.frames;
import static unnamed.Emulator.intField;
import static unnamed.Emulator.key;
import static unnamed.Emulator.rgb;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.until;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

    @Test
    public void ringTurnsBothWaysAndWrapsOnceTheFadeIsOver() {
        Emulator.menu();
        final GameData data = Emulator.game.gameData;
        data.menuChoice = 0;
        // A running fade must block keys, and two frames must bring a timer of 20 down to 0.
        data.fadeTimer = 20;
        key(-4);
        assertEquals("keys wait for the fade", 0, data.actionState);
        frames(2);
        assertEquals(0, data.fadeTimer);
        // -3 from entry 0 wraps round to 5, and 104 from 5 wraps to 0, so the ring holds six
        // entries. Six frames let each turn finish, which the actionState check confirms.
        key(-3);
        frames(6);
        assertEquals(5, data.menuChoice);
        assertEquals(0, data.actionState);
        key(104);
        frames(6);
        assertEquals(0, data.menuChoice);
        key(-4);
        frames(6);
        assertEquals(1, data.menuChoice);
    }

    @Test
    public void selectRunsTheChosenEntry() {
        // The array index is the menu choice; the null entry at 1 is skipped.
        final Class[] scenes = {PlayScreen.class, null, SettingsScreen.class, HelpMenu.class, CreditsScreen.class};
        for (int choice = 0; choice < scenes.length; choice++) {
            if (scenes[choice] != null) {
                Emulator.menu();
                Emulator.game.gameData.menuChoice = choice;
                // Choice 0 is selected with -6, choice 2 with 103 and the rest with -5, so three
                // select codes get checked.
                key(choice == 0 ? -6 : choice == 2 ? 103 : -5);
                assertTrue(scenes[choice].getName(), until(scenes[choice], 10));
            }
        }
        // Drops the game screen that choice 0 built.
        Emulator.game.gameScreen = null;
    }

    @Test
    public void exitStopsTheMusicEmptiesTheCanvasAndEndsTheMidlet() {
        final GameController game = Emulator.start();
        Emulator.menu();
        game.gameData.menuChoice = 5;
        key(-5);
        // The exit is reached when the screen becomes null, within ten frames.
        for (int i = 0; i < 10 && screen() != null; i++) {
            frames(1);
        }
        assertNull(game.canvas.screen);
        assertNotSame(game.midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void volumeFollowsTheHeldKeyBetweenZeroAndAHundred() {
        Emulator.menu();
        final GameController game = Emulator.game;
        game.showScene(6);
        frames(10);
        // A held -4 over five frames must stop at 100 even from 98.
        Gauge.level = 98;
        key(-4);
        frames(5);
        assertEquals(100, Gauge.level);
        key(1000);
        Gauge.level = 50;
        frames(1);
        // The bar starts at x 119, so level 50 fills x 161 but not x 163.
        assertEquals("the bar is drawn in proportion", 0xF0D060, rgb(119 + 42, 79));
        assertFalse(rgb(119 + 44, 79) == 0xF0D060);
        Gauge.level = 2;
        // 102 lowers the volume. From 2 it stops at 0, and reaching 0 turns sound off.
        key(102);
        frames(3);
        assertEquals(0, Gauge.level);
        assertFalse("down at 0 turns sound off", game.soundOn);
        frames(10);
        key(-4);
        frames(10);
        assertTrue(Gauge.level > 0);
        assertTrue("up from 0 turns sound on", game.soundOn);
        key(1000);
        // -6 sets level 0 and sound off in one step.
        key(-6);
        assertEquals(0, Gauge.level);
        assertFalse(game.soundOn);
        key(-7);
        assertTrue(until(MainMenuScreen.class, 20));
        // Restores the volume and sound that later tests expect.
        Gauge.level = 60;
        game.soundOn = true;
    }

    @Test
    public void helpMovesOpensWrappedTextAndLeaves() {
        Emulator.menu();
        Emulator.game.showScene(4);
        final HelpMenu help = (HelpMenu) screen();
        frames(10);
        key(-1);
        assertEquals("up stops at the first entry", 0, intField(help, "selectedIndex"));
        // Seven presses against six entries check that the cursor stops at 5. After each press,
        // firstRow + cursorRow must equal selectedIndex.
        for (int i = 0; i < 7; i++) {
            key(-2);
            assertEquals(intField(help, "selectedIndex"), intField(help, "firstRow") + intField(help, "cursorRow"));
        }
        assertEquals("down stops at the last entry", 5, intField(help, "selectedIndex"));
        key(116);
        assertEquals(4, intField(help, "selectedIndex"));
        // Opens entry 4, whose text must wrap into several lines of at most 114 pixels.
        key(-5);
        frames(10);
        final Vector lines = (Vector) field(help, "wrappedLines");
        assertTrue(lines.size() > 1);
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(GameConstants.font.stringWidth((String) lines.elementAt(i)) <= 114);
        }
        final int scroll = intField(help, "textScroll");
        frames(3);
        assertTrue("the open text scrolls", intField(help, "textScroll") < scroll);
        // The first -7 closes the text and frees its lines; the second leaves the help screen.
        key(-7);
        assertNull(field(help, "wrappedLines"));
        key(-7);
        assertTrue(until(MainMenuScreen.class, 20));
    }

    @Test
    public void creditsScrollFasterDownAndBackUpThenLeave() {
        Emulator.menu();
        Emulator.game.showScene(5);
        final CreditsScreen credits = (CreditsScreen) screen();
        assertTrue(((Vector) field(credits, "lines")).size() >= 4);
        frames(10);
        // At rest the credits move one unit of lineOffset per frame. A held -2 raises this to 6,
        // and -1 moves them back.
        int offset = intField(credits, "lineOffset");
        frames(1);
        assertEquals(offset - 1, intField(credits, "lineOffset"));
        key(-2);
        frames(6);
        offset = intField(credits, "lineOffset");
        frames(1);
        assertEquals("down speeds it to 6", offset - 6, intField(credits, "lineOffset"));
        key(1000);
        key(-1);
        offset = intField(credits, "lineOffset");
        frames(2);
        assertTrue("up runs it back", intField(credits, "lineOffset") > offset);
        key(-7);
        assertTrue(until(MainMenuScreen.class, 20));
    }

    @Test
    public void wrapKeepsLinesWithinTheWidthAndBreaksAtTheSeparator() {
        Emulator.start();
        // The line width of 60 forces several breaks, and "~" must end the line at "tám" so that
        // "chín" stands alone.
        final Vector lines = TextWrapper.wrap("một hai ba bốn năm sáu bảy tám~chín", GameConstants.font, 60, "~");
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(GameConstants.font.stringWidth((String) lines.elementAt(i)) <= 60);
        }
        assertEquals("chín", lines.lastElement());
        assertTrue(((String) lines.elementAt(lines.size() - 2)).endsWith("tám"));
        assertEquals("an empty separator breaks nothing", "a~b", TextWrapper.wrap("a~b", GameConstants.font, 60, "").firstElement());
        // One 22-letter word wider than the line must be split without losing a letter, which
        // joining the pieces checks.
        final Vector cut = TextWrapper.wrap("mmmmmmmmmmmmmmmmmmmmmm", GameConstants.font, 60, "");
        final StringBuffer joined = new StringBuffer();
        for (int i = 0; i < cut.size(); i++) {
            assertTrue(GameConstants.font.stringWidth((String) cut.elementAt(i)) <= 60);
            joined.append(cut.elementAt(i));
        }
        assertEquals("a word wider than a line is cut", "mmmmmmmmmmmmmmmmmmmmmm", joined.toString());
    }

    @Test
    public void numbersAreDrawnFromTheirEdges() {
        Emulator.start();
        final GameData data = Emulator.game.gameData;
        Emulator.g.setColor(0);
        Emulator.g.fillRect(0, 0, 320, 240);
        // On black, drawCount ends just left of x 100 (90 to 99 white, 100 black), while
        // drawNumber starts at x 200 and stops before x 210.
        data.drawCount(Emulator.g, 100, 10, 42);
        data.drawNumber(Emulator.g, 200, 10, 42);
        assertEquals(0xFFFFFF, rgb(90, 12));
        assertEquals(0xFFFFFF, rgb(99, 12));
        assertEquals(0, rgb(100, 12));
        assertEquals(0, rgb(199, 12));
        assertEquals(0xFFFFFF, rgb(200, 12));
        assertEquals(0xFFFFFF, rgb(209, 12));
        assertEquals(0, rgb(210, 12));
    }
}
