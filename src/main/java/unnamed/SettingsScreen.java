/*
 * Shows a popup panel with a 0 to 100 volume gauge that is adjusted by holding left or right.
 * handleInput only records the held key or a leave or mute request. update applies one step per
 * frame while a key is held, and it runs the exit slide. render draws the panel and also advances
 * the slide-in, arrow bobbing and fade counters. Gauge.level and GameController.soundOn are shared
 * with the rest of the program, and crossing between 0 and 1 switches sound off or on.
 */
package unnamed;

import J2ME.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//Màn hình cài đặt.
public final class SettingsScreen implements GameScreen
{
    private boolean leaving;
    /**
     * Last adjust key: -4 raises and -3 lowers; the key-release value 1000 stops further steps.
     */
    private int pendingKey;
    private boolean returning;
    private int slideY;
    private int x;
    private int y;
    private int fadeStep;
    private int buttonShift;
    private int blinkPhase;
    private int blinkOffset;
    private Image[] buttonImages;
    
    public SettingsScreen() {
        this.slideY = -160;
        this.x = 110;
        this.y = 35;
        this.fadeStep = 50;
        this.buttonShift = 50;
        this.loadButtonImages();
        GameController.instance.gameData.popupOpen = true;
    }
    
    @Override
    public final void handleInput(final int key) {
        switch (key) {
            case -7: {
                this.leaving = true;
                return;
            }
            // Mute sets the level to 0 and turns sound off at once, without stepping down.
            case -6: {
                Gauge.level = 0;
                GameController.instance.soundOn = false;
                GameController.instance.gauge.reset();
                this.returning = true;
                return;
            }
            case -4:
            case 104: {
                this.pendingKey = -4;
                return;
            }
            case -3:
            case 102: {
                this.pendingKey = -3;
                return;
            }
            case 1000: {
                this.pendingKey = 1000;
                break;
            }
            default: {}
        }
    }
    
    @Override
    public final void update() {
        // Leaving slides the panel up 20 per frame. Once it is gone, nextScene picks the
        // destination: 1 resumes play if a PlayScreen exists, and 0 goes to the main menu.
        if (this.leaving) {
            if (this.slideY > -160) {
                this.slideY -= 20;
                if (this.fadeStep < 50) {
                    this.fadeStep += 10;
                    this.buttonShift += 10;
                    GameController.instance.gameData.fadeTimer += 12;
                }
            }
            else if (GameController.instance.nextScene == 1) {
                if (GameController.instance.gameScreen != null) {
                    GameController.instance.showScene(7);
                }
            }
            else if (GameController.instance.nextScene == 0) {
                GameController.instance.showScene(3);
            }
        }
        else if (this.returning) {
            // Animates buttonShift in steps of 10, toward 0 while sound is on or toward 50 when it
            // is off, then ends the returning state.
            if (Gauge.level > 0) {
                if (this.buttonShift > 0) {
                    this.buttonShift -= 10;
                }
                else {
                    this.returning = false;
                }
            }
            else if (this.buttonShift < 50) {
                this.buttonShift += 10;
            }
            else {
                this.returning = false;
            }
        }
        else {
            if (this.pendingKey == -3) {
                // Lowering at 0 turns sound off instead of going negative, which keeps the level
                // within 0 to 100.
                if (Gauge.level <= 0) {
                    GameController.instance.soundOn = false;
                    GameController.instance.gauge.reset();
                    this.returning = true;
                    return;
                }
                --Gauge.level;
            }
            else {
                if (this.pendingKey != -4 || Gauge.level >= 100) {
                    return;
                }
                ++Gauge.level;
                // Raising from 0 to 1 turns sound back on.
                if (Gauge.level == 1) {
                    GameController.instance.soundOn = true;
                    GameController.instance.gauge.setMode(Gauge.MODE_ACTIVE);
                    this.returning = true;
                }
            }
            // Runs for each applied step; the early returns above skip it.
            GameController.instance.gauge.tick();
        }
    }
    
    @Override
    public final void render(final Graphics g) {
        g.setColor(0x14110D);
        g.fillRect(0, 0, 320, 240);
        GameController.instance.gameData.drawBackground(g, 1);
        GameController.instance.gameData.drawWorld(g, 0, 1);
        g.setClip(0, 20, 320, 240);
        GameController.instance.gameData.drawPanel(g, this.x, this.y, 100, 100, 0, this.slideY);
        g.drawImage(this.buttonImages[0], 160, this.y + 25 + this.slideY, Graphics.TOP | Graphics.HCENTER);
        g.drawImage(this.buttonImages[1], 160, this.y + 55 + this.slideY, Graphics.TOP | Graphics.HCENTER);
        GameController.instance.gameData.drawCount(g, 164, this.y + 58 + this.slideY, Gauge.level);
        g.drawImage(GameController.instance.gameData.glyphImages[11], 164, this.y + 58 + this.slideY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(GameController.instance.gameData.arrowImages[0], 145 - this.blinkOffset, this.y + 58 + this.slideY, Graphics.TOP | Graphics.RIGHT);
        g.drawImage(GameController.instance.gameData.arrowImages[1], 175 + this.blinkOffset, this.y + 58 + this.slideY, Graphics.TOP | Graphics.LEFT);
        // The arrows move outward over four frames, pause for a frame, move back over four and
        // pause again, a ten-frame cycle.
        if (this.blinkPhase == 0) {
            if (this.blinkOffset < 4) {
                ++this.blinkOffset;
            }
            else {
                this.blinkPhase = 1;
            }
        }
        else if (this.blinkPhase == 1) {
            if (this.blinkOffset > 0) {
                --this.blinkOffset;
            }
            else {
                this.blinkPhase = 0;
            }
        }
        // The bar image is clipped to a width proportional to the level, starting from x 119: 86
        // pixels at 100, 43 at 50 and none at 0.
        g.setClip(119, 20, Gauge.level * 86 / 100, 240);
        g.drawImage(this.buttonImages[2], 160, this.y + 41 + this.slideY, Graphics.TOP | Graphics.HCENTER);
        // The slide-in advances here, once per drawn frame: -160 reaches 0 after eight frames.
        if (!this.leaving && this.slideY < 0) {
            this.slideY += 20;
        }
        g.setClip(0, 0, 320, 240);
        GameController.instance.gameData.drawOverlay(g, 2, -1);
        GameController.instance.gameData.drawOverlay(g, -1, 1);
        // Before leaving, each drawn frame lowers fadeStep toward 0 in five steps, and shifts
        // buttonShift down with it while the level is above 0.
        if (!this.leaving && this.fadeStep > 0) {
            this.fadeStep -= 10;
            if (Gauge.level > 0) {
                this.buttonShift -= 10;
            }
        }
    }
    
    /**
     * Loads the three panel images by index; a failure leaves that slot and any later ones null.
     */
    private void loadButtonImages() {
        try {
            this.buttonImages = new Image[3];
            for (int i = 0; i < this.buttonImages.length; ++i) {
                this.buttonImages[i] = Image.createImage("/menu/shezhi" + i + ".png");
            }
        }
        catch (Exception ex) {}
    }
}
