/*
 * Shows a credits panel that slides down over the game backdrop, scrolls the wrapped credit lines
 * inside a 110-pixel window, and slides back up before returning to the main menu. handleInput
 * only records flags (exiting, scrollState). update turns those flags into scroll and exit motion.
 * render draws, and also advances the slide-in and fade-in counters, so the entry animation moves
 * once per drawn frame. Leaving ends in GameController.showScene(3), which also drops the
 * controller's reference to this screen.
 */
package unnamed;

import java.util.Vector;

import J2ME.GameScreen;

import javax.microedition.lcdui.Graphics;

//Màn hình Credits (tán dương người xây dựng)
public final class CreditsScreen implements GameScreen
{
    private Vector lines;
    private String creditsText;
    private boolean exiting;
    /**
     * 0 scrolls up at speed 1, 1 scrolls up while accelerating, and 2 scrolls down while
     * accelerating.
     */
    private int scrollState;
    private int scrollY;
    private int startX;
    private int startY;
    private int fadeStep;
    private int lineCount;
    /**
     * Vertical shift of the text inside its window; 110 puts the first line just below the
     * window's bottom edge.
     */
    private int lineOffset;
    private int scrollSpeed;
    
    public CreditsScreen() {
        this.creditsText = "<Tên trò chơi> Lính Đánh Thuê~<Nhà phát hành> Example Studio~<Điện thoại hỗ trợ> 000-0000000~<Website> studio.example";
        this.scrollY = -180;
        this.startX = 95;
        this.startY = 35;
        this.fadeStep = 50;
        this.lineOffset = 110;
        this.scrollSpeed = 1;
        // The entries in creditsText are separated by '~', which is passed as the separator
        // together with a 114-pixel wrap width.
        this.lines = TextWrapper.wrap(this.creditsText, GameConstants.font, 114, "~");
        this.lineCount = this.lines.size();
        GameController.instance.gameData.popupOpen = true;
    }
    
    @Override
    public final void handleInput(final int key) {
        switch (key) {
            case -7: {
                this.exiting = true;
                return;
            }
            case -2:
            case 98: {
                this.scrollState = 1;
                return;
            }
            case -1:
            case 116: {
                this.scrollState = 2;
                return;
            }
            case 1000: {
                this.scrollState = 0;
                this.scrollSpeed = 1;
                break;
            }
            default: {}
        }
    }
    
    @Override
    public final void update() {
        if (this.scrollState < 2) {
            if (this.scrollState == 1 && this.scrollSpeed < 6) {
                ++this.scrollSpeed;
            }
            // Wraps once the last line has left the top. For example, with 15-pixel lines and 4
            // lines the offset runs down to -60 and then resets to 110.
            if (GameConstants.lineHeight * this.lineCount + this.lineOffset > 0) {
                this.lineOffset -= this.scrollSpeed;
            }
            else {
                this.lineOffset = 110;
            }
        }
        else if (this.scrollState == 2) {
            if (this.scrollSpeed < 6) {
                ++this.scrollSpeed;
            }
            if (this.lineOffset < 110) {
                this.lineOffset += this.scrollSpeed;
            } else {
				// Going down, once the text is back at the bottom it jumps to just above the
				// window, so the scroll loops.
				this.lineOffset = -GameConstants.lineHeight * this.lineCount;
			}
        }
        if (this.exiting) {
            if (this.scrollY > -180) {
                this.scrollY -= 20;
                if (this.fadeStep < 50) {
                    GameController.instance.gameData.fadeTimer += 12;
                    this.fadeStep += 10;
                }
            }
            else {
                GameController.instance.showScene(3);
            }
        }
    }
    
    @Override
    public final void render(final Graphics g) {
        g.setColor(0x14110D);
        g.fillRect(0, 0, 320, 240);
        GameController.instance.gameData.drawBackground(g, 1);
        GameController.instance.gameData.drawWorld(g, 0, 1);
        g.setClip(0, 20, 320, 240);
        GameController.instance.gameData.drawPanel(g, this.startX, this.startY, 130, 150, 0, this.scrollY);
        // Text appears only once the slide-in is complete; -180 is a multiple of 20, so scrollY
        // lands exactly on 0 after nine frames.
        if (this.scrollY == 0) {
            g.setColor(0xA08840);
            g.setClip(0, this.startY + 20 + this.scrollY, 320, 110);
            for (int i = 0; i < this.lineCount; ++i) {
                g.drawString((String)this.lines.elementAt(i), this.startX + 8, this.startY + 20 + this.scrollY + GameConstants.lineHeight * i + this.lineOffset, Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(0, 0, 320, 240);
        }
        if (!this.exiting && this.scrollY < 0) {
            this.scrollY += 20;
        }
        g.setClip(0, 0, 320, 240);
        GameController.instance.gameData.drawOverlay(g, -1, 1);
        if (!this.exiting && this.fadeStep > 0) {
            this.fadeStep -= 10;
        }
    }
}
