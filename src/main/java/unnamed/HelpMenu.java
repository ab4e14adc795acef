/*
 * Runs a help popup that lists six entries, each title drawn from an image, and on selection opens
 * a gap under the chosen row in which that entry's wrapped text scrolls through a three-line
 * window. handleInput only changes selection, expanded and scroll-direction state. update moves
 * the gap, the text scroll and the exit slide once per frame. render draws everything but also
 * advances the entry slide, the fade and the title marquee, so those animations count render
 * calls. Leaving sets exiting; once the panel has slid off, update switches scenes according to
 * GameController.instance.nextScene.
 */
package unnamed;

import java.util.Vector;

import J2ME.GameScreen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpMenu
  implements  GameScreen {
    /**
     * Texts are indexed by selectedIndex in the same order as the helpStr images, and are wrapped
     * only when an entry is expanded.
     */
    static final String[] helpTexts = {
    "Ấn phím 4 và 6, để di chuyển sang trái và sang phải. Ấn phím 2 để nhảy lên.", 
    "Trong trò chơi, ấn phím 5 để tấn công,sau khi đánh trúng địch sẽ xuất hiện đòn tấn công liên hoàn.", 
    "Khi góc trên bên trái của trò chơi thanh năng lượng đã được nạp đầy, hãy ấn phím 0, có thể sử dụng nguồn năng lượng đó . Trong một đoạn thời gian ngắn, nguồn năng lượng đó mang lại cho nhân vật Johnny một sức mạnh thần kỳ.", 
    "Trong khi chơi, bạn ấn phím bên phải. Lựa chọn ba lô, di chuyển con trỏ đến vũ khí và trang thiết bị thích hợp,sau đó ấn phím 5 để lựa chọn.", 
    "Sau khi tiêu diệt xong địch, nhân vật sẽ nhận được một món đồ có giá trị. Người chơi  có thể gặp thương nhân bí ẩn và tiến hành nâng cấp món đồ đó.", 
    "Trong khi chơi, chỉ có thể vào phòng của thương nhân bí ẩn để có thể tiến hành mua đồ." };
    private int selectedIndex;
    private boolean expanded;
    private boolean exiting;
    /**
     * Set by update once scrollOffset reaches plus or minus three line heights; render draws no
     * text until then, so text only appears after the rows have finished parting.
     */
    private boolean scrollDone;
    /**
     * Values 0 and 1 scroll the text upward (1 also accelerates) and 2 scrolls it downward; key
     * 1000 puts it back to 0.
     */
    private int scrollDir;
    /**
     * Built lazily in render from the selected text; null means rebuild on the next frame.
     */
    private Vector wrappedLines;
    /**
     * Vertical shift of the whole panel: -200 is off screen, 0 is in place.
     */
    private int slideOffset = -200;
    private int menuX = 95;
    private int menuY = 35;
    private int fadeOffset = 50;
    /**
     * Size of the gap around the selected row: positive pushes the rows below down when the cursor
     * is in the top three rows, negative lifts the rows at and above the selection otherwise.
     */
    private int scrollOffset;
    private int visibleRows = 6;
    private int firstRow;
    /**
     * Up and down keep selectedIndex equal to firstRow plus cursorRow; with six entries and six
     * visible rows cursorRow stops at 5 before firstRow would change, so firstRow stays 0.
     */
    private int cursorRow;
    private int lineCount;
    /**
     * Offset of the first text line from the top of the three-line window; starting at three line
     * heights puts the text just below the window.
     */
    private int textScroll;
    private int scrollSpeed;
    /**
     * Horizontal marquee offset per entry; all are zeroed on every selection change so each title
     * restarts at the left.
     */
    private int[] itemOffsets;
    private Image headerImage;
    private Image[] helpImages;

    public HelpMenu() {
        this.textScroll = GameConstants.lineHeight * 3;
        this.scrollSpeed = 1;
        this.itemOffsets = new int[6];
        loadImages();
        // Marks a popup as open in the shared game data while this menu exists.
        GameController.instance.gameData.popupOpen = true;
    }

    public final void handleInput(int keyCode) {
        switch (keyCode) {
            // back: collapse the open entry, otherwise leave the menu
            case -7:
                // Collapsing resets the same fields as the select toggle so the next expansion
                // starts its text from below the window at speed 1.
                if (this.expanded) {
                    this.expanded = false;
                    this.scrollDone = false;
                    this.wrappedLines = null;
                    this.scrollDir = 0;
                    this.scrollSpeed = 1;
                    this.textScroll = GameConstants.lineHeight * 3;
                } else {
                    this.exiting = true;
                }
                break;
            // up: scroll the text or move the selection up
            case -1:
            case 116:
                if (this.expanded) {
                    this.scrollDir = 2;
                } else if (this.selectedIndex > 0) {
                    this.selectedIndex--;
                    for (int i = 0; i < this.itemOffsets.length; i++) {
                        this.itemOffsets[i] = 0;
                    }
                    if (this.cursorRow > 0) {
                        this.cursorRow--;
                    }else{
                      this.firstRow--;
                    }
                }
                break;
            // select: toggle the text of the selected entry
            case -5:
            case 103:
                this.expanded = !this.expanded;
                if (!this.expanded) {
                    this.wrappedLines = null;
                    this.scrollDone = false;
                    this.scrollDir = 0;
                    this.scrollSpeed = 1;
                    this.textScroll = GameConstants.lineHeight * 3;
                }
                break;
            // down: scroll the text or move the selection down
            case -2:
            case 98:
                if (this.expanded) {
                    this.scrollDir = 1;
                } else if (this.selectedIndex < this.helpImages.length - 1) {
                    this.selectedIndex++;
                    for (int j = 0; j < this.itemOffsets.length; j++) {
                        this.itemOffsets[j] = 0;
                    }
                    if (this.cursorRow < this.visibleRows - 1) {
                        this.cursorRow++;
                    }else{
                      this.firstRow++;
                    }
                }
                break;
            // Stops manual scrolling only; with scrollDir back at 0, update still drifts the text
            // upward at speed 1.
            case 1000:
                this.scrollDir = 0;
                this.scrollSpeed = 1;
        }
    }

    public final void update() {
        // The gap widens by 10 per frame up to three line heights; if lineHeight were 16 that is
        // 10, 20, 30, 40, then clamped at 48, and only the clamp sets scrollDone.
        if (this.expanded) {
            if (this.cursorRow < 3) {
                if (this.scrollOffset < GameConstants.lineHeight * 3) {
                    this.scrollOffset += 10;
                    if (this.scrollOffset >= GameConstants.lineHeight * 3) {
                        this.scrollOffset = GameConstants.lineHeight * 3;
                        this.scrollDone = true;
                    }
                }
            } else if (this.scrollOffset > -GameConstants.lineHeight * 3) {
                this.scrollOffset -= 10;
                if (this.scrollOffset <= -GameConstants.lineHeight * 3) {
                    this.scrollOffset = -GameConstants.lineHeight * 3;
                    this.scrollDone = true;
                }
            }
            if (this.scrollDir < 2) {
                if (this.scrollDir == 1 && this.scrollSpeed < 6) {
                    this.scrollSpeed++;
                }
                // The text wraps around once every line has passed above the window top: for 4
                // lines of height 16, textScroll restarts at 48 once it is 0 or less after
                // dropping below -64.
                if (GameConstants.lineHeight * this.lineCount + this.textScroll > 0) {
                    this.textScroll -= this.scrollSpeed;
                } else {
                    this.textScroll = GameConstants.lineHeight * 3;
                }
			} else if (this.scrollDir == 2) {
                // Downward scrolling also accelerates up to 6 per frame.
                if (this.scrollSpeed < 6) {
                    this.scrollSpeed++;
                }
                if (this.textScroll < GameConstants.lineHeight * 3) {
                    this.textScroll += this.scrollSpeed;
                } else {
                    // Jumping to minus the full text height puts the last line just above the
                    // window, so downward scrolling loops the same way upward scrolling does.
                    this.textScroll = -GameConstants.lineHeight * this.lineCount;
                }
            }
        } else if (this.cursorRow < 3) {
            if (this.scrollOffset > 0) {
                this.scrollOffset -= 10;
                if (this.scrollOffset < 0) {
                    this.scrollOffset = 0;
                }
			}
        } else if (this.scrollOffset < 0) {
            this.scrollOffset += 10;
            if (this.scrollOffset > 0) {
                this.scrollOffset = 0;
            }
        }

        if (this.exiting) {
            // While exiting the panel rises 20 per frame; only after it is fully off screen, at
            // -200, does a scene change happen.
            if (this.slideOffset > -200) {
                this.slideOffset -= 20;
                if (this.fadeOffset < 50) {
                    // fadeTimer rises by 12 on each of up to five 10-step fade frames, matching the
                    // decreases paid off from fadeOffset = 50.
                    GameController.instance.gameData.fadeTimer += 12;
                    this.fadeOffset += 10;
                }
			}else if (GameController.instance.nextScene == 1) {
                // For nextScene 1 the switch to scene 7 also needs a game screen; for any other
                // value but 0 nothing happens and the menu stays hidden.
                if (GameController.instance.gameScreen != null) {
                    GameController.instance.showScene(7);
                }
			} else if (GameController.instance.nextScene == 0) {
                GameController.instance.showScene(3);
            }
        }
    }

    public final void render(Graphics g) {
        g.setColor(0x14110D);
        g.fillRect(0, 0, 320, 240);
        GameController.instance.gameData.drawBackground(g, 1);
        GameController.instance.gameData.drawWorld(g, 0, 1);
        // The clip leaves out the top 20 pixels, so the panel sliding in from above is cut off
        // there.
        g.setClip(0, 20, 320, 240);
        GameController.instance.gameData.drawPanel(g, this.menuX, this.menuY, 130, 155, 0, this.slideOffset);
        g.drawImage(this.headerImage, 160, 48 + this.slideOffset, Graphics.TOP | Graphics.HCENTER);
        // The counter is the selected entry number, then glyph 10 centred at x 160, then the total
        // entry count.
        GameController.instance.gameData.drawCount(g, 156, 50 + this.slideOffset, this.selectedIndex + 1);
        g.drawImage(GameController.instance.gameData.glyphImages[10], 160, 50 + this.slideOffset, Graphics.TOP | Graphics.HCENTER);
        GameController.instance.gameData.drawNumber(g, 163, 50 + this.slideOffset, this.helpImages.length);
        // While the gap is open, drawing is limited to the list area so rows pushed out by
        // scrollOffset do not spill past the panel.
        if (this.scrollOffset != 0) {
            g.setClip(0, 65, 320, (18 + GameConstants.lineHeight) * 3 + 4);
        }
        // Each title is clipped to its row within this clip, which is then set back.
        final int clipY = g.getClipY();
        final int clipHeight = g.getClipHeight();
		// One row past the visible ones is also drawn as a background, but titles are drawn only
		// for visible rows, so index firstRow plus visibleRows is never used to read helpImages.
		for (int i = this.firstRow; i < this.firstRow + this.visibleRows + 1; i++) {
            // Top three cursor rows: rows at or above the selection stay put and later rows shift
            // by scrollOffset. Otherwise rows after the selection stay and the selected and
            // earlier rows shift by the negative scrollOffset.
            if (this.cursorRow < 3) {
                if (i <= this.selectedIndex) {
                    // Rows are 18 pixels apart from y 67; the highlight sits 2 pixels lower and
                    // titles 4 pixels lower, each clipped to a 116-pixel-wide strip from x 102.
                    g.drawImage(GameController.instance.gameData.rowBackground, 160,67 + (i - this.firstRow) * 18 + this.slideOffset, Graphics.TOP | Graphics.HCENTER);
                    g.setColor(68, 55, 38);
                    if (this.selectedIndex == i) {
                        g.fillRect(this.menuX + 8, 69 + this.cursorRow * 18 + this.slideOffset, 114, 16);
                    }
                    if (i < this.firstRow + this.visibleRows) {
                        g.clipRect(102, 0, 116, 240);
                        g.drawImage(this.helpImages[i], 102 + this.itemOffsets[i], 71 + (i - this.firstRow) * 18 + this.slideOffset, Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, clipY, 320, clipHeight);
                    }
				}
				else {
					g.drawImage(GameController.instance.gameData.rowBackground, 160,67 + (i - this.firstRow) * 18 + this.slideOffset + this.scrollOffset, Graphics.TOP | Graphics.HCENTER);
                    if (i < this.firstRow + this.visibleRows) {
                        g.clipRect(102, 0, 116, 240);
                        g.drawImage(this.helpImages[i], 102 + this.itemOffsets[i], 71 + (i - this.firstRow) * 18 + this.slideOffset + this.scrollOffset, Graphics.TOP | Graphics.LEFT);
                        g.setClip(0, clipY, 320, clipHeight);
                    }
				}
            }
			else if (i > this.selectedIndex) {
                g.drawImage(GameController.instance.gameData.rowBackground, 160,67 + (i - this.firstRow) * 18 + this.slideOffset, Graphics.TOP | Graphics.HCENTER);
                if (i < this.firstRow + this.visibleRows) {
                    g.clipRect(102, 0, 116, 240);
                    g.drawImage(this.helpImages[i], 102 + this.itemOffsets[i], 71 + (i - this.firstRow) * 18 + this.slideOffset, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, clipY, 320, clipHeight);
                }
			}
			else {
                g.drawImage(GameController.instance.gameData.rowBackground, 160,67 + (i - this.firstRow) * 18 + this.slideOffset + this.scrollOffset, Graphics.TOP | Graphics.HCENTER);
                g.setColor(68, 55, 38);
                if (this.selectedIndex == i) {
                    g.fillRect(this.menuX + 8, 69 + this.cursorRow * 18 + this.slideOffset + this.scrollOffset, 114, 16);
                }
                if (i < this.firstRow + this.visibleRows) {
                    g.clipRect(102, 0, 116, 240);
                    g.drawImage(this.helpImages[i], 102 + this.itemOffsets[i], 71 + (i - this.firstRow) * 18 + this.slideOffset + this.scrollOffset, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, clipY, 320, clipHeight);
                }
            }
		}
        // scroll titles wider than the row like a marquee
        if (this.helpImages[this.selectedIndex].getWidth() > 116) {
            // A title 150 wide moves 0, -2, down to -150, and at -152 it restarts at 116, the
            // right edge of its strip.
            this.itemOffsets[this.selectedIndex] -= 2;
            if (this.itemOffsets[this.selectedIndex] < -this.helpImages[this.selectedIndex].getWidth()) {
                this.itemOffsets[this.selectedIndex] = 116;
            }
		}
        if (this.expanded && this.scrollDone) {
            g.setColor(0xFFFFFF);
            if (this.wrappedLines == null) {
                // Wrapped to 114 pixels, the width of the highlight bar, so lines fit under the
                // selected row.
                this.wrappedLines = TextWrapper.wrap(helpTexts[this.selectedIndex], GameConstants.font, 114,"");
                this.lineCount = this.wrappedLines.size();
			}
			if (this.cursorRow < 3) {
				for (int j = 0; j < this.lineCount; j++) {
                    // Each line is clipped to a three-line window one row below the selected row,
                    // and the clip is reset to full screen after every line.
                    g.setClip(0, 69 + this.cursorRow * 18 + 18,320, GameConstants.lineHeight * 3);
                    g.drawString((String)this.wrappedLines.elementAt(j),this.menuX + 8, 69 + this.cursorRow * 18 + 18 + GameConstants.lineHeight * j + this.textScroll,Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, 320, 240);
                }
			}else{
				for (int j = 0; j < this.lineCount; j++) {
                    // Here the window and lines follow the negative scrollOffset, staying under
                    // the selected row as it rises.
                    g.setClip(0, 69 + this.cursorRow * 18 + 18 + this.scrollOffset,320, GameConstants.lineHeight * 3);
                    g.drawString((String)this.wrappedLines.elementAt(j),this.menuX + 8, 69 + this.cursorRow * 18 + 18 + GameConstants.lineHeight * j + this.scrollOffset + this.textScroll,Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, 320, 240);
                }
			}
		}
        if (!this.exiting && this.slideOffset < 0) {
            // The entry slide runs here: 20 per frame from -200 to 0 takes ten frames; it stops
            // while exiting so update can slide the panel out.
            this.slideOffset += 20;
		}
        g.setClip(0, 0, 320, 240);
        GameController.instance.gameData.drawOverlay(g, -1, 1);
        if (!this.exiting && this.fadeOffset > 0) {
            // The fade offset falls from 50 to 0 in five frames; update restores it while exiting.
            this.fadeOffset -= 10;
		}
    }

    private void loadImages() {
        // Loads the header and six title images, helpStr0 to helpStr5; any exception is caught and
        // ignored, leaving the remaining images unset.
        try {
            this.headerImage = Image.createImage("/menu/shezhi1.png");
            this.helpImages = new Image[6];
            for (int i = 0; i < this.helpImages.length; i++) {
                this.helpImages[i] = Image.createImage("/menu/helpStr" + i + ".png");
            }
		}
		catch (Exception ignored) {
		}
    }
}
