/*
 * Shows the start image with a blinking prompt and, after a key press, flashes and goes to the
 * main menu; all timing runs in render.
 */
package unnamed;

import J2ME.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StartScreen implements GameScreen {
   
    private Image startImage;
    private int frameCount;
    /**
     * -2 ignores keys, -1 waits for a key, and 0 and above count transition frames.
     */
    private int promptTimer = -2;

    public StartScreen() {
        GameController.instance.gauge.setMode(0);
        try {
            this.startImage = Image.createImage("/start.png");
        }
        catch (Exception ex) {}
    }

    public final void handleInput(final int key) {
        // 1000 is the key release event; any real key press starts the transition
        if (key != 1000 && this.promptTimer == -1) {
            this.promptTimer = 0;
        }
    }

    public final void update() {
    }

    public final void render(final Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 320, 240);
        g.drawImage(this.startImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Input is accepted from the second drawn frame on.
        if (this.frameCount == 1) {
            this.promptTimer = -1;
        }
        ++this.frameCount;
        g.setColor(0xFFFFFF);
        // While waiting, the prompt blinks five frames on and five off. During the transition it
        // shows only on even counts, the screen flashes white at count 0, and at 20 the main menu
        // is shown.
        if (this.promptTimer < 0) {
            if (this.frameCount % 10 < 5) {
                g.drawString("Ấn phím bất kỳ để tiếp tục", 160, 213, Graphics.TOP | Graphics.HCENTER);
            }
        }
        else if (this.promptTimer % 2 == 0) {
            if (this.promptTimer < 2) {
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, 320, 240);
            }
            g.drawString("Ấn phím bất kỳ để tiếp tục", 160, 213, Graphics.TOP | Graphics.HCENTER);
            if (this.promptTimer >= 20) {
                GameController.instance.showScene(3);
            }
        }
        if (this.promptTimer > -1) {
            ++this.promptTimer;
        }
    }
}
