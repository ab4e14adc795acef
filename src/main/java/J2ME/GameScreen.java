/*
 * The three calls the canvas makes on whichever scene it shows.
 */
package J2ME;

import javax.microedition.lcdui.Graphics;

public interface GameScreen {

    void handleInput(int key);

    void update();

    void render(Graphics g);
}
