/*
 * Plays story sequences through the emulator: the number-grid locks at the end of levels, leaving
 * a lock, the final tile-swap puzzle, scroll-text colouring and wrapping, the first-game tutorial,
 * the pause menu with its save, and continuing from a saved slot. The helpers press keys and read
 * fields by name through Emulator.field and intField, so the tests depend on names such as
 * cursorIndex, cursor, givens, cells, solved and saveState. atTheLock brings a level to its lock,
 * and enter fills the lock by pressing keys until each open cell holds the wanted digit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.field;
import static unnamed.Emulator.frames;
import static unnamed.Emulator.intField;
import static unnamed.Emulator.key;
import static unnamed.Emulator.rgb;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.until;

import org.junit.Test;

public class StoryTest {

    // Moves a grid's cursor to cell i with the right and down keys, which wrap.
    private static void moveTo(final Object grid, final String cursor, final int size, final int i) {
        // The column is fixed first, then the row. For a 3-wide grid and target 5, the column is 5
        // % 3 = 2 and the row is 5 / 3 = 1. Each loop stops after size presses, so a cursor that
        // never matches gives up instead of looping forever.
        for (int k = 0; k < size && intField(grid, cursor) % size != i % size; k++) {
            key(-4);
        }
        for (int k = 0; k < size && intField(grid, cursor) / size != i / size; k++) {
            key(-2);
        }
    }

    // Enters the answer into every open cell of the lock: fire, down until the digit shows, fire.
    private static void enter(final int[] answer) {
        final SudokuBoard board = Emulator.game.sudokuBoard;
        // The answer's length gives the side: 9 cells make a 3 by 3 lock and 25 cells a 5 by 5
        // one. Both arrays are picked by SudokuBoard.level.
        final int size = (int) Math.sqrt(answer.length);
        final int[] givens = ((int[][]) field(board, "givens"))[SudokuBoard.level];
        final int[] cells = ((int[][]) field(board, "cells"))[SudokuBoard.level];
        for (int i = 0; i < answer.length; i++) {
            // A negative given marks an open cell. Cells with a given are skipped, so keys touch
            // only the cells the player fills.
            if (givens[i] < 0) {
                moveTo(board, "cursorIndex", size, i);
                key(-5);
                // There are at most size presses, and the live cells array is checked after each
                // one, stopping once the cell shows the wanted digit.
                for (int k = 0; k < size && cells[i] != answer[i]; k++) {
                    key(-2);
                }
                key(-5);
            }
        }
    }

    // Plays the level up to its lock: every enemy finished, the hero at the right end.
    private static PlayScreen atTheLock(final int level) {
        final PlayScreen play = Emulator.play(level);
        // Marking every enemy done and placing the hero 40 pixels from the right edge lets a
        // single frame switch the play state to 2, the lock.
        for (int i = 0; i < play.enemies.length; i++) {
            play.enemies[i].done = 1;
        }
        Emulator.game.gameData.player.posX = PlayScreen.width - 40;
        frames(1);
        assertEquals(2, play.state);
        frames(6);
        return play;
    }

    @Test
    public void wrongAnswerClearsTheLockAndTheRightOneMovesTheStoryOnToTheLevelSelect() {
        final PlayScreen play = atTheLock(0);
        final GameData data = Emulator.game.gameData;
        assertEquals(64, data.stateCode);
        assertEquals(0, SudokuBoard.level);
        // This answer differs from the accepted one at cells 1, 3 and 6, so it must be rejected.
        enter(new int[] {1, 1, 2, 1, 2, 1, 1, 1, 3});
        frames(82);
        final int[] cells = ((int[][]) field(Emulator.game.sudokuBoard, "cells"))[0];
        // After 82 frames, cell 0 is back to -1 while cell 2 still reads 2, and the state code
        // stays at 64.
        assertEquals("a wrong answer is cleared", -1, cells[0]);
        assertEquals(2, cells[2]);
        assertEquals(64, data.stateCode);
        enter(new int[] {1, 3, 2, 3, 2, 1, 2, 1, 3});
        frames(60);
        frames(3);
        assertTrue(until(LevelSelectScreen.class, 40));
        key(-2);
        key(-2);
        key(-5);
        assertSame(play, screen());
        // Choosing from the level select returns to the same PlayScreen object. The state code has
        // moved from 64 to 65, the level index is 1 and the play state is 0.
        assertEquals(65, data.stateCode);
        assertEquals(0, play.state);
        assertEquals(1, data.levelIndex);
        assertTrue(play.enemies[1] instanceof BossOne);
    }

    @Test
    public void rightSoftKeyLeavesTheLockClosedAndTheLevelStays() {
        final PlayScreen play = atTheLock(1);
        assertEquals(151, Emulator.game.gameData.stateCode);
        key(-7);
        frames(6);
        assertEquals(0, play.state);
        // Leaving the lock puts the hero 48 pixels left of where atTheLock placed him, and the
        // level and state code stay unchanged.
        assertEquals(PlayScreen.width - 40 - 48, Emulator.game.gameData.player.posX);
        assertEquals(1, Emulator.game.gameData.levelIndex);
        assertEquals(151, Emulator.game.gameData.stateCode);
    }

    @Test
    public void theLastLockIsFiveByFiveAndLeadsToTheTilePuzzle() {
        final PlayScreen play = atTheLock(2);
        enter(new int[] {5, 1, 3, 2, 4, 3, 4, 2, 5, 1, 1, 2, 5, 4, 3, 4, 5, 1, 3, 2, 2, 3, 4, 1, 5});
        frames(90);
        assertEquals(3, play.state);
        final SlidePuzzle puzzle = Emulator.game.slidePuzzle;
        // swap the tiles until the board layer matches the target layer
        final int[][] swaps = {{9, 0}, {5, 1}, {5, 2}, {3, 10}};
        // Each pair names two cells of the 4 by 4 grid: the cursor goes to the first and fire is
        // pressed, then to the second and fire is pressed again. solved must stay false before
        // each of the four swaps.
        for (int i = 0; i < swaps.length; i++) {
            assertFalse(((Boolean) field(puzzle, "solved")).booleanValue());
            moveTo(puzzle, "cursor", 4, swaps[i][0]);
            key(-5);
            moveTo(puzzle, "cursor", 4, swaps[i][1]);
            key(-5);
        }
        assertTrue("solved once both layers match", ((Boolean) field(puzzle, "solved")).booleanValue());
        key(-7);
        assertTrue(screen() instanceof MainMenuScreen);
    }

    @Test
    public void scrollTextColoursAtItsTagAndBreaksLinesWiderThan280() {
        Emulator.start();
        final StringBuffer text = new StringBuffer("[Color:255,0,0]");
        for (int i = 0; i < 80; i++) {
            text.append("W");
        }
        // Eighty wide letters after the colour tag cannot fit in one line within the width of 290,
        // so the layout must wrap them.
        ScrollText.layout(15, 20, 290, 40, text.toString());
        ScrollText.phase = 2;
        Emulator.g.setColor(0);
        Emulator.g.fillRect(0, 0, 320, 240);
        ScrollText.animate(Emulator.g);
        // The expected line height is the font's height plus 2, so the second band starts one such
        // height below y 20.
        final int height = javax.microedition.lcdui.Font.getFont(64, 0, 8).getHeight() + 2;
        assertTrue("the first line is red", red(15, 20, 300, 20 + height));
        assertTrue("the rest goes on the next line", red(15, 20 + height, 300, 20 + 2 * height));
        // Only x from 315 to the 320 edge is scanned: 15 for the left margin, 280 for the line
        // limit and 20 of slack for one letter.
        assertFalse("no line runs past 280 pixels and a letter", red(15 + 280 + 20, 0, 320, 240));
    }

    private static boolean red(final int left, final int top, final int right, final int bottom) {
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                final int c = rgb(x, y);
                // A pixel counts as red when the value above bit 16 exceeds 128 and the low 16
                // bits, green and blue, stay below 0x4040. That second test holds whenever green
                // is under 0x40.
                if ((c >> 16) > 128 && (c & 0xFFFF) < 0x4040) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void tutorialShowsOverTheFirstGameAndIsRememberedOnce() {
        final GameController game = Emulator.start();
        GameData.introSeen = false;
        Emulator.menu();
        GameData.tutorialShown = false;
        game.gameData.menuChoice = 0;
        key(-5);
        assertTrue(until(PlayScreen.class, 10));
        // Entering play writes "1" to record 1; closing the tutorial later writes "1" to record 2.
        assertEquals("1", new String(game.recordStore.readRecord(1)));
        // The loop is bounded at 40 rounds, so a tutorial that never closes fails the assertion
        // below instead of hanging.
        for (int i = 0; i < 40 && !GameData.tutorialShown; i++) {
            frames(2);
            key(54);
            key(1000);
        }
        assertTrue(GameData.tutorialShown);
        assertEquals("1", new String(game.recordStore.readRecord(2)));
        assertEquals("the level waits under the tutorial", 64, game.gameData.player.posX);
        game.gameScreen = null;
    }

    @Test
    public void pauseResumesGoesToSettingsAndHelpAndBackAndSaves() {
        final PlayScreen play = Emulator.play(1);
        final GameController game = Emulator.game;
        // State code 70 and score 4321 are set here so the saved slot can be checked after
        // applyOption.
        game.gameData.stateCode = 70;
        game.gameData.player.score = 4321;
        key(-7);
        assertTrue(screen() instanceof PauseScreen);
        key(-5);
        assertSame("resume: the same game", play, screen());
        // Entries 2 and 3 of the pause menu open settings or help. After returning, entry presses
        // plus 5 - entry more make five down presses in total before fire.
        for (int entry = 2; entry < 4; entry++) {
            key(-7);
            for (int i = 0; i < entry; i++) {
                key(-2);
            }
            key(-5);
            assertTrue(screen() instanceof SettingsScreen || screen() instanceof HelpMenu);
            frames(10);
            key(-7);
            key(-7);
            assertTrue(until(PlayScreen.class, 20));
            assertSame(play, screen());
            key(-7);
            for (int i = 0; i < 5 - entry; i++) {
                key(-2);
            }
            key(-5);
        }
        key(-7);
        key(-2);
        key(-5);
        // Saving runs over several frames, so up to 100 frames are stepped until saveState reaches
        // 2.
        for (int i = 0; i < 100 && intField(screen(), "saveState") != 2; i++) {
            frames(1);
        }
        assertEquals(2, intField(screen(), "saveState"));
        key(-1);
        key(-1);
        key(-5);
        assertTrue("main menu", screen() instanceof MainMenuScreen);
        assertTrue(GameData.option0Enabled);
        final GameData data = game.gameData;
        // Level index 1 is labelled "Màn 2", one above the index, and the slot's year is the
        // current calendar year.
        assertEquals("Màn 2", data.slot0Label);
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), data.slot0Year);
        // Zeroing these fields first means applyOption(0) itself must bring back level 1, state 70
        // and score 4321 from the slot.
        data.levelIndex = 0;
        data.stateCode = 0;
        data.applyOption(0);
        assertEquals(1, data.levelIndex);
        assertEquals(70, data.stateCode);
        assertEquals(4321, data.score);
    }

    @Test
    public void continueStartsFromASavedSlotAndAnEmptyRowDoesNothing() {
        final GameController game = Emulator.start();
        final GameData data = game.gameData;
        Emulator.menu();
        // Positions 3 to 5 come back below as level 2, state code 152 and score 777. The trailing
        // zeros give the row that the test later finds empty.
        data.saveValues = new int[] {2026, 11, 12, 2, 152, 777, 0, 0, 0, 0, 0, 0};
        data.readSlots();
        data.menuChoice = 1;
        data.optionRow = 0;
        data.optionIndex = 0;
        key(-5);
        assertTrue(data.loadPanelOpen);
        frames(8);
        // One down press picks the empty row, and fire there must leave both the menu and the open
        // panel in place.
        key(-2);
        key(-5);
        frames(10);
        assertTrue("an empty row does nothing", screen() instanceof MainMenuScreen);
        assertTrue(data.loadPanelOpen);
        // One up press returns to the saved row before fire starts the game.
        key(-1);
        key(-5);
        assertTrue(until(PlayScreen.class, 20));
        assertEquals(2, data.levelIndex);
        assertEquals(152, data.stateCode);
        assertEquals(777, data.player.score);
        // With level index 2, BossTwo stands at enemy 1, where the first lock test found BossOne
        // for level 1.
        assertTrue(((PlayScreen) screen()).enemies[1] instanceof BossTwo);
        game.gameScreen = null;
    }
}
