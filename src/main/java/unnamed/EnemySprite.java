/*
 * Drives one enemy each frame through an integer state machine. update lowers attack power at low
 * health, advances the sprite held in hero and calls updateState, which either finishes a pending
 * diagonal move or runs the branch for the current state. The states are idle and facing the
 * player (0), patrol (1), attack (2), hurt (3), knockback (4), recovery (5), death (6), retreat
 * (8) and a level-ending reward roll (9). Movement reads terrain codes cached by sampleTiles, so
 * each terrain-dependent state samples first. Player position, player state and shared game data
 * come from the global GameController instance.
 */
package unnamed;

import static unnamed.GameController.instance;

import javax.microedition.lcdui.Graphics;

/**
 * Enemy sprite. Runs its own state machine for patrolling, turning toward
 * the target, attacking, knockback and death.
 */
public final class EnemySprite extends J2ME.Actor {

    /** Attack damage and retry state (state 2). */
    private int attackPower = 58;
    /**
     * In state 2 at or below 10% health, counts finished attack animations; the enemy leaves for
     * the retreat state only when it reaches 0, and it is then put back to 3.
     */
    private int retryCount = 3;

    /**
     * Frames of lighter attacks left once health drops below 30%, before the lightest.
     */
    private int stamina = 400;

    /**
     * Patrol budget in pixels: each 2-pixel patrol step subtracts 2 and each retreat step adds 2,
     * and a turn puts it back to 150. Walking continues while range + attackRange > 0, so 150
     * alone allows 75 steps.
     */
    public int range = 150;
    /**
     * Extra patrol allowance, set to 80 while the player is within 120 px ahead, so range may fall
     * to -80 before the enemy turns; it stays at 80 until the next turn clears it.
     */
    private int attackRange = 0;
    /**
     * Pixels left in a state-8 retreat, spent 2 per frame (15 frames from 30) and restored to 30
     * when the retreat ends.
     */
    private int retreatDistance = 30;
    /** Knockback state: remaining pixels and per-frame step. */
    public int knockbackLeft;
    /**
     * Set from outside this class; each state-4 frame subtracts it from knockbackLeft and moves
     * posX by it.
     */
    public int knockbackStep;
    /**
     * Raised in states 3 and 4 together with the shared screen shake flag.
     */
    public boolean showHit;
    public boolean isHit;
    /**
     * Counts the 15 frames that state 9 waits before ending the level.
     */
    public int frameCounter;
    /**
     * -1 means no hurt animation has been chosen; state 3 picks one with random(2), plays
     * animation hurtAnim + 3 and sets this back to -1 at its end, so the next hit rolls again.
     */
    private int hurtAnim = -1;
    /**
     * 0 means no diagonal move; 1 moves +x/-y, 2 +x/+y, 3 -x/+y and 4 -x/-y, 2 px on each axis per
     * frame until moveSteps runs out.
     */
    private int moveMode;
    /**
     * While false, update returns at once, so neither the animation nor the state machine
     * advances.
     */
    public boolean active = true;

    /**
     * Player sprite position, refreshed at the start of states 0, 1, 2 and 8 before any distance
     * test.
     */
    private int targetX;
    private int targetY;

    /* Pixels left in the current diagonal move. */
    private int moveSteps;

    /**
     * Indexed by messageIndex when drawMessage draws the box.
     */
    private String[] messages = new String[] {
        "",
        ""
    };
    /**
     * Pixels walked onto a tile coded 7 or 8 while facing right; at 20 (10 frames) the down-right
     * move starts, and ending a diagonal move clears it.
     */
    private int stepCount;
    /**
     * Terrain codes from sampleTiles: the patrol advances only while the tile ahead at body height
     * is above 0 and the one 24 px higher is below 1.
     */
    private byte leftTile;
    private byte rightTile;
    private byte upperLeftTile;
    private byte upperRightTile;
    private byte centerTile;
    private byte footTile;

    /**
     * -1 means no message; drawMessage draws only for an index of 0 or more and puts this back to
     * -1 when the box has shrunk away.
     */
    private int messageIndex = -1;
    /**
     * Half the width of the message box, changed 4 px per frame.
     */
    private int messageOffset;
    /**
     * 0 while the box grows, 1 to 99 as a hold counter, 100 while it shrinks.
     */
    private int messagePhase;

    public int scoreValue;
    public int[] laneCosts = new int[] {
        3, 3, 3, 3, 3, 3,
        3, 3, 3, 3, 3, 3,
        3, 3, 3, 3, 3, 3
    };

    /**
     * Starts at full health of 900 with a full 64-pixel diagonal budget and the idle counter
     * cleared.
     */
    public EnemySprite() {
        this.moveSteps = 64;
        this.health = 900;
        this.maxHealth = 900;
        this.waitCounter = 0;
    }

    /**
     * Per-frame update: adjusts attack strength at low health, advances the
     * animation and runs the state machine.
     */
    public final void update(int viewX) {
        if (!active) return;

    /* Below 30% health the enemy hits less hard while its stamina lasts,
     * and weaker still once it has run out. */
        if (this.health < this.maxHealth / 10 * 3) {
            // The threshold divides first: with maxHealth 900 it is 900 / 10 * 3 = 270. Below it,
            // 400 frames hit for 40 and then every hit is 20; state 3 refills stamina to 400 on
            // each hit.
            if (this.stamina > 0) {
                this.stamina--;
                this.attackPower = 40;
            } else {
                this.attackPower = 20;
            }
        }

        // The animation advances before the state machine, so getFrame tests in states 2, 3 and 5
        // see this frame's frame.
        this.hero.nextFrame();
        updateState(viewX);
    }

    /**
     * State machine: diagonal moves, patrol, attack, knockback, death
     * and the reward roll.
     */
    private void updateState(int viewX) {
        // A diagonal move runs until its steps are used up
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

            // 64 steps of 2 reach exactly 0 after 32 frames; the end resets the budget and
            // stepCount so the next slope approach counts from 0.
            if (this.moveSteps == 0) {
                this.moveMode = 0;
                this.moveSteps = 64;
                this.stepCount = 0;
            }
            // No state branch runs while a diagonal move is pending, even if state was changed
            // from outside meanwhile.
            return;
        }

        // Side 3 walks toward +x and side 2 toward -x. Every player test requires the same y
        // exactly and skips a player in state 13, except the attack hit test. States with no case
        // here, such as 10, do nothing in this method.
        switch (this.state) {
        case 0:
            // Idles 30 frames before looking for the player again.
            if (this.waitCounter < 30) {
                this.waitCounter = this.waitCounter + 1;
                this.setAnimation(0);
                break;
            }
            // Update cached target position
            this.targetX = instance.gameData.player.sprite.getX();
            this.targetY = instance.gameData.player.sprite.getY();

            // Turns to face a player up to 80 px behind, left of the player while facing left or
            // right of the player while facing right. The attack test below uses the updated side,
            // so a player 30 px behind is faced and attacked in the same frame.
            if (instance.gameData.player.state != 13
                && this.hero.getY() == this.targetY
                && this.hero.getX() > this.targetX - 80
                && this.hero.getX() < this.targetX
                && this.side == 2) {
                this.turnAround();
                this.setAnimation(0);
            }
            if (instance.gameData.player.state != 13
                && this.hero.getY() == this.targetY
                && this.hero.getX() < this.targetX + 80
                && this.hero.getX() > this.targetX
                && this.side == 3) {
                this.turnAround();
                this.setAnimation(0);
            }
            // Attacks a player less than 40 px in front; otherwise starts the patrol with the walk
            // animation.
            if (instance.gameData.player.state != 13
                && this.hero.getY() == this.targetY
                && ((this.hero.getX() > this.targetX - 40
                    && this.hero.getX() < this.targetX && this.side == 3)
                || (this.hero.getX() < this.targetX + 40
                    && this.hero.getX() > this.targetX && this.side == 2))) {
                this.state = 2;
            } else {
                this.state = 1;
                this.setAnimation(1);
            }
            // Cleared so each return to state 0 waits the full 30 frames.
            this.waitCounter = 0;
            break;
        case 1:
            // Terrain is sampled before any tile test in this state.
            this.sampleTiles();
            this.targetX = instance.gameData.player.sprite.getX();
            this.targetY = instance.gameData.player.sprite.getY();

            // Checks run in order: attack within 40 px in front, turn for a player within 120 px
            // behind, pursue with the extra allowance within 120 px in front, else plain patrol.
            if (instance.gameData.player.state != 13
                && this.hero.getY() == this.targetY
                && ((this.hero.getX() > this.targetX - 40
                    && this.hero.getX() < this.targetX && this.side == 3)
                || (this.hero.getX() < this.targetX + 40
                    && this.hero.getX() > this.targetX && this.side == 2))) {
                this.state = 2;
            } else if (instance.gameData.player.state != 13
                && this.hero.getY() == this.targetY
                && this.hero.getX() > this.targetX - 120
                && this.hero.getX() < this.targetX
                && this.side == 2) {
                this.turnAround();
                this.setAnimation(1);
                this.range = 150;
            } else if (instance.gameData.player.state != 13
                && this.hero.getY() == this.targetY
                && this.hero.getX() < this.targetX + 120
                && this.hero.getX() > this.targetX
                && this.side == 3) {
                this.turnAround();
                this.setAnimation(1);
                this.range = 150;
            } else if (instance.gameData.player.state != 13
                && this.hero.getY() == this.targetY
                && ((this.hero.getX() > this.targetX - 120
                    && this.hero.getX() < this.targetX && this.side == 3)
                || (this.hero.getX() < this.targetX + 120
                    && this.hero.getX() > this.targetX && this.side == 2))) {
                // The patrol below is the same as the plain patrol, with only the allowance
                // raised.
                this.attackRange = 80;
                if (this.side == 3) {
                    // Facing right: a foot tile of 3 or 5 starts an up-right move, 7 or 8 first
                    // walks 20 px and then starts a down-right move, and any other code walks on
                    // if the way ahead is open.
                    if (this.footTile != 3 && this.footTile != 5) {
                        if (this.footTile == 7 || this.footTile == 8) {
                            if (this.stepCount == 20) {
                                this.moveMode = 2;
                            } else if (this.stepCount < 20) {
                                this.stepCount += 2;
                                this.posX += 2;
                            } else if (this.range + this.attackRange > 0
                                && this.upperRightTile < 1
                                && this.rightTile > 0) {
                                this.posX += 2;
                                this.range -= 2;
                            } else {
                                this.turnAround();
                                this.range = 150;
                                this.attackRange = 0;
                                this.setAnimation(1);
                            }
                        } else if (this.range + this.attackRange > 0
                            && this.upperRightTile < 1
                            && this.rightTile > 0) {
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
                // Side is tested again after the right-facing block, so an enemy that just turned
                // there also runs the left-facing block this frame. Facing left, a center tile of
                // 4 or 5 starts a down-left move and 6 or 8 an up-left move.
                if (this.side == 2) {
                    if (this.centerTile != 4 && this.centerTile != 5) {
                        if (this.centerTile != 6 && this.centerTile != 8) {
                            if (this.range + this.attackRange > 0
                                && this.upperLeftTile < 1
                                && this.leftTile > 0) {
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
                // Same patrol without touching attackRange, so an allowance of 80 from an earlier
                // pursuit lasts until the next turn.
                if (this.side == 3) {
                    if (this.footTile != 3 && this.footTile != 5) {
                        if (this.footTile == 7 || this.footTile == 8) {
                            if (this.stepCount == 20) {
                                this.moveMode = 2;
                            } else if (this.stepCount < 20) {
                                this.stepCount += 2;
                                this.posX += 2;
                            } else if (this.range + this.attackRange > 0
                                && this.upperRightTile < 1
                                && this.rightTile > 0) {
                                this.posX += 2;
                                this.range -= 2;
                            } else {
                                this.turnAround();
                                this.range = 150;
                                this.attackRange = 0;
                                this.setAnimation(1);
                            }
                        } else if (this.range + this.attackRange > 0
                            && this.upperRightTile < 1
                            && this.rightTile > 0) {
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
                            if (this.range + this.attackRange > 0
                                && this.upperLeftTile < 1
                                && this.leftTile > 0) {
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
            break;
        case 2:
            this.setAnimation(2);
            this.targetX = instance.gameData.player.sprite.getX();
            this.targetY = instance.gameData.player.sprite.getY();

            // Damage lands only while the attack animation is on frame 3 and the player is still
            // within 40 px in front; player state is not checked here.
            if (this.hero.getY() == this.targetY
                && ((this.hero.getX() > this.targetX - 40
                    && this.hero.getX() < this.targetX && this.side == 3)
                || (this.hero.getX() < this.targetX + 40
                    && this.hero.getX() > this.targetX && this.side == 2))
                && this.hero.getFrame() == 3) {
                // A player facing the same way as the enemy is first turned around to face it,
                // then takes the current attackPower of 58, 40 or 20.
                if ((this.side == 3 && instance.gameData.player.side == 3)
                    || (this.side == 2 && instance.gameData.player.side == 2)) {
                    instance.gameData.player.turnAround();
                }
                instance.gameData.player.hurt(this.attackPower);
            }
            // At the last frame, an enemy above 10% health (over 90 of 900) retreats; at or below
            // it stays in state 2 until retryCount runs out.
            if (this.hero.getFrame() >= this.hero.getFrameCount() - 1) {
                if (this.health > this.maxHealth / 10) {
                    this.state = 8;
                    this.setAnimation(1);
                } else {
                    this.retryCount--;
                    if (this.retryCount <= 0) {
                        this.state = 8;
                        this.setAnimation(1);
                        this.retryCount = 3;
                    }
                }
            }
            break;
        case 3:
            // One hurt animation is rolled per hit, not per frame.
            if (this.hurtAnim == -1) {
                this.hurtAnim = instance.gameData.random(2);
            }
            instance.gameData.screenShake = true;
            this.showHit = true;
            // Each hit refills the low-health stamina and clears the idle counter.
            this.stamina = 400;
            this.waitCounter = 0;
            this.setAnimation(this.hurtAnim + 3);
            // A surviving enemy returns to idle; one with no health left goes to state 5, which
            // leads into state 6.
            if (this.hero.getFrame() >= this.hero.getFrameCount() - 1) {
                if (this.health > 0) {
                    this.state = 0;
                } else {
                    this.state = 5;
                }
                this.hurtAnim = -1;
            }
            break;
        case 4:
            this.sampleTiles();
            // The shake and hit flags are raised only on the first knockback frame, before
            // animation 5 is set.
            if (this.hero.getAnimation() != 5) {
                instance.gameData.screenShake = true;
                this.showHit = true;
            }
            this.waitCounter = 0;
            this.setAnimation(5);
            // While knockback remains and both upper tiles are clear, the enemy slides away from
            // the way it faces: side 2 moves +x, side 3 moves -x, with limits kept 32 px from each
            // edge of the play area.
            if (this.knockbackLeft > 0) {
                this.knockbackLeft -= this.knockbackStep;
                if (this.upperLeftTile < 1 && this.upperRightTile < 1) {
                    if (this.side == 2) {
                        if (this.hero.getX() < 288
                            || this.posX < PlayScreen.width - 320 - 32) {
                            this.posX += this.knockbackStep;
                        }
                    } else if (this.side == 3
                        && (this.hero.getX() > 32 || this.posX > 32)) {
                        this.posX -= this.knockbackStep;
                    }
                }
            } else if (this.side == 3 && this.leftTile == 0 && this.posX > 32) {
                // Knockback spent, facing right, no ground to the left and more than 32 px from
                // the left edge: the enemy drops 8 px left and 8 px down per frame; the side-2
                // branch below mirrors it.
                this.posX -= 8;
                this.posY += 8;
                if (this.leftTile > 0) {
                    this.state = 5;
                }
            } else if (this.side == 2 && this.rightTile == 0
                       && this.posX < PlayScreen.width - 320 - 32) {
                this.posX += 8;
                this.posY += 8;
                if (this.rightTile > 0) {
                    this.state = 5;
                }
            } else {
                // With no fall possible, knockback is cleared and recovery begins.
                this.knockbackLeft = 0;
                this.knockbackStep = 0;
                this.state = 5;
            }
            break;
        case 5:
            this.sampleTiles();
            // Until animation 7, the enemy slides 3 px per frame away from the way it faces, but
            // only with ground on both sides and open tiles above.
            if (this.hero.getAnimation() != 7) {
                if (this.leftTile > 0 && this.rightTile > 0
                    && this.upperLeftTile < 1 && this.upperRightTile < 1) {
                    if (this.side == 2) {
                        this.posX += 3;
                    } else {
                        this.posX -= 3;
                    }
                }
            }
            // frameDelay paces the animations: from 0, anim 5 holds 3 frames, anim 6 holds 3, then
            // anim 7 counts up to 30 before the result. A switch happens only when frameDelay
            // equals 2, so a larger leftover value skips straight to the 30-frame count.
            if (this.hero.getAnimation() == 5
                || this.hero.getAnimation() == 6
                || this.hero.getAnimation() == 7) {
                if (this.hero.getAnimation() == 5 && this.frameDelay == 2) {
                    this.setAnimation(6);
                    this.frameDelay = 0;
                } else if (this.hero.getAnimation() == 6 && this.frameDelay == 2) {
                    this.setAnimation(7);
                    this.frameDelay = 0;
                } else if (this.frameDelay < 30) {
                    this.frameDelay++;
                } else {
                    this.frameDelay = 0;
                    if (this.health > 0) {
                        this.state = 0;
                        if (this.health < this.maxHealth / 10 * 3) {
                            break;
                        }
                    } else {
                        this.state = 6;
                        // Counted once, since state 6 does not come back here.
                        instance.gameData.player.killCount++;
                    }
                }
            } else {
                this.setAnimation(5);
            }
            break;
        case 6:
            this.setAnimation(7);
            // deathTimer 0 marks the first death frame: the drop is spawned and bossDead raised
            // exactly once.
            if (this.deathTimer == 0) {
                instance.gameData.spawnDrop(1, this.posX, this.posY, 10);
                instance.gameData.bossDead = true;
                this.deathTimer = 1;
            }
            // Counts to 250 frames, frozen while the game is paused or stateCode is 10 or less,
            // then sets done.
            if (this.deathTimer < 250) {
                if (instance.gameData.paused
                    || instance.gameData.stateCode <= 10) {
                    break;
                }
                this.deathTimer++;
            } else {
                this.done = 1;
            }
            break;
        case 8:
            this.sampleTiles();
            this.targetX = instance.gameData.player.sprite.getX();
            this.targetY = instance.gameData.player.sprite.getY();
            if (this.retreatDistance > 0 && this.upperLeftTile < 1
                && this.upperRightTile < 1
                && this.leftTile > 0 && this.rightTile > 0) {
                if (this.side == 2) {
                    this.posX += 2;
                } else if (this.side == 3) {
                    this.posX -= 2;
                }
                this.range += 2;
                this.retreatDistance -= 2;
            } else {
                this.state = 0;
                this.retreatDistance = 30;
                this.setAnimation(0);
            }
            break;
        case 9:
            // Waits 15 frames before ending the level.
            if (this.frameCounter < 15) {
                this.frameCounter++;
                break;
            }
            this.state = 6;
            this.done = 1;
            // Clears the shared target to -1, puts the player into state 5, resets the level and
            // flags it finished before the reward roll.
            instance.gameData.targetX = -1;
            instance.gameData.targetY = -1;
            instance.gameData.player.state = 5;
            instance.gameData.resetLevel();
            instance.gameData.levelDone = true;
            // Rolls below 40 give the player 200 points, 40 to 79 spawn type 11 when canSpawn
            // allows it, and higher rolls give only a message.
            int roll = instance.gameData.random(100);
            if (roll < 40) {
                instance.gameData.message = "";
                instance.gameData.player.score += 200;
            } else if (roll < 80) {
                if (instance.gameData.canSpawn(11, 0, 0)) {
                    instance.gameData.spawn(11);
                    instance.gameData.message = "";
                } else {
                    instance.gameData.message = "";
                }
            } else {
                instance.gameData.message = "";
            }
            break;
        }
    }

    /** Reduces health. */
    public final void damage(int amount) {
        // Not clamped: health may go below 0, and states 3, 5 and 8 compare it against 0 or its
        // fractions.
        this.health -= amount;
    }

    /**
     * Flips side and applies transform 0 (side 3) or 2 (side 2) to every animation by selecting
     * each in turn. This leaves the last animation selected, and each call in updateState is
     * followed by setAnimation.
     */
    public final void turnAround() {
        if (this.side == 2) {
            this.side = 3;
            for (int i = 0; i < this.hero.getAnimationCount(); i++) {
                this.hero.setAnimation(i);
                this.hero.setTransform(0);
            }
        } else {
            this.side = 2;
            for (int i = 0; i < this.hero.getAnimationCount(); i++) {
                this.hero.setAnimation(i);
                this.hero.setTransform(2);
            }
        }
    }

    /** Sets the animation only when it differs from the current one. */
    public final void setAnimation(int anim) {
        // Asking for the animation already selected, as states 2, 4 and 6 do every frame, makes no
        // call on hero.
        if (anim != this.hero.getAnimation()) {
            this.hero.setAnimation(anim);
        }
    }

    /**
     * Samples the 6 tiles around the sprite.
     */
    private void sampleTiles() {
        // Without a game screen the cached codes keep their last values.
        if (instance.gameScreen == null) return;
        // Samples 32 px to each side at body height, the sprite's own point as both center and
        // foot, and 32 px to each side 24 px higher.
        this.leftTile = instance.gameScreen.tileAt(
            this.posX - 32, this.posY);
        this.rightTile = instance.gameScreen.tileAt(
            this.posX + 32, this.posY);
        this.centerTile = instance.gameScreen.tileAt(
            this.posX, this.posY);
        this.footTile = instance.gameScreen.tileAt(
            this.posX, this.posY);
        this.upperLeftTile = instance.gameScreen.tileAt(
            this.posX - 32, this.posY - 24);
        this.upperRightTile = instance.gameScreen.tileAt(
            this.posX + 32, this.posY - 24);
    }

    /**
     * Draws the message box while in state 10, growing, holding and
     * shrinking it.
     */
    public final void drawMessage(Graphics g, int centerX, int centerY) {
        // Only state 10 with a message chosen draws anything; nothing else in this class sets that
        // state.
        if (this.state != 10 || this.messageIndex <= -1) return;

        // A white rectangle 1 px larger on each side frames a black one 2 * messageOffset + 2
        // wide, centred on centerX.
        g.setColor(0xffffff);
        g.fillRect(centerX - this.messageOffset - 2,
            centerY - 2,
            (this.messageOffset << 1) + 4,
            GameConstants.lineHeight + 4);
        g.setColor(0);
        g.fillRect(centerX - this.messageOffset - 1,
            centerY - 1,
            (this.messageOffset << 1) + 2,
            GameConstants.lineHeight + 2);
        g.setColor(0xffffff);

        // Text appears only once the box half-width reaches half the text width.
        if (this.messageOffset
            >= GameConstants.font.stringWidth(this.messages[this.messageIndex]) / 2) {
            g.drawString(this.messages[this.messageIndex],
                centerX, centerY, Graphics.TOP | Graphics.HCENTER);
        }

        // For text 50 px wide, the half-width grows 0, 4 to 28 (half is 25), holds 99 frames,
        // shrinks back to 0 in 7 frames, then the box is cleared and state returns to 0.
        if (this.messagePhase == 0) {
            if (this.messageOffset
                < GameConstants.font.stringWidth(this.messages[this.messageIndex]) / 2) {
                this.messageOffset += 4;
            } else {
                this.messagePhase = 1;
            }
        } else if (this.messagePhase < 100) {
            this.messagePhase++;
        } else if (this.messageOffset > 0) {
            this.messageOffset -= 4;
            if (this.messageOffset <= 0) {
                this.messageIndex = -1;
                this.messageOffset = 0;
                this.messagePhase = 0;
                this.state = 0;
            }
        }
    }
}
