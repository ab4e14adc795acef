/*
 * Ends a run: the constructor copies the player's score and a 1-based level into GameData, packs
 * them with the bonus and name through record(), and writes them to the store. The best fields are
 * replaced only when the score is strictly higher. render then shows both sets, and any key but
 * 1000 goes back to scene 3.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import J2ME.GameScreen;

import javax.microedition.lcdui.Graphics;

// The end of a run (scene 12): this run goes to record 4, and to record 5 when it beats the best.
public final class ResultScreen implements GameScreen {

    public ResultScreen() {
        final GameController game = GameController.instance;
        final GameData data = game.gameData;
        data.score = data.player.score;
        // levelIndex counts from 0, so the first level is saved and shown as 1.
        data.level = data.levelIndex + 1;
        final byte[] run = record(data.score, data.bonus, data.level, data.playerName);
        game.recordStore.setRecord(4, run);
        // A tie keeps the older best, because the test is strictly greater.
        if (data.score > data.bestScore) {
            data.bestScore = data.score;
            data.bestBonus = data.bonus;
            data.bestLevel = data.level;
            data.bestName = data.playerName;
            game.recordStore.setRecord(5, run);
        }
    }

    // The layout that GameController reads back: three ints, then the name.
    static byte[] record(final int score, final int bonus, final int level, final String name) {
        // The bytes come back in write order: 4 + 4 + 4, then writeUTF's two-byte length and the
        // encoded name.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            final DataOutputStream dataOut = new DataOutputStream(out);
            dataOut.writeInt(score);
            dataOut.writeInt(bonus);
            dataOut.writeInt(level);
            dataOut.writeUTF(name);
            dataOut.close();
        }
        catch (Exception ex) {}
        return out.toByteArray();
    }

    public final void handleInput(final int key) {
        // 1000 is the one code that leaves the results on screen.
        if (key != 1000) {
            GameController.instance.showScene(3);
        }
    }

    public final void update() {
    }

    public final void render(final Graphics g) {
        final GameData data = GameController.instance.gameData;
        data.drawBackground(g, 1);
        data.drawPanel(g, 70, 40, 180, 150, 0, 0);
        g.setColor(0xFFFFFF);
        g.drawString("Điểm: " + data.score, 90, 55, Graphics.TOP | Graphics.LEFT);
        g.drawString("Thưởng: " + data.bonus, 90, 80, Graphics.TOP | Graphics.LEFT);
        g.drawString("Màn: " + data.level, 90, 105, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xA08840);
        // The best score, bonus and level share one line, separated by slashes.
        g.drawString("Kỷ lục: " + data.bestScore + " / " + data.bestBonus + " / " + data.bestLevel, 90, 140, Graphics.TOP | Graphics.LEFT);
        data.drawWorld(g, 0, 1);
        data.drawOverlay(g, 0, -1);
    }
}
