/*
 * Shows two logo images in turn, each for one second of accumulated timeStep, then moves to the
 * title scene.
 */
package unnamed;

import J2ME.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen implements GameScreen {
   
    private Image[] frames;
    private long elapsed;
    private int frameIndex;

    public SplashScreen() {
        this.frameIndex = 0;
        try {
            this.frames = new Image[2];
            this.frames[0] = Image.createImage("/logo/logo0.png");
            this.frames[1] = Image.createImage("/logo/logo1.png");
        }
        catch (Exception ex) {}
    }

    public final void handleInput(final int i) {
    }

    public final void update() {
        // With timeStep 40, a frame lasts 25 updates; after the second frame, showScene(1)
        // replaces this screen.
        this.elapsed += GameConstants.timeStep;
        if (this.elapsed >= 1000L) {
            this.elapsed = 0L;
            ++this.frameIndex;
            if (this.frameIndex >= this.frames.length) {
                GameController.instance.showScene(1);
            }
        }
    }

    public final void render(final Graphics g) {
        if (this.frameIndex < 1) {
            // The first logo has a dark backdrop and the second a white one.
            g.setColor(66, 51, 49);
        }
        else {
            g.setColor(0xFFFFFF);
        }
        g.fillRect(0, 0, 320, 240);
        // frameIndex can reach 2 before the switch, so the index is clamped to the last image.
        g.drawImage(this.frames[(this.frameIndex > this.frames.length - 1) ? (this.frames.length - 1) : this.frameIndex], 160, 120, Graphics.VCENTER | Graphics.HCENTER);
    }
}
