package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game's state and the drawing that the screens share.
public final class GameData {

    private static final String[] MENU_LABELS = {"Trò chơi mới", "Tiếp tục", "Cài đặt", "Trợ giúp", "Giới thiệu", "Thoát"};
    private static final String[] SOFT_LABELS = {"Chọn", "Trở về", "Tắt", null, null, null, "Bật"};
    // The six places of the menu ring; place 0 is in front.
    private static final int[] RING_X = {160, 250, 215, 160, 105, 70};
    private static final int[] RING_Y = {215, 195, 165, 155, 165, 195};

    public static boolean introSeen;
    public static boolean tutorialShown;
    public static boolean option0Enabled;
    public static boolean option1Enabled;

    // play
    public Player player;
    public Vector drops = new Vector();
    public int[] items = new int[12];
    public boolean bossDead;
    public boolean paused;
    public int stateCode;
    /**
     * -1 until a hold sets them to the held enemy's position.
     */
    public int targetX = -1;
    public int targetY = -1;
    public boolean levelDone;
    public String message = "";
    public boolean screenShake;
    public Sprite effectSprite;
    public Image strengthImage;
    private Random random = new Random();

    // screens and the main menu
    public Image[] glyphImages = new Image[12];
    public Image[] arrowImages = new Image[4];
    public Image rowBackground;
    public Image arrowImage;
    public Image settingsFrameImage;
    public Image settingsBaseImage;
    public Image savingImage;
    public Image savedImage;
    public int fadeTimer;
    public boolean popupOpen;
    public boolean musicOn;
    public int menuChoice;
    public int actionState;
    public int pendingKey;
    private int turnStep;

    // the load panel and the saved slots: year, month, day, level, story step and score each
    public boolean loadPanelOpen;
    public boolean panelClosing;
    public int panelMode;
    public int panelX = 71;
    public int panelOffsetY = -160;
    public int closeProgress;
    public int optionRow;
    public int optionIndex;
    public boolean optionChanged;
    /**
     * Slot i's six values start at i * 6, so slot 1 begins at index 6.
     */
    public int[] saveValues = new int[12];
    public boolean soundOn;
    public boolean vibrateOn;
    public boolean hintsOn;
    public String slot0Label;
    public String slot1Label;
    public int slot0Year;
    public int slot0Month;
    public int slot0Day;
    public int slot1Year;
    public int slot1Month;
    public int slot1Day;
    public int levelIndex;
    public int bonusIndex;

    // records 4 and 5
    public int score;
    public int bonus;
    public int level;
    public String playerName = "Johnny";
    public int bestScore;
    public int bestBonus;
    public int bestLevel;
    public String bestName;

    // the code lock
    public boolean transitioning;
    public int panelOffset;
    public int boardOffset;

    public GameData() {
        // One try covers every image, so the first that fails leaves it and all after it null.
        try {
            for (int i = 0; i < this.glyphImages.length; i++) {
                this.glyphImages[i] = Image.createImage("/num/num" + i + ".png");
            }
            for (int i = 0; i < this.arrowImages.length; i++) {
                this.arrowImages[i] = Image.createImage("/menu/arrow" + i + ".png");
            }
            this.rowBackground = Image.createImage("/menu/row.png");
            this.arrowImage = Image.createImage("/menu/arrow.png");
            this.strengthImage = Image.createImage("/app/strength.png");
        }
        catch (Exception ex) {}
        this.effectSprite = new Sprite("/sprite/effect.png", 32, 32, 8, 4);
    }

    /**
     * From 0 to n - 1; n must be positive, or nextInt throws.
     */
    public final int random(final int n) {
        return this.random.nextInt(n);
    }

    // Leaves a pickup at x, y that gives value to bonus.
    public final void spawnDrop(final int kind, final int x, final int y, final int value) {
        // The layout {kind, x, y, value} is what PlayScreen reads as drop[1] to drop[3].
        this.drops.addElement(new int[] {kind, x, y, value});
    }

    /**
     * True while fewer than 9 of the kind have spawned; spawn raises that count.
     */
    public final boolean canSpawn(final int kind, final int a, final int b) {
        return this.items[kind] < 9;
    }

    public final void spawn(final int kind) {
        ++this.items[kind];
    }

    // The end of a finishing hold: the hero's counters start again for its state 5.
    public final void resetLevel() {
        this.player.actionCounter = 0;
        this.player.actionFrame = 0;
    }

    public final void drawWeapon(final Graphics g, final int x, final int y) {
        this.effectSprite.setAnimation(0);
        this.effectSprite.setX(x);
        this.effectSprite.setY(y);
        this.effectSprite.paint(g);
        this.effectSprite.nextFrame();
    }

    // Slot i's level, story step and score become the game's, where slot i holds a save.
    public final void applyOption(final int i) {
        if (i == 0 ? option0Enabled : option1Enabled) {
            this.levelIndex = this.saveValues[i * 6 + 3];
            this.stateCode = this.saveValues[i * 6 + 4];
            this.score = this.saveValues[i * 6 + 5];
        }
    }

    // The load panel's rows, from saveValues; a slot with no year holds no save.
    final void readSlots() {
        // A year above 0 marks a slot that holds a save.
        option0Enabled = this.saveValues[0] > 0;
        option1Enabled = this.saveValues[6] > 0;
        this.slot0Year = this.saveValues[0];
        this.slot0Month = this.saveValues[1];
        this.slot0Day = this.saveValues[2];
        // Shows the level index plus 1.
        this.slot0Label = "Màn " + (this.saveValues[3] + 1);
        this.slot1Year = this.saveValues[6];
        this.slot1Month = this.saveValues[7];
        this.slot1Day = this.saveValues[8];
        this.slot1Label = "Màn " + (this.saveValues[9] + 1);
    }

    // One digit, its right edge at x.
    public final void drawDigit(final Graphics g, final int x, final int y, final int d) {
        // d indexes glyphImages, so it must be 0 to 11.
        g.drawImage(this.glyphImages[d], x, y, Graphics.TOP | Graphics.RIGHT);
    }

    // A number, its left edge at x; the digits are 5 pixels apart.
    public final void drawNumber(final Graphics g, final int x, final int y, final int n) {
        final String s = String.valueOf(n);
        for (int i = 0; i < s.length(); i++) {
            // Digit i's right edge is x + 5 * (i + 1): 42 at x = 100 puts edges at 105 and 110.
            this.drawDigit(g, x + 5 * (i + 1), y, s.charAt(i) - '0');
        }
    }

    // A number, its right edge at x.
    public final void drawCount(final Graphics g, final int x, final int y, final int n) {
        // Shifts left by 5 per digit: 42 at x = 110 starts at 100 and ends at 110.
        this.drawNumber(g, x - 5 * String.valueOf(n).length(), y, n);
    }

    public final void drawBackground(final Graphics g, final int n) {
        for (int i = 0; i < 12; i++) {
            // Twelve bands of 20 pixels fill the 240 rows; n sets how much lighter each lower band
            // gets. With n = 1, band 11 is (53, 39, 24).
            g.setColor(20 + i * 3 * n, 17 + i * 2 * n, 13 + i * n);
            g.fillRect(0, i * 20, 320, 20);
        }
    }

    // The layer over the backdrop: a = 2 dims what is behind, b = 0 draws the menu ring. The top
    // strip and the fade bars come last, and the fade counts back to 0.
    public final void drawWorld(final Graphics g, final int a, final int b) {
        if (a == 2) {
            g.setColor(0);
            // Every other row goes black.
            for (int y = 0; y < 240; y += 2) {
                g.fillRect(0, y, 320, 1);
            }
        }
        if (b == 0) {
            this.drawRing(g);
        }
        g.setColor(0x14110D);
        g.fillRect(0, 0, 320, 20);
        if (this.fadeTimer > 0) {
            g.setColor(0);
            // Each bar is fadeTimer * 2 high: at 60 the two bars meet and cover the screen, then
            // they shrink 20 pixels a frame and are gone after six frames.
            g.fillRect(0, 0, 320, this.fadeTimer * 2);
            g.fillRect(0, 240 - this.fadeTimer * 2, 320, this.fadeTimer * 2);
            this.fadeTimer = Math.max(this.fadeTimer - 10, 0);
        }
    }

    // The six entries turn one place in five frames, then the one in front is menuChoice.
    private void drawRing(final Graphics g) {
        int dir = 0;
        if (this.actionState == 2) {
            // A step of 5 around six places is one step the other way.
            dir = this.pendingKey == -4 ? 5 : 1;
            // turnStep 1 to 5 draws the entries between places; on the sixth frame the ring
            // settles.
            if (++this.turnStep > 5) {
                // Adding 6 keeps the result non-negative: menuChoice 0 with dir 1 gives 5.
                this.menuChoice = (this.menuChoice + 6 - dir) % 6;
                this.turnStep = 0;
                this.actionState = 0;
                dir = 0;
            }
        }
        for (int i = 0; i < 6; i++) {
            // Entry menuChoice lands on place 0, the front.
            final int place = (i - this.menuChoice + 6) % 6;
            final int next = (place + dir) % 6;
            // The front entry is highlighted only while the ring rests.
            g.setColor(place == 0 && dir == 0 ? 0xFFFFFF : 0xA08840);
            // Each entry moves turnStep fifths of the way to its next place, and it reaches that
            // place at turnStep 5. Multiplying before dividing keeps the steps even.
            g.drawString(MENU_LABELS[i], RING_X[place] + (RING_X[next] - RING_X[place]) * this.turnStep / 5, RING_Y[place] + (RING_Y[next] - RING_Y[place]) * this.turnStep / 5, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public final void drawPanel(final Graphics g, final int x, final int y, final int w, final int h, final int style, final int offsetY) {
        g.setColor(0x2A2218);
        g.fillRect(x, y + offsetY, w, h);
        g.setColor(0xA08840);
        g.drawRect(x, y + offsetY, w - 1, h - 1);
    }

    // The soft-key labels, by index; -1 draws none.
    public final void drawOverlay(final Graphics g, final int left, final int right) {
        g.setColor(0xFFFFFF);
        if (left > -1) {
            g.drawString(SOFT_LABELS[left], 2, 238, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (right > -1) {
            g.drawString(SOFT_LABELS[right], 318, 238, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }
}
