/*
 * Main menu screen. The constructor loads the title image and saved settings; input, per-tick
 * update and per-frame render then work through shared fields of the game data. Keys are ignored
 * until the fade timer reaches 0. A selection sets fadingOut, after which update slides the logo
 * out and, once the load panel has finished closing, switches scene by menuChoice. render draws
 * the load panel with two save slots and their dates, animates its opening and closing, and slides
 * the logo back in.
 */
package unnamed;

import static unnamed.GameController.instance;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import J2ME.GameScreen;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen implements GameScreen {
    /**
     * The title is drawn at y = 40 - 2*logoOffset, so 50 puts it at -60 and 0 at 40; starting at
     * 50 slides it in over 5 frames.
     */
    private int logoOffset = 50;
    private Image titleImage;
    /**
     * Set by a confirm key; update then finishes the slide and leaves the menu.
     */
    private boolean fadingOut;

    /**
     * fadeTimer 40 blocks handleInput until the timer reaches 0.
     */
    public MainMenuScreen() {
        try {
            this.titleImage = Image.createImage("/menu/biaoti.png");
        } catch (Exception e) {
            System.out.println("menu  Err");
        }

        instance.nextScene = 0;
        instance.gameData.musicOn = true;
        instance.gameData.fadeTimer = 40;
        loadSaveData();
    }

    /**
     * Reads record 3. Layout: one int per saveValues entry, then three booleans, after which
     * readSlots is called; the reads must stay in that order. Any exception, including a short
     * record, is swallowed and leaves the values read so far in place.
     */
    private static void loadSaveData() {
        try {
            byte[] data = instance.recordStore.readRecord(3);
            String check = new String(data, 0, data.length);
            // a record reading "0" means nothing has been saved yet
            if (!check.equals("0")) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);

                for(int i = 0; i < instance.gameData.saveValues.length; ++i) {
                    instance.gameData.saveValues[i] = dis.readInt();
                }

                instance.gameData.soundOn = dis.readBoolean();
                instance.gameData.vibrateOn = dis.readBoolean();
                instance.gameData.hintsOn = dis.readBoolean();
                instance.gameData.readSlots();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Acts only once fadeTimer is 0 or less. Codes -4/104 and -3/102 do not move anything here;
     * they set actionState 2 and pendingKey for the game data to act on. Codes -2 and -1 move the
     * row only while the load panel is open.
     */
    public final void handleInput(int key) {
        if (instance.gameData.fadeTimer <= 0) {
            switch(key) {
                // Starts the panel's close animation; render clears loadPanelOpen when that
                // finishes.
                case -7:
                    if (instance.gameData.loadPanelOpen) {
                        instance.gameData.panelClosing = true;
                    }
                    break;
                case -6:
                case -5:
                case 103:
                    // applyOption runs before the slot check, even for a disabled slot. A disabled
                    // slot breaks out, so the panel stays open and no fade starts; an enabled one
                    // starts the close and falls through to the fade.
                    if (instance.gameData.loadPanelOpen) {
                        instance.gameData.applyOption(instance.gameData.optionIndex);
                        if (instance.gameData.optionRow == 0 && GameData.option0Enabled) {
                            instance.gameData.optionIndex = 0;
                            instance.gameData.panelClosing = true;
                            instance.gameData.optionChanged = true;
                        } else if (instance.gameData.optionRow == 1 && GameData.option1Enabled) {
                            instance.gameData.optionIndex = 1;
                            instance.gameData.panelClosing = true;
                            instance.gameData.optionChanged = true;
                        } else {
                            break;
                        }
                    } else if (instance.gameData.menuChoice == 1) {
                        instance.gameData.loadPanelOpen = true;
                        return;
                    }

                    this.fadingOut = true;
                    break;
                case -4:
                case 104:
                    // Only taken while no other action is pending (actionState 0).
                    if (!instance.gameData.loadPanelOpen && instance.gameData.actionState == 0) {
                        instance.gameData.actionState = 2;
                        instance.gameData.pendingKey = -4;
                        return;
                    }
                    break;
                case -3:
                case 102:
                    if (!instance.gameData.loadPanelOpen && instance.gameData.actionState == 0) {
                        instance.gameData.actionState = 2;
                        instance.gameData.pendingKey = -3;
                    }
                    break;
                case -2:
                    // Rows are 0 and 1, and optionIndex moves with the row.
                    if (instance.gameData.loadPanelOpen && instance.gameData.optionRow < 1) {
                        ++instance.gameData.optionRow;
                        ++instance.gameData.optionIndex;
                        return;
                    }
                    break;
                case -1:
                    if (instance.gameData.loadPanelOpen && instance.gameData.optionRow > 0) {
                        --instance.gameData.optionRow;
                        --instance.gameData.optionIndex;
                        return;
                    }
            }

        }
    }

    /**
     * Runs the exit sequence: logoOffset climbs 10 per tick to 50. The scene switch then waits
     * until loadPanelOpen is false, so after a slot choice it waits for the close animation in
     * render.
     */
    public final void update() {
        if (this.fadingOut) {
            if (this.logoOffset < 50) {
                this.logoOffset += 10;
            } else if (!instance.gameData.loadPanelOpen) {
                this.fadingOut = false;
                switch(instance.gameData.menuChoice) {
                    // New game: level, bonus and state code are reset before scene 7 is shown with
                    // nextScene 1.
                    case 0:
                        instance.nextScene = 1;
                        instance.gameData.stateCode = 0;
                        instance.gameData.levelIndex = 0;
                        instance.gameData.bonusIndex = 0;
                        instance.showScene(7);
                        break;
                    // Load: reached only after a slot was chosen; panelMode is reset before the
                    // same scene 7.
                    case 1:
                        instance.nextScene = 1;
                        instance.gameData.panelMode = 0;
                        instance.showScene(7);
                        break;
                    case 2:
                        instance.nextScene = 0;
                        instance.showScene(6);
                        break;
                    case 3:
                        instance.nextScene = 0;
                        instance.showScene(4);
                        break;
                    case 4:
                        instance.showScene(5);
                        break;
                    // Exit: stops the gauge, clears the canvas screen and tells the MIDlet it is
                    // destroyed.
                    case 5:
                        instance.gauge.stop();
                        instance.canvas.setScreen(null);
                        instance.midlet.notifyDestroyed();
                }

            }
        }
    }

    /**
     * Also advances the panel and logo animations, so they move one step per rendered frame.
     */
    public final void render(Graphics g) {
        g.setColor(0x14110D);
        g.fillRect(0, 0, 320, 240);
        instance.gameData.drawBackground(g, 1);
        g.drawImage(this.titleImage, 160, 40 - (this.logoOffset << 1), Graphics.TOP | Graphics.HCENTER);
        GameData data = instance.gameData;
        if (data.loadPanelOpen) {
            // panel images are loaded on first use
            if (data.settingsFrameImage == null) {
                // Only the first image is tested, so if it fails to load the whole set is tried
                // again next frame.
                try {
                    data.settingsFrameImage = Image.createImage("/menu/shezhi2.png");
                    data.settingsBaseImage = Image.createImage("/menu/shezhi0.png");
                    data.savingImage = Image.createImage("/shenmiren/baocunzhong.png");
                    data.savedImage = Image.createImage("/shenmiren/baocunwanbi.png");
                } catch (Exception e) {
                }
            }
            data.drawPanel(g, 24 + data.panelX, 35, 130, 100, 0, data.panelOffsetY);
            // Slot list: a disabled slot shows only a blank placeholder label, and an enabled one
            // shows its label and a date. The selected row is white and the other gold.
            if (data.panelMode == 0) {
                g.setColor(0xA08840);
                g.fillRect(32 + data.panelX, 87 + data.panelOffsetY, 114, 1);
                if (!GameData.option0Enabled) {
                    if (data.optionRow == 0) {
                        g.setColor(0xFFFFFF);
                    } else {
                        g.setColor(0xA08840);
                    }
                    g.drawString(" ", 160, 77 + data.panelOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                } else {
                    if (data.optionRow == 0) {
                        g.setColor(0xFFFFFF);
                    } else {
                        g.setColor(0xA08840);
                    }
                    g.drawString(data.slot0Label, 160, 77 + data.panelOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                    // date of the first slot, month and day padded to two digits
                    data.drawNumber(g, 132, 78 + data.panelOffsetY, data.slot0Year);
                    g.drawImage(data.glyphImages[10], 152, 78 + data.panelOffsetY, Graphics.TOP | Graphics.LEFT);
                    // Months are stored from 0 and shown plus 1: 9 and up gives two digits (10 to
                    // 12), lower values get a 0 pad, so 2 shows as 03.
                    if (data.slot0Month > 8) {
                        data.drawNumber(g, 159, 78 + data.panelOffsetY, data.slot0Month + 1);
                    } else {
                        data.drawDigit(g, 164, 78 + data.panelOffsetY, 0);
                        data.drawDigit(g, 169, 78 + data.panelOffsetY, data.slot0Month + 1);
                    }
                    g.drawImage(data.glyphImages[10], 169, 78 + data.panelOffsetY, Graphics.TOP | Graphics.LEFT);
                    // Days are shown as stored, with a pad below 10, so 7 becomes 07.
                    if (data.slot0Day > 9) {
                        data.drawNumber(g, 176, 78 + data.panelOffsetY, data.slot0Day);
                    } else {
                        data.drawDigit(g, 181, 78 + data.panelOffsetY, 0);
                        data.drawDigit(g, 186, 78 + data.panelOffsetY, data.slot0Day);
                    }
                }
                if (!GameData.option1Enabled) {
                    if (data.optionRow == 1) {
                        g.setColor(0xFFFFFF);
                    } else {
                        g.setColor(0xA08840);
                    }
                    g.drawString(" ", 160, 97 + data.panelOffsetY, Graphics.TOP | Graphics.HCENTER);
                } else {
                    if (data.optionRow == 1) {
                        g.setColor(0xFFFFFF);
                    } else {
                        g.setColor(0xA08840);
                    }
                    g.drawString(data.slot1Label, 160, 97 + data.panelOffsetY, Graphics.TOP | Graphics.HCENTER);
                    // date of the second slot, month and day padded to two digits
                    data.drawNumber(g, 132, 98 + GameConstants.lineHeight + data.panelOffsetY, data.slot1Year);
                    g.drawImage(data.glyphImages[10], 152, 98 + GameConstants.lineHeight + data.panelOffsetY, Graphics.TOP | Graphics.LEFT);
                    if (data.slot1Month > 8) {
                        data.drawNumber(g, 159, 98 + GameConstants.lineHeight + data.panelOffsetY, data.slot1Month + 1);
                    } else {
                        data.drawDigit(g, 164, 98 + GameConstants.lineHeight + data.panelOffsetY, 0);
                        data.drawDigit(g, 169, 98 + GameConstants.lineHeight + data.panelOffsetY, data.slot1Month + 1);
                    }
                    g.drawImage(data.glyphImages[10], 169, 98 + GameConstants.lineHeight + data.panelOffsetY, Graphics.TOP | Graphics.LEFT);
                    if (data.slot1Day > 9) {
                        data.drawNumber(g, 176, 98 + GameConstants.lineHeight + data.panelOffsetY, data.slot1Day);
                    } else {
                        data.drawDigit(g, 181, 98 + GameConstants.lineHeight + data.panelOffsetY, 0);
                        data.drawDigit(g, 186, 98 + GameConstants.lineHeight + data.panelOffsetY, data.slot1Day);
                    }
                }
            }
            data.drawOverlay(g, 0, -1);
            data.drawOverlay(g, -1, 1);
            // Opening: panelOffsetY rises 20 per frame to 0 and closeProgress falls 10 per frame
            // to 0.
            if (!data.panelClosing && data.panelOffsetY < 0) {
                data.panelOffsetY += 20;
            }
            if (!data.panelClosing && data.closeProgress > 0) {
                data.closeProgress -= 10;
            } else if (data.panelClosing && data.closeProgress < 50) {
                data.closeProgress += 10;
                if (data.panelOffsetY > -160) {
                    data.panelOffsetY -= 40;
                }
                if (data.closeProgress >= 50) {
                    data.panelMode = 0;
                    data.panelClosing = false;
                    data.loadPanelOpen = false;
                }
            }
        }
        instance.gameData.drawWorld(g, 0, 0);
        instance.gameData.drawOverlay(g, 0, -1);
        // Slides the logo in while the menu is not being left; update slides it out.
        if (!this.fadingOut && this.logoOffset > 0) {
            this.logoOffset -= 10;
        }

    }
}
