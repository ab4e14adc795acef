/*
 * Drives one enemy actor tick by tick. update first adjusts attack strength on low health and
 * advances the animation. It then either continues a diagonal move or runs a state machine keyed
 * on the inherited state field. The states cover idling, patrolling along tiles sampled from the
 * game screen, attacking the player when close and facing them, reacting to a hit, dying with a
 * drop and a timer, and a level-end payout. In this class facing is held in side (2 walks left, 3
 * walks right) and changes only through turnAround. drawMessage separately animates a framed text
 * box while state is 10, then returns the actor to state 0.
 */
package unnamed;

import static unnamed.GameController.instance;

import J2ME.Actor;
import javax.microedition.lcdui.Graphics;

public final class EnemyController extends Actor {
    
    /**
     * Damage passed to the player's hurt call when an attack lands; starts at 58 and drops to 40
     * and then 20 once health is low.
     */
    private int attackPower;
    /**
     * Ticks the 40-damage phase lasts once health is low; each low-health tick uses one, and at 0
     * damage falls to 20.
     */
    private int stamina;
    /**
     * Remaining patrol distance in pixels before the actor turns; each 2-pixel step subtracts 2
     * and each patrol turn resets it to 150, so a plain patrol leg is 75 ticks.
     */
    public int range;
    /**
     * Extra patrol distance granted while the player is ahead within 120 pixels: at 80 the walk
     * continues until range reaches -78. Cleared only by the turns at the end of a patrol leg.
     */
    private int attackRange;
    /**
     * When false, update does nothing at all, including the animation advance.
     */
    private boolean active;
    /**
     * 0 when no diagonal move is running; 1 up-right, 2 down-right, 3 down-left, 4 up-left, each 2
     * pixels per axis per tick.
     */
    private int moveMode;
    /**
     * Pixels left in the current diagonal move; must stay even so the 2-per-tick countdown lands
     * exactly on 0.
     */
    private int moveSteps;
    /**
     * Pixels walked right over tile 7 or 8; at 20 a down-right diagonal starts. Cleared only when
     * a diagonal move ends.
     */
    private int stepCount;
    /**
     * Player sprite position, sampled at the start of each state that compares against it.
     */
    private int targetX;
    private int targetY;
    /**
     * Texts shown by drawMessage, selected by messageIndex.
     */
    private String[] messages;
    /**
     * Tile codes sampled around the actor each patrol tick; left and right sit 32 pixels to the
     * side, the upper pair also 24 pixels up.
     */
    private byte leftTile;
    private byte rightTile;
    private byte upperLeftTile;
    private byte upperRightTile;
    private byte centerTile;
    private byte footTile;
    public int[] moveDurations;
    public boolean showHit;
    public boolean frozen;
    /**
     * Tick count for state 9, which acts after 15 ticks.
     */
    public int frameCounter;
    /**
     * Index into messages, or -1 when no box is shown; drawMessage draws nothing while it is -1.
     */
    private int messageIndex;
    /**
     * Half width of the message box in pixels, grown and shrunk in steps of 4.
     */
    private int messageOffset;
    /**
     * 0 while the box opens, 1 to 100 while it holds, then the box closes.
     */
    private int messageTimer;
    public int hitCount;

    /**
     * health and maxHealth come from Actor; with 1500 the low-health threshold in update works out
     * to 450.
     */
    public EnemyController() {
        this.attackPower = 58;
        this.stamina = 400;
        this.range = 150;
        this.attackRange = 0;
        this.active = true;
        this.moveSteps = 64;
        this.messages = new String[]{"", ""};
        this.messageIndex = -1;
        this.moveDurations = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        this.health = 1500;
        this.maxHealth = 1500;
        this.waitCounter = 0;
    }

    /**
     * Runs one tick. The low-health rule and the animation advance come first. While a diagonal
     * move is active, the state machine is skipped entirely, so no attack or turn can start
     * partway through a slope.
     */
    public final void update(int viewX) {
        if (this.active) {
            // Integer math: 1500 / 10 * 3 = 150 * 3 = 450, so the rule applies from 449 health
            // down.
            if (this.health < this.maxHealth / 10 * 3) {
                // With stamina at 400, the first 400 low-health ticks hit for 40 and later ones
                // for 20; nothing here refills stamina.
                if (this.stamina > 0) {
                    --this.stamina;
                    this.attackPower = 40;
                } else {
                    this.attackPower = 20;
                }
            }

            // Advanced on every active tick, also during diagonal moves; states 2 and 5 read the
            // resulting frame number.
            this.hero.nextFrame();
            // a diagonal move runs until its steps are used up
            if (this.moveMode > 0) {
                if (this.moveMode == 1) {
                    this.posX += 2;
                    this.posY -= 2;
                    this.moveSteps -= 2;
                } else if (this.moveMode == 2) {
                    this.posX += 2;
                    this.posY += 2;
                    this.moveSteps -= 2;
                } else if (this.moveMode == 3) {
                    this.posX -= 2;
                    this.posY += 2;
                    this.moveSteps -= 2;
                } else if (this.moveMode == 4) {
                    this.posX -= 2;
                    this.posY -= 2;
                    this.moveSteps -= 2;
                }

                // 32 ticks of 2 use up the 64 steps, moving 64 pixels on each axis; the reset
                // prepares the next diagonal.
                if (this.moveSteps == 0) {
                    this.moveMode = 0;
                    this.moveSteps = 64;
                    this.stepCount = 0;
                }

            } else {
                switch(this.state) {
                    case 0:
                        // Idles for 25 ticks on animation 0; the early return keeps the state at 0
                        // while the counter rises.
                        if (this.waitCounter < 25) {
                            ++this.waitCounter;
                            this.setAnimation(0);
                            return;
                        }

                        this.targetX = instance.gameData.player.sprite.getX();
                        this.targetY = instance.gameData.player.sprite.getY();
                        // Player state 13 blocks every reaction in states 0 and 1. Both turn
                        // checks need the same Y. The first catches the player up to 80 pixels to
                        // the right while the actor faces left; the second is the mirror case.
                        // After the first turn side is 3, and the second check needs the actor
                        // right of the player, so at most one turn happens.
                        if (instance.gameData.player.state != 13 && this.hero.getY() == this.targetY && this.hero.getX() > this.targetX - 80 && this.hero.getX() < this.targetX && this.side == 2) {
                            this.turnAround();
                            this.setAnimation(0);
                        }

                        if (instance.gameData.player.state != 13 && this.hero.getY() == this.targetY && this.hero.getX() < this.targetX + 80 && this.hero.getX() > this.targetX && this.side == 3) {
                            this.turnAround();
                            this.setAnimation(0);
                        }

                        // Attacks only when the player is within 40 pixels in the direction faced:
                        // side 3 with the actor left of the player, or side 2 with it right of the
                        // player. Otherwise the actor patrols.
                        if (instance.gameData.player.state != 13 && this.hero.getY() == this.targetY && (this.hero.getX() > this.targetX - 40 && this.hero.getX() < this.targetX && this.side == 3 || this.hero.getX() < this.targetX + 40 && this.hero.getX() > this.targetX && this.side == 2)) {
                            this.state = 2;
                        } else {
                            this.state = 1;
                            this.setAnimation(1);
                        }

                        this.waitCounter = 0;
                        break;
                    case 1:
                        // footTile and centerTile are sampled at the same point. The step checks
                        // below treat the upper tiles as walls (they must be below 1) and the side
                        // tiles as floor (they must be above 0).
                        if (instance.gameScreen != null) {
                            this.leftTile = instance.gameScreen.tileAt(this.posX - 32, this.posY);
                            this.rightTile = instance.gameScreen.tileAt(this.posX + 32, this.posY);
                            this.centerTile = instance.gameScreen.tileAt(this.posX, this.posY);
                            this.footTile = instance.gameScreen.tileAt(this.posX, this.posY);
                            this.upperLeftTile = instance.gameScreen.tileAt(this.posX - 32, this.posY - 24);
                            this.upperRightTile = instance.gameScreen.tileAt(this.posX + 32, this.posY - 24);
                        }

                        this.targetX = instance.gameData.player.sprite.getX();
                        this.targetY = instance.gameData.player.sprite.getY();
                        // Checked in this order: attack if close and facing, turn if the player is
                        // behind within 120 pixels, otherwise chase or patrol. A player at exactly
                        // the actor's X matches none of the strict comparisons.
                        if (instance.gameData.player.state != 13 && this.hero.getY() == this.targetY && (this.hero.getX() > this.targetX - 40 && this.hero.getX() < this.targetX && this.side == 3 || this.hero.getX() < this.targetX + 40 && this.hero.getX() > this.targetX && this.side == 2)) {
                            this.state = 2;
                        } else if (instance.gameData.player.state != 13 && this.hero.getY() == this.targetY && this.hero.getX() > this.targetX - 120 && this.hero.getX() < this.targetX && this.side == 2) {
                            this.turnAround();
                            this.setAnimation(1);
                            this.range = 150;
                        } else if (instance.gameData.player.state != 13 && this.hero.getY() == this.targetY && this.hero.getX() < this.targetX + 120 && this.hero.getX() > this.targetX && this.side == 3) {
                            this.turnAround();
                            this.setAnimation(1);
                            this.range = 150;
                        } else {
                            // Player ahead within 120 pixels: the same movement as a plain patrol,
                            // but with 80 extra pixels of range.
                            if (instance.gameData.player.state != 13 && this.hero.getY() == this.targetY && (this.hero.getX() > this.targetX - 120 && this.hero.getX() < this.targetX && this.side == 3 || this.hero.getX() < this.targetX + 120 && this.hero.getX() > this.targetX && this.side == 2)) {
                                this.attackRange = 80;
                                // Moving right: foot tile 3 or 5 starts an up-right diagonal. Tile
                                // 7 or 8 walks 20 more pixels in steps of 2 and then starts a
                                // down-right diagonal. Otherwise the actor steps right while range
                                // remains, with no wall above-right and floor to the right;
                                // failing that, it turns.
                                if (this.side == 3) {
                                    if (this.footTile != 3 && this.footTile != 5) {
                                        if ((this.footTile == 7 || this.footTile == 8) && this.stepCount == 20) {
                                            this.moveMode = 2;
                                        } else if ((this.footTile == 7 || this.footTile == 8) && this.stepCount < 20) {
                                            this.stepCount += 2;
                                            this.posX += 2;
                                        } else if (this.range + this.attackRange > 0 && this.upperRightTile < 1 && this.rightTile > 0) {
                                            this.posX += 2;
                                            this.range -= 2;
                                        } else {
                                            this.turnAround();
                                            this.range = 150;
                                            this.attackRange = 0;
                                            this.setAnimation(1);
                                        }
                                    } else {
                                        this.moveMode = 1;
                                    }
                                }

                                // Runs after the side-3 block, so a turn made there lets this
                                // block act in the same tick. Moving left: centre tile 4 or 5
                                // starts a down-left diagonal and 6 or 8 an up-left one; otherwise
                                // the same range, wall and floor test applies as on the right.
                                if (this.side == 2) {
                                    if (this.centerTile != 4 && this.centerTile != 5) {
                                        if (this.centerTile != 6 && this.centerTile != 8) {
                                            if (this.range + this.attackRange > 0 && this.upperLeftTile < 1 && this.leftTile > 0) {
                                                this.posX -= 2;
                                                this.range -= 2;
                                            } else {
                                                this.turnAround();
                                                this.range = 150;
                                                this.attackRange = 0;
                                                this.setAnimation(1);
                                            }
                                        } else {
                                            this.moveMode = 4;
                                        }
                                    } else {
                                        this.moveMode = 3;
                                    }
                                }
                            } else {
                                // No chase: attackRange keeps its value until the next patrol turn
                                // clears it, so a patrol right after a chase can still run past
                                // range 0.
                                if (this.side == 3) {
                                    if (this.footTile != 3 && this.footTile != 5) {
                                        if ((this.footTile == 7 || this.footTile == 8) && this.stepCount == 20) {
                                            this.moveMode = 2;
                                        } else if ((this.footTile == 7 || this.footTile == 8) && this.stepCount < 20) {
                                            this.stepCount += 2;
                                            this.posX += 2;
                                        } else if (this.range + this.attackRange > 0 && this.upperRightTile < 1 && this.rightTile > 0) {
                                            this.posX += 2;
                                            this.range -= 2;
                                        } else {
                                            this.turnAround();
                                            this.range = 150;
                                            this.attackRange = 0;
                                            this.setAnimation(1);
                                        }
                                    } else {
                                        this.moveMode = 1;
                                    }
                                }

                                if (this.side == 2) {
                                    if (this.centerTile != 4 && this.centerTile != 5) {
                                        if (this.centerTile != 6 && this.centerTile != 8) {
                                            if (this.range + this.attackRange > 0 && this.upperLeftTile < 1 && this.leftTile > 0) {
                                                this.posX -= 2;
                                                this.range -= 2;
                                            } else {
                                                this.turnAround();
                                                this.range = 150;
                                                this.attackRange = 0;
                                                this.setAnimation(1);
                                            }
                                        } else {
                                            this.moveMode = 4;
                                        }
                                    } else {
                                        this.moveMode = 3;
                                    }
                                }
                            }

                            // State stays 1, so patrolling continues next tick.
                            return;
                        }
                        break;
                    case 2:
                        this.setAnimation(2);
                        this.targetX = instance.gameData.player.sprite.getX();
                        this.targetY = instance.gameData.player.sprite.getY();
                        // Damage lands only while the attack animation shows frame 3 and the
                        // player is still within 40 pixels in front; player state 13 is not
                        // checked here.
                        if (this.hero.getY() == this.targetY && (this.hero.getX() > this.targetX - 40 && this.hero.getX() < this.targetX && this.side == 3 || this.hero.getX() < this.targetX + 40 && this.hero.getX() > this.targetX && this.side == 2) && this.hero.getFrame() == 3) {
                            // Equal sides mean both face the same way, so the player, with its
                            // back to the actor, is turned to face it before being hurt.
                            if (this.side == 3 && instance.gameData.player.side == 3 || this.side == 2 && instance.gameData.player.side == 2) {
                                instance.gameData.player.turnAround();
                            }

                            instance.gameData.player.hurt(this.attackPower);
                        }

                        // The attack ends on the last frame and goes back through the 25-tick
                        // idle.
                        if (this.hero.getFrame() >= this.hero.getFrameCount() - 1) {
                            this.state = 0;
                        }
                        break;
                    // The hit reaction lasts one tick: it flags the shake and the hit display,
                    // then goes idle, or to dying once health is 0 or less.
                    case 3:
                        instance.gameData.screenShake = true;
                        this.showHit = true;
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
                        // Dying: animation 6 plays to its last frame, then 7 takes over.
                        // frameDelay counts on every tick that does not switch animation,
                        // including ticks while 6 is still playing; after 30 such ticks the actor
                        // moves to state 6 and the kill is counted once.
                        if (this.hero.getAnimation() != 6 && this.hero.getAnimation() != 7) {
                            this.setAnimation(6);
                        } else if (this.hero.getAnimation() == 6 && this.hero.getFrame() == this.hero.getFrameCount() - 1) {
                            this.setAnimation(7);
                        } else if (this.frameDelay < 30) {
                            ++this.frameDelay;
                        } else {
                            this.frameDelay = 0;
                            this.state = 6;
                            ++instance.gameData.player.killCount;
                        }
                        break;
                    case 6:
                        this.setAnimation(7);
                        // deathTimer 0 marks the first tick here, so the drop spawns and bossDead
                        // is set once. The timer then advances only while the game is not paused
                        // and stateCode is above 10; at 250, done is set.
                        if (this.deathTimer == 0) {
                            instance.gameData.spawnDrop(1, this.posX, this.posY, 75);
                            instance.gameData.bossDead = true;
                            this.deathTimer = 1;
                        }

                        if (this.deathTimer < 250) {
                            if (!instance.gameData.paused && instance.gameData.stateCode > 10) {
                                ++this.deathTimer;
                            }
                        } else {
                            this.done = 1;
                        }
                        break;
                    case 9:
                        // Waits 15 ticks, then ends the level in one tick: targets are cleared to
                        // -1, player state set to 5, the level reset and flagged done, and a
                        // reward picked by roll.
                        if (this.frameCounter < 15) {
                            ++this.frameCounter;
                        } else {
                            this.state = 6;
                            this.done = 1;
                            instance.gameData.targetX = -1;
                            instance.gameData.targetY = -1;
                            instance.gameData.player.state = 5;
                            instance.gameData.resetLevel();
                            instance.gameData.levelDone = true;
                            // Rolls below 60 and rolls from 60 to 89 both add 1500 score; higher
                            // rolls spawn type 11 when canSpawn allows it, and otherwise only the
                            // message is set.
                            int roll = instance.gameData.random(100);
                            if (roll < 60) {
                                instance.gameData.message = "";
                                instance.gameData.player.score += 1500;
                            } else if (roll < 90) {
                                instance.gameData.message = "";
                                instance.gameData.player.score += 1500;
                            } else if (instance.gameData.canSpawn(11, 0, 0)) {
                                instance.gameData.spawn(11);
                                instance.gameData.message = "";
                            } else {
                                instance.gameData.message = "";
                            }
                        }
                }

            }
        }
    }

    /**
     * No clamp: health can drop below 0, which state 3 treats the same as 0.
     */
    public final void damage(int amount) {
        this.health -= amount;
    }

    /**
     * Flips side between 2 and 3 and sets transform 0 for side 3, or 2 for side 2, on every
     * animation in turn. The loop leaves the last animation selected, which is why each caller in
     * update follows a turn with setAnimation.
     */
    public final void turnAround() {
        int i;
        if (this.side == 2) {
            this.side = 3;

            for(i = 0; i < this.hero.getAnimationCount(); ++i) {
                this.hero.setAnimation(i);
                this.hero.setTransform(0);
            }
        } else {
            this.side = 2;

            for(i = 0; i < this.hero.getAnimationCount(); ++i) {
                this.hero.setAnimation(i);
                this.hero.setTransform(2);
            }
        }

    }

    /**
     * Switches only on a change, so calling it every tick with the same id leaves the running
     * animation untouched.
     */
    public final void setAnimation(int animId) {
        if (animId != this.hero.getAnimation()) {
            this.hero.setAnimation(animId);
        }

    }

    /**
     * Draws and animates the message box. It acts only while state is 10 and a message is
     * selected, and each call is one animation step, so the box advances once per call.
     */
    public final void drawMessage(Graphics g, int x, int y) {
        if (this.state == 10 && this.messageIndex > -1) {
            g.setColor(0xFFFFFF);
            // A white rectangle, then a black one 1 pixel smaller on each side, leaves a 1-pixel
            // white frame around a box 2*messageOffset+2 wide.
            g.fillRect(x - this.messageOffset - 2, y - 2, (this.messageOffset << 1) + 4, GameConstants.lineHeight + 4);
            g.setColor(0);
            g.fillRect(x - this.messageOffset - 1, y - 1, (this.messageOffset << 1) + 2, GameConstants.lineHeight + 2);
            g.setColor(0xFFFFFF);
            // Text is drawn only once the box is at least as wide as the string, so it stays
            // inside the frame while the box opens and closes.
            if (this.messageOffset >= GameConstants.font.stringWidth(this.messages[this.messageIndex]) / 2) {
                g.drawString(this.messages[this.messageIndex], x, y, Graphics.TOP | Graphics.HCENTER);
            }

            // Example: a 50-pixel string has half width 25, so the box opens 0, 4, ..., 28 in 7
            // calls. It then holds while the timer goes 1 to 100 and closes back to 0 in 7 calls.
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
                // At zero the box is gone, and the state returns to 0 so update resumes from idle.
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
