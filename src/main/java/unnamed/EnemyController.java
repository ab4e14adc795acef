package unnamed;

import static unnamed.Game.instance;

import java.util.Random;

import J2ME.Entity;
import javax.microedition.lcdui.Graphics;

public final class EnemyController extends Entity {
    
    private int moveSpeed;
    private int stamina;
    public int range;
    private int attackRange;
    private boolean active;
    private int dodgeState;
    private int dodgeTimer;
    private int dodgeCount;
    private int targetX;
    private int targetRow;
    private String[] messages;
    private byte leftTile;
    private byte rightTile;
    private byte leftLowerTile;
    private byte rightLowerTile;
    private byte centerTile;
    private byte centerTileLow;
    public int[] moveDurations;
    public boolean finished;
    public boolean frozen;
    public int waitCounter;
    private int messageIndex;
    private int messageOffset;
    private int messageTimer;
    public int hitCount;

    public EnemyController() {
        this.moveSpeed = 58;
        this.stamina = 400;
        this.range = 150;
        this.attackRange = 0;
        this.active = true;
        Random random = new Random();
        this.dodgeTimer = 64;
        this.messages = new String[]{"", ""};
        this.messageIndex = -1;
        this.moveDurations = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        this.health = 1500;
        this.maxHealth = 1500;
        this.counter = 0;
    }

    public final void update() {
        if (this.active) {
            if (this.health < this.maxHealth / 10 * 3) {
                if (this.stamina > 0) {
                    --this.stamina;
                    this.moveSpeed = 40;
                } else {
                    this.moveSpeed = 20;
                }
            }

            this.hero.update();
            // a dodge moves diagonally until its timer runs out
            if (this.dodgeState > 0) {
                if (this.dodgeState == 1) {
                    this.posX += 2;
                    this.posY -= 2;
                    this.dodgeTimer -= 2;
                } else if (this.dodgeState == 2) {
                    this.posX += 2;
                    this.posY += 2;
                    this.dodgeTimer -= 2;
                } else if (this.dodgeState == 3) {
                    this.posX -= 2;
                    this.posY += 2;
                    this.dodgeTimer -= 2;
                } else if (this.dodgeState == 4) {
                    this.posX -= 2;
                    this.posY -= 2;
                    this.dodgeTimer -= 2;
                }

                if (this.dodgeTimer == 0) {
                    this.dodgeState = 0;
                    this.dodgeTimer = 64;
                    this.dodgeCount = 0;
                }

            } else {
                switch(this.state) {
                    case 0:
                        if (this.counter < 25) {
                            ++this.counter;
                            this.setAnimation(0);
                            return;
                        }

                        this.targetX = instance.gameData.hunter.hero.getX();
                        this.targetRow = instance.gameData.hunter.hero.getRow();
                        if (instance.gameData.hunter.state != 13 && this.hero.getRow() == this.targetRow && this.hero.getX() > this.targetX - 80 && this.hero.getX() < this.targetX && this.facing == 2) {
                            this.toggleFacing();
                            this.setAnimation(0);
                        }

                        if (instance.gameData.hunter.state != 13 && this.hero.getRow() == this.targetRow && this.hero.getX() < this.targetX + 80 && this.hero.getX() > this.targetX && this.facing == 3) {
                            this.toggleFacing();
                            this.setAnimation(0);
                        }

                        if (instance.gameData.hunter.state != 13 && this.hero.getRow() == this.targetRow && (this.hero.getX() > this.targetX - 40 && this.hero.getX() < this.targetX && this.facing == 3 || this.hero.getX() < this.targetX + 40 && this.hero.getX() > this.targetX && this.facing == 2)) {
                            this.state = 2;
                        } else {
                            this.state = 1;
                            this.setAnimation(1);
                        }

                        this.counter = 0;
                        break;
                    case 1:
                        if (instance.gameScreen != null) {
                            this.leftTile = instance.gameScreen.getTopTile(this.posX - 32, this.posY);
                            this.rightTile = instance.gameScreen.getTopTile(this.posX + 32, this.posY);
                            this.centerTile = instance.gameScreen.getTopTile(this.posX, this.posY);
                            this.centerTileLow = instance.gameScreen.getTopTile(this.posX, this.posY);
                            this.leftLowerTile = instance.gameScreen.getTopTile(this.posX - 32, this.posY - 24);
                            this.rightLowerTile = instance.gameScreen.getTopTile(this.posX + 32, this.posY - 24);
                        }

                        this.targetX = instance.gameData.hunter.hero.getX();
                        this.targetRow = instance.gameData.hunter.hero.getRow();
                        if (instance.gameData.hunter.state != 13 && this.hero.getRow() == this.targetRow && (this.hero.getX() > this.targetX - 40 && this.hero.getX() < this.targetX && this.facing == 3 || this.hero.getX() < this.targetX + 40 && this.hero.getX() > this.targetX && this.facing == 2)) {
                            this.state = 2;
                        } else if (instance.gameData.hunter.state != 13 && this.hero.getRow() == this.targetRow && this.hero.getX() > this.targetX - 120 && this.hero.getX() < this.targetX && this.facing == 2) {
                            this.toggleFacing();
                            this.setAnimation(1);
                            this.range = 150;
                        } else if (instance.gameData.hunter.state != 13 && this.hero.getRow() == this.targetRow && this.hero.getX() < this.targetX + 120 && this.hero.getX() > this.targetX && this.facing == 3) {
                            this.toggleFacing();
                            this.setAnimation(1);
                            this.range = 150;
                        } else {
                            if (instance.gameData.hunter.state != 13 && this.hero.getRow() == this.targetRow && (this.hero.getX() > this.targetX - 120 && this.hero.getX() < this.targetX && this.facing == 3 || this.hero.getX() < this.targetX + 120 && this.hero.getX() > this.targetX && this.facing == 2)) {
                                this.attackRange = 80;
                                if (this.facing == 3) {
                                    if (this.centerTileLow != 3 && this.centerTileLow != 5) {
                                        if ((this.centerTileLow == 7 || this.centerTileLow == 8) && this.dodgeCount == 20) {
                                            this.dodgeState = 2;
                                        } else if ((this.centerTileLow == 7 || this.centerTileLow == 8) && this.dodgeCount < 20) {
                                            this.dodgeCount += 2;
                                            this.posX += 2;
                                        } else if (this.range + this.attackRange > 0 && this.rightLowerTile < 1 && this.rightTile > 0) {
                                            this.posX += 2;
                                            this.range -= 2;
                                        } else {
                                            this.toggleFacing();
                                            this.range = 150;
                                            this.attackRange = 0;
                                            this.setAnimation(1);
                                        }
                                    } else {
                                        this.dodgeState = 1;
                                    }
                                }

                                if (this.facing == 2) {
                                    if (this.centerTile != 4 && this.centerTile != 5) {
                                        if (this.centerTile != 6 && this.centerTile != 8) {
                                            if (this.range + this.attackRange > 0 && this.leftLowerTile < 1 && this.leftTile > 0) {
                                                this.posX -= 2;
                                                this.range -= 2;
                                            } else {
                                                this.toggleFacing();
                                                this.range = 150;
                                                this.attackRange = 0;
                                                this.setAnimation(1);
                                            }
                                        } else {
                                            this.dodgeState = 4;
                                        }
                                    } else {
                                        this.dodgeState = 3;
                                    }
                                }
                            } else {
                                if (this.facing == 3) {
                                    if (this.centerTileLow != 3 && this.centerTileLow != 5) {
                                        if ((this.centerTileLow == 7 || this.centerTileLow == 8) && this.dodgeCount == 20) {
                                            this.dodgeState = 2;
                                        } else if ((this.centerTileLow == 7 || this.centerTileLow == 8) && this.dodgeCount < 20) {
                                            this.dodgeCount += 2;
                                            this.posX += 2;
                                        } else if (this.range + this.attackRange > 0 && this.rightLowerTile < 1 && this.rightTile > 0) {
                                            this.posX += 2;
                                            this.range -= 2;
                                        } else {
                                            this.toggleFacing();
                                            this.range = 150;
                                            this.attackRange = 0;
                                            this.setAnimation(1);
                                        }
                                    } else {
                                        this.dodgeState = 1;
                                    }
                                }

                                if (this.facing == 2) {
                                    if (this.centerTile != 4 && this.centerTile != 5) {
                                        if (this.centerTile != 6 && this.centerTile != 8) {
                                            if (this.range + this.attackRange > 0 && this.leftLowerTile < 1 && this.leftTile > 0) {
                                                this.posX -= 2;
                                                this.range -= 2;
                                            } else {
                                                this.toggleFacing();
                                                this.range = 150;
                                                this.attackRange = 0;
                                                this.setAnimation(1);
                                            }
                                        } else {
                                            this.dodgeState = 4;
                                        }
                                    } else {
                                        this.dodgeState = 3;
                                    }
                                }
                            }

                            return;
                        }
                        break;
                    case 2:
                        this.setAnimation(2);
                        this.targetX = instance.gameData.hunter.hero.getX();
                        this.targetRow = instance.gameData.hunter.hero.getRow();
                        if (this.hero.getRow() == this.targetRow && (this.hero.getX() > this.targetX - 40 && this.hero.getX() < this.targetX && this.facing == 3 || this.hero.getX() < this.targetX + 40 && this.hero.getX() > this.targetX && this.facing == 2) && this.hero.getFrame() == 3) {
                            if (this.facing == 3 && instance.gameData.hunter.mode == 3 || this.facing == 2 && instance.gameData.hunter.mode == 2) {
                                instance.gameData.hunter.turnAround();
                            }

                            instance.gameData.hunter.wait(this.moveSpeed);
                        }

                        if (this.hero.getFrame() >= this.hero.getFrameCount() - 1) {
                            this.state = 0;
                        }
                        break;
                    case 3:
                        instance.gameData.enemyHurt = true;
                        this.finished = true;
                        if (this.health > 0) {
                            this.state = 0;
                        } else {
                            this.state = 5;
                        }
                        break;
                    case 4:
                    case 7:
                    case 8:
                    default:
                        break;
                    case 5:
                        if (this.hero.getAnimation() != 6 && this.hero.getAnimation() != 7) {
                            this.setAnimation(6);
                        } else if (this.hero.getAnimation() == 6 && this.hero.getFrame() == this.hero.getFrameCount() - 1) {
                            this.setAnimation(7);
                        } else if (this.holdTimer < 30) {
                            ++this.holdTimer;
                        } else {
                            this.holdTimer = 0;
                            this.state = 6;
                            ++instance.gameData.hunter.wave;
                        }
                        break;
                    case 6:
                        this.setAnimation(7);
                        if (this.flashCounter == 0) {
                            instance.gameData.spawnEffect(1, this.posX, this.posY, 75);
                            instance.gameData.effectShown = true;
                            this.flashCounter = 1;
                        }

                        if (this.flashCounter < 250) {
                            if (!instance.gameData.locked && instance.gameData.idleTimer > 10) {
                                ++this.flashCounter;
                            }
                        } else {
                            this.actionDone = 1;
                        }
                        break;
                    case 9:
                        if (this.waitCounter < 15) {
                            ++this.waitCounter;
                        } else {
                            this.state = 6;
                            this.actionDone = 1;
                            instance.gameData.selectedRow = -1;
                            instance.gameData.selectedCol = -1;
                            instance.gameData.hunter.state = 5;
                            instance.gameData.refresh();
                            instance.gameData.hudDirty = true;
                            int roll;
                            if ((roll = instance.gameData.rollPercent(100)) < 60) {
                                instance.gameData.message = "";
                                instance.gameData.hunter.score += 1500;
                            } else if (roll < 90) {
                                instance.gameData.message = "";
                                instance.gameData.hunter.score += 1500;
                            } else if (instance.gameData.hasItem(11, 0, 0)) {
                                instance.gameData.consume(11);
                                instance.gameData.message = "";
                            } else {
                                instance.gameData.message = "";
                            }
                        }
                }

            }
        }
    }

    public final void reduceEnergy(int amount) {
        this.health -= amount;
    }

    public final void toggleFacing() {
        int i;
        if (this.facing == 2) {
            this.facing = 3;

            for(i = 0; i < this.hero.getAnimationCount(); ++i) {
                this.hero.setAnimation(i);
                this.hero.setFrame(0);
            }
        } else {
            this.facing = 2;

            for(i = 0; i < this.hero.getAnimationCount(); ++i) {
                this.hero.setAnimation(i);
                this.hero.setFrame(2);
            }
        }

    }

    public final void setAnimation(int animId) {
        if (animId != this.hero.getAnimation()) {
            this.hero.setAnimation(animId);
        }

    }

    public final void drawMessage(Graphics g, int x, int y) {
        if (this.state == 10 && this.messageIndex > -1) {
            g.setColor(16777215);
            g.fillRect(x - this.messageOffset - 2, y - 2, (this.messageOffset << 1) + 4, GameConstants.lineHeight + 4);
            g.setColor(0);
            g.fillRect(x - this.messageOffset - 1, y - 1, (this.messageOffset << 1) + 2, GameConstants.lineHeight + 2);
            g.setColor(16777215);
            if (this.messageOffset >= GameConstants.font.stringWidth(this.messages[this.messageIndex]) / 2) {
                g.drawString(this.messages[this.messageIndex], x, y, Graphics.TOP | Graphics.HCENTER);
            }

            if (this.messageTimer == 0) {
                if (this.messageOffset < GameConstants.font.stringWidth(this.messages[this.messageIndex]) / 2) {
                    this.messageOffset += 4;
                } else {
                    this.messageTimer = 1;
                }
            } else if (this.messageTimer < 100) {
                ++this.messageTimer;
            } else if (this.messageOffset > 0) {
                this.messageOffset -= 4;
                if (this.messageOffset <= 0) {
                    this.messageIndex = -1;
                    this.messageOffset = 0;
                    this.messageTimer = 0;
                    this.state = 0;
                }
            }

        }
    }
}
