/*
 * Drives the game: run loops forever, updating the current GameScreen, repainting and then
 * sleeping GameConstants.timeStep between frames, while paint and key events go to that same
 * screen. Each method reads the screen field into a local once, so a setScreen made meanwhile
 * takes effect on the next call, and a null screen simply skips the work.
 */
package J2ME;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.GameConstants;

public final class GameCanvas extends Canvas implements Runnable {

    public GameScreen screen;

    public GameCanvas() {
        this.setFullScreenMode(true);
    }

    public final void setScreen(final GameScreen screen) {
        this.screen = screen;
    }

    public final void run() {
        while (true) {
            final GameScreen current = this.screen;
            if (current != null) {
                current.update();
            }
            this.repaint();
            // serviceRepaints waits until the pending paint has run, so each update is drawn
            // before the sleep starts.
            this.serviceRepaints();
            try {
                Thread.sleep(GameConstants.timeStep);
            }
            catch (InterruptedException ex) {}
        }
    }

    protected final void paint(final Graphics g) {
        this.render(g);
    }

    public final void render(final Graphics g) {
        final GameScreen current = this.screen;
        if (current != null) {
            current.render(g);
        }
    }

    protected final void keyPressed(final int key) {
        final GameScreen current = this.screen;
        if (current != null) {
            current.handleInput(key);
        }
    }

    // Every release reaches the screen as 1000, whichever key it was.
    protected final void keyReleased(final int key) {
        final GameScreen current = this.screen;
        if (current != null) {
            current.handleInput(1000);
        }
    }
}
