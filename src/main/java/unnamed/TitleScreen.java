/*
 * Title screen that waits for a sound choice: key -6 enables sound, while -7 disables it and sets
 * Gauge.level to 0. Both create the gauge and start exiting. update then raises fadeOffset and
 * fadeTimer by 10 per tick until fadeOffset is 50 and switches to scene 2. Each frame, render
 * draws the background, a scrolling ticker, overlays and two sound icons.
 */
package unnamed;

import static unnamed.GameController.instance;

import J2ME.GameScreen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen implements GameScreen {
    private Image[] soundIcons;
    private boolean exiting;
    private int[] frameSequence = new int[]{0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1};
    private int frameIndex = 0;
    /**
     * Starts at 50, and render lowers it by 10 per frame to 0; on exit, update raises it back.
     */
    private int fadeOffset = 50;
    /**
     * Ticker x position; moves 2 pixels left per frame and restarts at 220.
     */
    private int textX = 220;
    
    public TitleScreen() {
        try {
            this.soundIcons = new Image[3];

            this.soundIcons[0] = Image.createImage("/sound0.png");
            this.soundIcons[1] = Image.createImage("/sound1.png");
            this.soundIcons[2] = Image.createImage("/sound2.png");
        } catch (Exception e) {
        }

        instance.gameData.musicOn = true;

    }

    /**
     * Ignored once exiting, so the gauge is created only once.
     */
    public final void handleInput(int key) {
        if(!exiting)
            switch(key) {
                case -6:
                    instance.soundOn = true;
                    instance.gauge = Gauge.create();
                    exiting = true;
                    return;
                case -7:
                    instance.soundOn = false;
                    instance.gauge = Gauge.create();
                    Gauge.level = 0;
                    exiting = true;
                    break;
            }

    }

    /**
     * From fadeOffset 0 the exit takes 5 ticks and adds 50 to fadeTimer before scene 2 is shown.
     */
    public final void update() {
        if (this.exiting && this.fadeOffset < 50) {
            this.fadeOffset += 10;
            instance.gameData.fadeTimer += 10;
        } else if (this.exiting) {
            instance.showScene(2);
        }
    }

    public final void render(Graphics g) {
        g.setColor(0x14110D);
        g.fillRect(0, 0, 320, 240);
        instance.gameData.drawBackground(g, 1);
        instance.gameData.drawWorld(g, 2, 1);
        // Clips to x 30 to 290 so the ticker is cut at the edges; the full screen is restored
        // below, before the overlays.
        g.setClip(30, 0, 260, 240);

        g.setColor(0xFFFFFF);
        // The ticker runs only while fadeTimer is exactly 0, so it stops once the exit fade
        // starts.
        if (instance.gameData.fadeTimer == 0)
        {
            // scrolling ticker text, restarts once it has left the clip area
            g.drawString("", textX, 240-1, Graphics.BOTTOM | Graphics.LEFT);
            if (textX+GameConstants.font.stringWidth("")>20)
                textX-=2;
            else
                textX = 220;
        }
        
        g.setClip(0, 0, 320, 240);
        instance.gameData.drawOverlay(g, -1, 2);
        instance.gameData.drawOverlay(g, 6, -1);
        if (!this.exiting && this.fadeOffset > 0) {
            this.fadeOffset -= 10;
        }

        g.drawImage(soundIcons[0], 160, 105, Graphics.BOTTOM | Graphics.HCENTER);
        g.drawImage(soundIcons[1], 160, 120, Graphics.VCENTER | Graphics.HCENTER);

        ++this.frameIndex;
        if (this.frameIndex >= this.frameSequence.length) {
            this.frameIndex = 0;
        }
    }
}
