/*
 * Runs one level: build turns the level text into a tile grid and enemies, update steps the hero,
 * every enemy, the camera and the pickups, and render draws the world shifted by camera and shake,
 * then the HUD and overlays. Input goes first to the tutorial text, then to the code lock or tile
 * puzzle while either is open, otherwise to the hero. With every enemy finished and the hero at
 * the right end, state 2 opens the lock; state 1 is resolved by lockClosed. Hero state 13 leads to
 * scene 12 after 51 frames.
 */
package unnamed;

import java.io.InputStream;
import java.util.Vector;

import J2ME.Actor;
import J2ME.GameScreen;

import javax.microedition.lcdui.Graphics;

// The level (scene 7). Its state: 0 play, 1 the code lock has just closed, 2 the code lock is
// open, 3 the tile puzzle is open.
public final class PlayScreen implements GameScreen {

    /**
     * Levels run from 0 to LEVELS-1; clearing the last one leads to the tile puzzle, not the level
     * select.
     */
    static final int LEVELS = 3;
    // Shake frames left; shakeType 1 shakes across, 2 up and down.
    public static int shakeTime;
    // The level's width in pixels.
    public static int width;
    public int state;
    public int shakeType;
    public Actor[] enemies;
    /**
     * Number of tile rows; each row is 24 pixels high and each column 32 wide.
     */
    int rows;
    /**
     * tiles[r][c] is the digit at row r, column c of the level text less '0'; rows may differ in
     * length.
     */
    private byte[][] tiles;
    private boolean tutorial;
    /**
     * Frames the hero has spent out of the fight; past 50 the game moves to scene 12.
     */
    private int outTimer;
    /**
     * Frames left to show gameData.message, set to 50 when levelDone is raised.
     */
    private int messageTimer;

    public PlayScreen() {
        final GameData data = GameController.instance.gameData;
        // A null player makes build create a fresh hero; later builds reuse it.
        data.player = null;
        data.bonus = 0;
        if (!GameData.introSeen) {
            GameData.introSeen = true;
            // Record 1 marks the intro as seen, so it is written only the first time.
            GameController.instance.recordStore.setRecord(1, "1".getBytes());
        }
        if (!GameData.tutorialShown) {
            this.tutorial = true;
            // Both help texts fill a two-line window 15 pixels above the bottom edge; render fills
            // the band behind it.
            ScrollText.layout(15, 240 - (GameConstants.lineHeight << 1) - 15, 290, GameConstants.lineHeight << 1, HelpMenu.helpTexts[0] + " " + HelpMenu.helpTexts[1]);
        }
        this.build();
        // A game continued from a saved slot starts with that slot's score.
        data.player.score = data.optionChanged ? data.score : 0;
        // The flag is cleared so a later new game does not take the saved score.
        data.optionChanged = false;
    }

    // Builds level gameData.levelIndex from its data: rows of tile codes, then a line
    // "@kind column" for each enemy (0 EnemyController, 1 EnemySprite, 2 EnemyAi, 3 BossOne,
    // 4 BossTwo). The hero keeps its health and score from level to level.
    final void build() {
        final GameData data = GameController.instance.gameData;
        final Vector map = new Vector();
        final Vector spawns = new Vector();
        try {
            final InputStream in = this.getClass().getResourceAsStream("/level/level" + data.levelIndex + ".txt");
            final StringBuffer line = new StringBuffer();
            int c;
            while ((c = in.read()) != -1) {
                // A line counts only once its '\n' is read; '\r' is dropped, so CRLF files read
                // the same, and a line starting with '@' is a spawn, any other a tile row.
                if (c == '\n') {
                    (line.charAt(0) == '@' ? spawns : map).addElement(line.toString());
                    line.setLength(0);
                }
                else if (c != '\r') {
                    line.append((char) c);
                }
            }
            in.close();
        }
        catch (Exception ex) {}
        this.rows = map.size();
        this.tiles = new byte[this.rows][];
        for (int r = 0; r < this.rows; r++) {
            this.tiles[r] = ((String) map.elementAt(r)).getBytes();
            for (int c = 0; c < this.tiles[r].length; c++) {
                // Subtracting '0' turns each digit character into its tile code: '1' becomes 1,
                // '0' becomes air.
                this.tiles[r][c] -= '0';
            }
        }
        // The level is as wide as its first row: 20 tiles give 640 pixels.
        width = this.tiles[0].length * 32;
        if (data.player == null) {
            data.player = new Player(0, 0);
        }
        // The hero starts at x 64, the left edge of column 2, standing on that column's ground.
        data.player.posX = 64;
        data.player.posY = this.ground(2);
        this.enemies = new Actor[spawns.size()];
        for (int i = 0; i < this.enemies.length; i++) {
            final String spawn = (String) spawns.elementAt(i);
            // A spawn line is '@', the kind digit, one separator, then the column: "@3 18" puts a
            // BossOne in column 18.
            final int kind = spawn.charAt(1) - '0';
            final int column = Integer.parseInt(spawn.substring(3));
            // Kinds 0 to 3 map one to one; any other kind builds a BossTwo.
            final Actor e = kind == 0 ? new EnemyController() : kind == 1 ? new EnemySprite() : kind == 2 ? (Actor) new EnemyAi() : kind == 3 ? new BossOne() : new BossTwo();
            // Kinds 3 and above get the larger 64 by 72 frames; kinds below 3 use 48 by 56.
            e.hero = kind < 3 ? new Sprite("/sprite/enemy" + kind + ".png", 48, 56, 11, 6) : new Sprite("/sprite/enemy" + kind + ".png", 64, 72, 11, 6);
            // An enemy stands at its column's middle: column 18 gives x 592.
            e.posX = column * 32 + 16;
            e.posY = this.ground(column);
            // enemies start facing left, toward the hero
            e.turnAround();
            if (e instanceof BossTwo) {
                ((BossTwo) e).fallingSprites = new Sprite[] {new Sprite("/sprite/bomb.png", 16, 16, 2, 4), new Sprite("/sprite/bomb.png", 16, 16, 2, 4)};
                ((BossTwo) e).explosionSprites = new Sprite[] {new Sprite("/sprite/blast.png", 48, 48, 1, 6), new Sprite("/sprite/blast.png", 48, 48, 1, 6)};
            }
            this.enemies[i] = e;
        }
        // ordinary play runs with the story step above 10
        if (data.stateCode <= 10) {
            data.stateCode = 11;
        }
        // Pickups from the last level go, and play restarts in state 0 before place puts the
        // sprites on screen.
        data.drops.removeAllElements();
        this.state = 0;
        this.place();
    }

    // The top edge of the first ground tile in the column.
    private int ground(final int column) {
        int r = 0;
        // Scans down to the first nonzero tile; an all-air column stops at the last row. Air in
        // rows 0 to 7 and ground in row 8 gives 192.
        while (r < this.rows - 1 && this.tiles[r][column] == 0) {
            r++;
        }
        return r * 24;
    }

    // The tile code at world pixel x, y: 0 air, 1 ground, 3 to 5 rises, 6 to 8 falls; 0 outside
    // the map.
    public final byte tileAt(final int x, final int y) {
        // Negatives are checked first because integer division turns -10/32 into 0, which would
        // land inside the map.
        if (x < 0 || y < 0 || y / 24 >= this.rows || x / 32 >= this.tiles[y / 24].length) {
            return 0;
        }
        return this.tiles[y / 24][x / 32];
    }

    static boolean finished(final Actor e) {
        // Finished enemies are not drawn and count as cleared for the level's end.
        return e.done != 0 || e.deathTimer >= 250;
    }

    // The camera follows the hero; the sprites stand at their world position less the camera's.
    private void place() {
        final Player p = GameController.instance.gameData.player;
        // The camera sits 160 pixels left of and above the hero, clamped to the level: width 640
        // with the hero at 600 gives min(440, 320) = 320.
        p.viewX = Math.max(0, Math.min(p.posX - 160, width - 320));
        p.viewY = Math.max(0, Math.min(p.posY - 160, this.rows * 24 - 240));
        p.sprite.setX(p.posX - p.viewX);
        p.sprite.setY(p.posY - p.viewY);
        for (int i = 0; i < this.enemies.length; i++) {
            this.enemies[i].hero.setX(this.enemies[i].posX - p.viewX);
            this.enemies[i].hero.setY(this.enemies[i].posY - p.viewY);
        }
    }

    public final void handleInput(final int key) {
        final GameController game = GameController.instance;
        if (this.tutorial) {
            if (key != 1000) {
                ScrollText.update(0);
                if (ScrollText.scrollDone) {
                    this.tutorial = false;
                    GameData.tutorialShown = true;
                    game.recordStore.setRecord(2, "1".getBytes());
                }
            }
        }
        else if (this.state == 2) {
            game.sudokuBoard.onKey(key);
        }
        else if (this.state == 3) {
            game.slidePuzzle.onKey(key);
        }
        else if (key == -7) {
            game.gameData.player.handleInput(1000);
            game.showScene(13);
        }
        else {
            game.gameData.player.handleInput(key);
        }
    }

    public final void update() {
        final GameData data = GameController.instance.gameData;
        // State 1 is resolved on the next update, before anything moves.
        if (this.state == 1) {
            this.lockClosed(data);
            return;
        }
        // An open lock or puzzle, or the tutorial, freezes the level.
        if (this.state != 0 || this.tutorial) {
            return;
        }
        final Player p = data.player;
        p.update(this);
        boolean cleared = true;
        for (int i = 0; i < this.enemies.length; i++) {
            this.enemies[i].update(p.viewX);
            // cleared stays true only if every enemy is finished; a level without enemies is
            // cleared at once.
            cleared &= finished(this.enemies[i]);
        }
        // place runs after the moves so the sprites are drawn where the actors now stand.
        this.place();
        // Walking backward lets removeElementAt drop a pickup without skipping the next one; a
        // drop within 23 pixels on both axes adds its value to bonus.
        for (int i = data.drops.size() - 1; i >= 0; i--) {
            final int[] drop = (int[]) data.drops.elementAt(i);
            if (Math.abs(drop[1] - p.posX) < 24 && Math.abs(drop[2] - p.posY) < 24) {
                data.bonus += drop[3];
                data.drops.removeElementAt(i);
            }
        }
        if (data.levelDone) {
            data.levelDone = false;
            this.messageTimer = 50;
        }
        if (p.state == 13) {
            if (++this.outTimer > 50) {
                GameController.instance.showScene(12);
            }
        }
        else if (cleared && p.posX >= width - 48) {
            // The level ends at its code lock.
            if (data.levelIndex == 0) {
                // Levels 0 and 1 set the story step to fixed values; other levels keep theirs.
                data.stateCode = 64;
            }
            else if (data.levelIndex == 1) {
                data.stateCode = 151;
            }
            // The board's level and images are set before state 2, so its first paint shows this
            // level's board.
            SudokuBoard.level = data.levelIndex;
            GameController.instance.sudokuBoard.loadImages();
            data.transitioning = false;
            data.panelOffset = 50;
            data.boardOffset = 0;
            this.state = 2;
        }
    }

    // A solved lock leads to the level select, or after the last level to the tile puzzle; an
    // unsolved one sends the hero back a step.
    private void lockClosed(final GameData data) {
        this.state = 0;
        if (!GameController.instance.sudokuBoard.isSolved()) {
            // 48 pixels back puts the hero left of width-48 (moves keep it below width-16), so the
            // lock does not reopen until it walks right again.
            data.player.posX -= 48;
        }
        else if (data.levelIndex == LEVELS - 1) {
            this.state = 3;
        }
        else {
            // show raises the level select's reached count and switches the canvas to it.
            GameController.instance.levelSelectScreen.show(data.levelIndex + 1);
        }
    }

    public final void render(final Graphics g) {
        final GameData data = GameController.instance.gameData;
        final Player p = data.player;
        int dx = 0;
        int dy = 0;
        // Each shake frame moves the view 2 pixels across or 4 up and down, flipping sign:
        // shakeTime 4 gives -2, 2, -2, 2.
        if (shakeTime > 0) {
            --shakeTime;
            if (this.shakeType == 2) {
                dy = shakeTime % 2 == 0 ? 4 : -4;
            }
            else {
                dx = shakeTime % 2 == 0 ? 2 : -2;
            }
        }
        g.setColor(0x303848);
        g.fillRect(0, 0, 320, 240);
        // The translate shifts only the world; it is undone before the health bar and score, so
        // the HUD stays still.
        g.translate(dx, dy);
        g.setColor(0x6B4A2B);
        for (int r = 0; r < this.rows; r++) {
            for (int c = 0; c < this.tiles[r].length; c++) {
                if (this.tiles[r][c] > 0) {
                    // Tiles are drawn at their world position less the camera; every nonzero code
                    // is filled alike.
                    g.fillRect(c * 32 - p.viewX, r * 24 - p.viewY, 32, 24);
                }
            }
        }
        g.setColor(0xFFD040);
        for (int i = 0; i < data.drops.size(); i++) {
            final int[] drop = (int[]) data.drops.elementAt(i);
            // Each drop is an 8 by 8 square centred on its x, with its bottom at its y.
            g.fillRect(drop[1] - p.viewX - 4, drop[2] - p.viewY - 8, 8, 8);
        }
        for (int i = 0; i < this.enemies.length; i++) {
            if (!finished(this.enemies[i])) {
                this.enemies[i].draw(g);
            }
            // BossTwo's bombs are drawn even once the boss itself is finished.
            if (this.enemies[i] instanceof BossTwo) {
                ((BossTwo) this.enemies[i]).drawBombs(g);
            }
        }
        p.sprite.paint(g);
        g.translate(-dx, -dy);
        g.setColor(0);
        g.fillRect(4, 4, 102, 8);
        g.setColor(0xF8114C);
        // The bar is 100 pixels at full health: 1000 of 2000 draws 50.
        g.fillRect(5, 5, p.health * 100 / p.maxHealth, 6);
        g.setColor(0xFFFFFF);
        g.drawString(String.valueOf(p.score), 316, 2, Graphics.TOP | Graphics.RIGHT);
        if (this.messageTimer > 0) {
            --this.messageTimer;
            g.drawString(data.message, 160, 40, Graphics.TOP | Graphics.HCENTER);
        }
        if (data.screenShake) {
            data.screenShake = false;
            // A shake asked for in this frame starts at the next render, with 4 frames across.
            shakeTime = 4;
            this.shakeType = 1;
        }
        // flashTime drops by one per frame, and the screen turns white while its remainder by 8 is
        // 4 to 7.
        if (GameConstants.flashTime > 0 && --GameConstants.flashTime % 8 > 3) {
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 320, 240);
        }
        if (this.tutorial) {
            final int top = 240 - (GameConstants.lineHeight << 1) - 17;
            g.setColor(0x14110D);
            g.fillRect(0, top, 320, 240 - top);
            // The clip keeps the scrolling help inside the bottom band and is reset to the whole
            // screen afterwards.
            g.setClip(0, top, 320, 240 - top);
            ScrollText.animate(g);
            g.setClip(0, 0, 320, 240);
        }
        else if (this.state == 2) {
            // The lock and the puzzle paint over the level, which stays visible behind them.
            GameController.instance.sudokuBoard.paint(g);
        }
        else if (this.state == 3) {
            GameController.instance.slidePuzzle.paint(g);
        }
    }
}
