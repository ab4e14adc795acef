/*
 * Pause menu whose five-entry cursor wraps at both ends. Confirming resumes to scene 7, starts a
 * save, opens settings or help with nextScene set to 1, or leaves for scene 3; the -7 key also
 * resumes. A save sets saveState to 1 and starts a SolverThread with this screen; solve writes the
 * record and sets saveState to 2, and update clears it again after 41 frames while render shows
 * the saving or saved image.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Calendar;

import J2ME.GameScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The pause menu (scene 13): resume, save, settings, help, main menu.
public final class PauseScreen implements GameScreen {

    private static final String[] ENTRIES = {"Tiếp tục", "Lưu trò chơi", "Cài đặt", "Trợ giúp", "Menu chính"};
    private int cursor;
    // 1 while saving, 2 once saved
    int saveState;
    private int savedTimer;

    /**
     * The two save images live in gameData, so they are loaded only when still null; a failed load
     * leaves them null.
     */
    public PauseScreen() {
        final GameData data = GameController.instance.gameData;
        if (data.savingImage == null) {
            try {
                data.savingImage = Image.createImage("/shenmiren/baocunzhong.png");
                data.savedImage = Image.createImage("/shenmiren/baocunwanbi.png");
            }
            catch (Exception e) {}
        }
    }

    // Saves the game into the first slot of record 3, the earlier save moving to the second:
    // per slot its date, level, story step and score, then the sound, vibration and hint settings.
    static void solve(final PauseScreen screen) {
        final GameController game = GameController.instance;
        final GameData data = game.gameData;
        final int[] values = data.saveValues;
        // Slot 0 (values 0 to 5) is copied to slot 1 (6 to 11) before being overwritten, so the
        // newest save comes first and the one before it second; anything older is dropped.
        System.arraycopy(values, 0, values, 6, 6);
        final Calendar now = Calendar.getInstance();
        values[0] = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so January is stored as 0.
        values[1] = now.get(Calendar.MONTH);
        values[2] = now.get(Calendar.DAY_OF_MONTH);
        values[3] = data.levelIndex;
        values[4] = data.stateCode;
        values[5] = data.player.score;
        // The game's current sound flag is copied into gameData so the written flag matches it.
        data.soundOn = game.soundOn;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            final DataOutputStream dataOut = new DataOutputStream(out);
            // Record layout: twelve 4-byte ints (48 bytes), then three one-byte booleans, 51 bytes
            // in all.
            for (int i = 0; i < values.length; i++) {
                dataOut.writeInt(values[i]);
            }
            dataOut.writeBoolean(data.soundOn);
            dataOut.writeBoolean(data.vibrateOn);
            dataOut.writeBoolean(data.hintsOn);
            dataOut.close();
        }
        catch (Exception ex) {}
        game.recordStore.setRecord(3, out.toByteArray());
        // readSlots rebuilds the load panel's labels and slot flags from the new values, so the
        // save is listed at once.
        data.readSlots();
        screen.saveState = 2;
    }

    public final void handleInput(final int key) {
        final GameController game = GameController.instance;
        switch (key) {
            case -1:
            case Canvas.KEY_NUM2:
                // Adding length-1 instead of subtracting 1 keeps the remainder non-negative: from
                // 0 the cursor goes to 4.
                this.cursor = (this.cursor + ENTRIES.length - 1) % ENTRIES.length;
                break;
            case -2:
            case Canvas.KEY_NUM8:
                this.cursor = (this.cursor + 1) % ENTRIES.length;
                break;
            case -7:
                game.showScene(7);
                break;
            case -5:
            case -6:
            case Canvas.KEY_NUM5:
            case 103:
                if (this.cursor == 0) {
                    game.showScene(7);
                }
                else if (this.cursor == 1 && this.saveState != 1) {
                    this.saveState = 1;
                    new SolverThread(this).start();
                }
                else if (this.cursor == 2 || this.cursor == 3) {
                    // settings and help come back to the game
                    game.nextScene = 1;
                    game.showScene(this.cursor == 2 ? 6 : 4);
                }
                else if (this.cursor == 4) {
                    game.showScene(3);
                }
                break;
            default:
                break;
        }
    }

    public final void update() {
        // The && keeps savedTimer still until the save is done; the saved image then stays up for
        // 41 updates.
        if (this.saveState == 2 && ++this.savedTimer > 40) {
            this.saveState = 0;
            this.savedTimer = 0;
        }
    }

    public final void render(final Graphics g) {
        final GameData data = GameController.instance.gameData;
        data.drawBackground(g, 1);
        data.drawPanel(g, 95, 40, 130, 120, 0, 0);
        for (int i = 0; i < ENTRIES.length; i++) {
            g.setColor(i == this.cursor ? 0xFFFFFF : 0xA08840);
            g.drawString(ENTRIES[i], 160, 50 + 20 * i, Graphics.TOP | Graphics.HCENTER);
        }
        if (this.saveState > 0) {
            g.drawImage(this.saveState == 1 ? data.savingImage : data.savedImage, 160, 180, Graphics.TOP | Graphics.HCENTER);
        }
        // With b at 1, drawWorld skips the menu ring and adds only the top strip and any fade.
        data.drawWorld(g, 0, 1);
        data.drawOverlay(g, 0, 1);
    }
}
