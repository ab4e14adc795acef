/*
 * Lists levels 1 to reached+1 and moves a cursor between them; confirming stores the cursor as
 * gameData.levelIndex, rebuilds the play screen's level and shows scene 7.
 */
package unnamed;

import J2ME.GameScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Shown when a level is cleared: any level reached so far can be played next.
public final class LevelSelectScreen implements GameScreen {

    int reached;
    private int cursor;

    final void show(final int next) {
        // reached only grows, so going back keeps later levels listed: with reached 2, show(1)
        // keeps 2 and puts the cursor on level index 1.
        this.reached = Math.max(this.reached, next);
        this.cursor = next;
        GameController.instance.canvas.setScreen(this);
    }

    public final void handleInput(final int key) {
        switch (key) {
            case -1:
            case -3:
            case Canvas.KEY_NUM2:
            case Canvas.KEY_NUM4:
                this.cursor = Math.max(this.cursor - 1, 0);
                break;
            case -2:
            case -4:
            case Canvas.KEY_NUM8:
            case Canvas.KEY_NUM6:
                // The cursor is clamped to 0..reached, not wrapped.
                this.cursor = Math.min(this.cursor + 1, this.reached);
                break;
            case -5:
            case -6:
            case Canvas.KEY_NUM5:
            case 103:
                GameController.instance.gameData.levelIndex = this.cursor;
                // build reads levelIndex, so the assignment must come first or the old level would
                // be rebuilt.
                GameController.instance.gameScreen.build();
                GameController.instance.showScene(7);
                break;
            default:
                break;
        }
    }

    public final void update() {
    }

    public final void render(final Graphics g) {
        final GameData data = GameController.instance.gameData;
        data.drawBackground(g, 1);
        // The panel grows 20 pixels per listed row, matching the rows drawn below.
        data.drawPanel(g, 95, 60, 130, 30 + 20 * this.reached, 0, 0);
        for (int i = 0; i <= this.reached; i++) {
            g.setColor(i == this.cursor ? 0xFFFFFF : 0xA08840);
            g.drawString("Màn " + (i + 1), 160, 70 + 20 * i, Graphics.TOP | Graphics.HCENTER);
        }
        data.drawWorld(g, 0, 1);
        data.drawOverlay(g, 0, -1);
    }
}
