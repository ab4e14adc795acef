/*
 * Runs one enemy as a state machine that is advanced once per frame: update steps the hero sprite,
 * finishes any pending diagonal move, and otherwise acts on state (wait, patrol or chase,
 * three-hit combo, hurt, knockback, get-up, death, retreat, timed finish). The player's sprite
 * position is reread from the shared game instance in each state that needs it, and sampleTiles
 * refreshes the surrounding tiles before states that walk. turnAround flips side and retransforms
 * every animation, while setAnimation only switches when the animation differs, so running
 * animations keep their frame. draw paints the sprite, a fading health bar, an optional speech
 * bubble and hit effect, and a countdown bar that shares frameCounter with update.
 */
package unnamed;

import static unnamed.GameController.instance;

import javax.microedition.lcdui.Graphics;

/**
 * Walking direction follows side: side 3 walks toward larger x and side 2 toward smaller x, and
 * turnAround switches between the two.
 */
final public class EnemyAi extends J2ME.Actor {

    /**
     * Distance still to be pushed in state 4; it drops by knockbackSpeed each frame, and both
     * fields are zeroed when that state ends.
     */
    public int knockback;
    public int knockbackSpeed;

    /**
     * Starts in state 0 with full health of 1500, base attack 58, a 150 px patrol budget, a 30 px
     * retreat budget and a 64-unit diagonal move.
     */
    public EnemyAi () {
        this.attackPower = 58;
        this.stamina = 400;
        this.range = 150;
        this.retreatDistance = 30;
        this.attackRange = 0;
        this.active = true;
        this.moveSteps = 64;

        this.messages = new String[]{"", ""};
        this.messageId = -1;
        this.actionframes = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};

        this.health = 1500;
        this.maxHealth = 1500;
        this.waitCounter = 0;
    }

    /**
     * No clamp at zero, so health can go negative; the hurt and get-up states only test health > 0
     * to choose death.
     */
    public final void damage(int amount) {
        this.health -= amount;
    }

    public final void update(int viewX) {
        if(!this.active) {
            return;
        }

        // Integer division comes first: 1500 / 10 * 3 = 450. Below that, attack drops to 40 for as
        // long as stamina lasts (one unit per frame, 400 frames), then to 20. Because this runs
        // every frame before the state switch, a combo hit in this range deals 40 or 20 rather
        // than 58, 65 or 88.
        if(this.health < this.maxHealth / 10 * 3) {
            if(this.stamina > 0) {
                --this.stamina;
                this.attackPower = 40;
            } else {
                this.attackPower = 20;
            }
        }

        // The frame is advanced before the state logic, so the frame checks below see this frame's
        // value.
        this.hero.nextFrame();
        // move diagonally in the chosen direction until the step is used up
        if(this.moveMode > 0) {
            // Modes 1 to 4 move 2 px on both axes per frame: 1 is +x/-y, 2 is +x/+y, 3 is -x/+y
            // and 4 is -x/-y.
            if(this.moveMode == 1) {
                this.posX += 2;
                this.posY -= 2;
                this.moveSteps -= 2;
            } else if(this.moveMode == 2) {
                this.posX += 2;
                this.posY += 2;
                this.moveSteps -= 2;
            } else if(this.moveMode == 3) {
                this.posX -= 2;
                this.posY += 2;
                this.moveSteps -= 2;
            } else if(this.moveMode == 4) {
                this.posX -= 2;
                this.posY -= 2;
                this.moveSteps -= 2;
            }

            // moveSteps starts at 64 and drops by 2, so it reaches exactly 0 after 32 frames, that
            // is 64 px per axis; stepCount is cleared so the next flat approach starts again.
            if(this.moveSteps == 0) {
                this.moveMode = 0;
                this.moveSteps = 64;
                this.stepCount = 0;
                return;
            }
        } else {
            switch(this.state) {
                case 0:
                    // Idle for 60 frames before looking at the player; waitCounter is cleared on
                    // leaving, so every return to state 0 waits again.
                    if(this.waitCounter < 60) {
                        ++this.waitCounter;
                        this.setAnimation(0);
                        return;
                    }

                    this.heroX = instance.gameData.player.sprite.getX();
                    this.heroY = instance.gameData.player.sprite.getY();

                    // On the same row, when the player's state is not 13, an enemy within 80 px to
                    // the left of the player facing side 2 turns round to face them; the next test
                    // is the mirror case.
                    if(instance.gameData.player.state != 13 && this.hero.getY() == this.heroY && this.hero.getX() > this.heroX - 80 && this.hero.getX() < this.heroX && this.side == 2) {
                        this.turnAround();
                        this.setAnimation(0);
                    }

                    if(instance.gameData.player.state != 13 && this.hero.getY() == this.heroY && this.hero.getX() < this.heroX + 80 && this.hero.getX() > this.heroX && this.side == 3) {
                        this.turnAround();
                        this.setAnimation(0);
                    }

                    // Attacks when the player is within 40 px in front. This runs after the turns
                    // above, so a fresh turn counts: enemy at x 100, player at 130, side 2 turns
                    // to 3, then 100 > 90 and 100 < 130 start the combo.
                    if(instance.gameData.player.state != 13 && this.hero.getY() == this.heroY && (this.hero.getX() > this.heroX - 40 && this.hero.getX() < this.heroX && this.side == 3 || this.hero.getX() < this.heroX + 40 && this.hero.getX() > this.heroX && this.side == 2)) {
                        this.state = 2;
                    } else {
                        this.state = 1;
                        this.setAnimation(1);
                    }

                    this.waitCounter = 0;
                    return;
                case 1:
                    // Tiles are resampled here because the walking tests below read them.
                    sampleTiles();

                    this.heroX = instance.gameData.player.sprite.getX();
                    this.heroY = instance.gameData.player.sprite.getY();

                    if(instance.gameData.player.state != 13 && this.hero.getY() == this.heroY && (this.hero.getX() > this.heroX - 40 && this.hero.getX() < this.heroX && this.side == 3 || this.hero.getX() < this.heroX + 40 && this.hero.getX() > this.heroX && this.side == 2)) {
                        this.state = 2;
                        return;
                    }

                    // A player within 120 px behind makes the enemy turn and refills the patrol
                    // budget to 150.
                    if(instance.gameData.player.state != 13 && this.hero.getY() == this.heroY && this.hero.getX() > this.heroX - 120 && this.hero.getX() < this.heroX && this.side == 2) {
                        this.turnAround();
                        this.setAnimation(1);
                        this.range = 150;
                        return;
                    }

                    if(instance.gameData.player.state != 13 && this.hero.getY() == this.heroY && this.hero.getX() < this.heroX + 120 && this.hero.getX() > this.heroX && this.side == 3) {
                        this.turnAround();
                        this.setAnimation(1);
                        this.range = 150;
                        return;
                    }

                    // A player within 120 px in front starts a chase: attackRange 80 lets range go
                    // negative, so from a full budget the enemy can walk 150 + 80 = 230 px before
                    // giving up.
                    if(instance.gameData.player.state != 13 && this.hero.getY() == this.heroY && (this.hero.getX() > this.heroX - 120 && this.hero.getX() < this.heroX && this.side == 3 || this.hero.getX() < this.heroX + 120 && this.hero.getX() > this.heroX && this.side == 2)) {
                        this.attackRange = 80;
                        if(this.side == 3) {
                            // Foot tiles 3 or 5 start the up-and-forward diagonal; 7 or 8 first
                            // walk 20 px flat, in steps of 2 over 10 frames, and then start the
                            // down-and-forward diagonal.
                            if(this.footTile == 3 || this.footTile == 5) {
                                this.moveMode = 1;
                                return;
                            }

                            if(this.footTile == 7 || this.footTile == 8) {
                                if(this.stepCount == 20) {
                                    this.moveMode = 2;
                                    return;
                                }

                                if(this.stepCount < 20) {
                                    this.stepCount += 2;
                                    this.posX += 2;
                                    return;
                                }
                            }

                            // Walks forward only while budget remains, the tile 32 px ahead at
                            // foot height is nonzero and the tile 24 px above it is zero;
                            // otherwise it turns round with a full budget.
                            if(this.range + this.attackRange > 0 && this.upperRightTile < 1 && this.rightTile > 0) {
                                this.posX += 2;
                                this.range -= 2;
                            } else {
                                this.turnAround();
                                this.range = 150;
                                this.attackRange = 0;
                                this.setAnimation(1);
                            }
                        }

                        // turnAround above sets side 2 without returning, so this block can also
                        // run in the same frame and move the enemy straight back.
                        if(this.side == 2) {
                            if(this.centerTile == 4 || this.centerTile == 5) {
                                this.moveMode = 3;
                                return;
                            }

                            if(this.centerTile == 6 || this.centerTile == 8) {
                                this.moveMode = 4;
                                return;
                            }

                            if(this.range + this.attackRange > 0 && this.upperLeftTile < 1 && this.leftTile > 0) {
                                this.posX -= 2;
                                this.range -= 2;
                            } else {
                                this.turnAround();
                                this.range = 150;
                                this.attackRange = 0;
                                this.setAnimation(1);
                            }
                        }

                        // Returns so that the plain patrol below never runs in the same frame as a
                        // chase.
                        return;
                    }

                    // Plain patrol, the same tile rules as the chase but limited to range alone,
                    // so the enemy walks at most 150 px before turning.
                    if(this.side == 3) {
                        if(this.footTile == 3 || this.footTile == 5) {
                            this.moveMode = 1;
                        } else if((this.footTile == 7 || this.footTile == 8) && this.stepCount == 20) {
                            this.moveMode = 2;
                        } else if((this.footTile == 7 || this.footTile == 8) && this.stepCount < 20) {
                            this.stepCount += 2;
                            this.posX += 2;
                        } else if(this.range > 0 && this.upperRightTile < 1 && this.rightTile > 0) {
                            this.posX += 2;
                            this.range -= 2;
                        } else {
                            this.turnAround();
                            this.range = 150;
                            this.attackRange = 0;
                            this.setAnimation(1);
                        }
                    }

                    if(this.side == 2) {
                        if(this.centerTile == 4 || this.centerTile == 5) {
                            this.moveMode = 3;
                            return;
                        }

                        if(this.centerTile == 6 || this.centerTile == 8) {
                            this.moveMode = 4;

                            return;
                        }

                        if(this.range > 0 && this.upperLeftTile < 1 && this.leftTile > 0) {
                            this.posX -= 2;
                            this.range -= 2;
                        } else {
                            this.turnAround();
                            this.range = 150;
                            this.attackRange = 0;
                            this.setAnimation(1);
                        }
                    }

                    return;
                case 2:
                    // Starts the combo with animation 2 at attack 58 unless a combo animation is
                    // already playing.
                    if(this.hero.getAnimation() != 2 && this.hero.getAnimation() != 3 && this.hero.getAnimation() != 6) {
                        this.setAnimation(2);
                        this.attackPower = 58;
                    }

                    this.heroX = instance.gameData.player.sprite.getX();
                    this.heroY = instance.gameData.player.sprite.getY();

                    // Damage lands only on one frame of each combo animation (2 on frame 2, 3 on
                    // frame 3, 6 on frame 3) and only while the player is within 40 px in front on
                    // the same row; this test does not check the player's state.
                    if(this.hero.getY() == this.heroY && (this.hero.getX() > this.heroX - 40 && this.hero.getX() < this.heroX && this.side == 3 || this.hero.getX() < this.heroX + 40 && this.hero.getX() > this.heroX && this.side == 2) && (this.hero.getAnimation() == 2 && this.hero.getFrame() == 2 || this.hero.getAnimation() == 3 && this.hero.getFrame() == 3 || this.hero.getAnimation() == 6 && this.hero.getFrame() == 3)) {
                        // When the player faces the same side as the enemy, the player is turned
                        // round before taking the hit.
                        if(this.side == 3 && instance.gameData.player.side == 3 || this.side == 2 && instance.gameData.player.side == 2) {
                            instance.gameData.player.turnAround();
                        }

                        instance.gameData.player.hurt(this.attackPower);
                        // Only the finishing animation 6 puts a player who is not invincible into
                        // state 14 and restarts their action counters.
                        if(this.hero.getAnimation() == 6 && !instance.gameData.player.invincible) {
                            instance.gameData.player.state = 14;
                            instance.gameData.player.actionCounter = 0;
                            instance.gameData.player.actionFrame = 0;
                        }
                    }

                    // On the last frame the combo chains 2 to 3 at 65 and 3 to 6 at 88; after 6 it
                    // resets to 58 and goes back to waiting.
                    if(this.hero.getFrame() == this.hero.getFrameCount() - 1) {
                        if(this.hero.getAnimation() == 2) {
                            this.setAnimation(3);
                            this.attackPower = 65;
                            return;
                        }
                        if(this.hero.getAnimation() == 3) {
                            this.setAnimation(6);
                            this.attackPower = 88;
                            return;
                        }
                        if(this.hero.getAnimation() == 6) {
                            this.attackPower = 58;
                            this.state = 0;
                            this.setAnimation(0);

                            // With game stateCode 36 the wait starts at 2 instead of 0, so it
                            // lasts 58 frames.
                            if(instance.gameData.stateCode == 36) {
                                this.waitCounter = 2;
                                return;
                            }
                        }
                    }
                    break;
                case 3:
                    // hurtAnim is kept at -1 between hurts; the random pick is made once and held
                    // until the animation ends, so the chosen animation (hurtAnim + 4) is not
                    // reset every frame.
                    if(this.hurtAnim == -1) {
                        this.hurtAnim = instance.gameData.random(2);
                    }

                    instance.gameData.screenShake = true;
                    this.showHit = true;
                    // Being hurt refills stamina, so the weakened attack at low health goes back
                    // to 40 for another 400 frames.
                    this.stamina = 400;
                    this.waitCounter = 0;
                    this.setAnimation(this.hurtAnim + 4);
                    // At the last frame the enemy either recovers to state 0 or, with health at or
                    // below zero, goes straight to death.
                    if(this.hero.getFrame() >= this.hero.getFrameCount() - 1) {
                        if(this.health > 0) {
                            this.state = 0;
                        } else {
                            this.state = 6;
                        }

                        this.hurtAnim = -1;
                        return;
                    }
                    break;
                case 4:
                    sampleTiles();
                    // Shake and hit effect start only on entry, while animation 7 is not yet set.
                    if(this.hero.getAnimation() != 7) {
                        instance.gameData.screenShake = true;
                        this.showHit = true;
                    }

                    this.waitCounter = 0;
                    this.setAnimation(7);
                    if(this.knockback > 0) {
                        this.knockback -= this.knockbackSpeed;
                        // Knockback moves the enemy against its facing (side 2 toward larger x,
                        // side 3 toward smaller x) only while both tiles 24 px above are zero.
                        if(this.upperLeftTile < 1 && this.upperRightTile < 1) {
                            if(this.side == 2) {
                                // Pushing stops near the right edge once the sprite is at x 288 or
                                // more and viewX has reached PlayScreen.width - 352; a blocked
                                // frame breaks but stays in state 4, so knockback keeps decreasing
                                // until it runs out.
                                if(this.hero.getX() >= 288 && viewX >= PlayScreen.width - 320 - 32) {
                                    break;
                                }
                                this.posX += this.knockbackSpeed;
                                return;
                            }
                            // Toward smaller x the push continues while either the sprite x or
                            // viewX is above 32.
                            if(this.side == 3 && (this.hero.getX() > 32 || viewX > 32)) {
                                this.posX -= this.knockbackSpeed;
                                return;
                            }
                        }
                        break;
                    }

                    // Once knockback is used up, a zero tile behind at foot height makes the enemy
                    // slide 8 px back and 8 px down per frame, staying in state 4; each frame's
                    // sampleTiles reads the new position.
                    if(this.side == 3 && this.leftTile == 0 && viewX > 32) {
                        this.posX -= 8;
                        this.posY += 8;
                        if(this.leftTile > 0) {
                            this.state = 5;
                            return;
                        }
                        break;
                    }

                    if(this.side == 2 && this.rightTile == 0 && viewX < PlayScreen.width - 320 - 32) {
                        this.posX += 8;
                        this.posY += 8;
                        if(this.rightTile > 0) {
                            this.state = 5;
                            return;
                        }
                        break;
                    }

                    // With solid ground behind, the knockback fields are cleared and the get-up
                    // sequence begins.
                    this.knockback = 0;
                    this.knockbackSpeed = 0;
                    this.state = 5;
                    return;
                case 5:
                    sampleTiles();
                    // Get-up plays animation 7 for three frames (frameDelay 0, 1, 2), then 8 for
                    // three, then holds 9 until frameDelay reaches 30, about 37 frames in all.
                    if(this.hero.getAnimation() == 7 || this.hero.getAnimation() == 8 || this.hero.getAnimation() == 9) {
                        if(this.hero.getAnimation() == 7 && this.frameDelay == 2) {
                            this.setAnimation(8);
                            this.frameDelay = 0;
                            if(this.side == 2) {
                                this.posX += 2;
                            } else {
                                this.posX -= 2;
                            }
                        } else if(this.hero.getAnimation() == 8 && this.frameDelay == 2) {
                            this.setAnimation(9);
                            this.frameDelay = 0;
                        } else if(this.frameDelay >= 30) {
                            this.frameDelay = 0;
                            // Recovery returns to waiting; the low-health branch returns at once,
                            // which ends the frame just as the break below does.
                            if(this.health > 0) {
                                this.state = 0;
                                if(this.health < this.maxHealth / 10 * 3) {
                                    return;
                                }
                            } else {
                                // Dying after a knockdown adds one to the player's kill count
                                // before entering the death state.
                                ++instance.gameData.player.killCount;
                                this.state = 6;
                            }
                        } else {
                            ++this.frameDelay;
                        }
                    } else {
                        this.setAnimation(7);
                        if(this.side == 2) {
                            this.posX += 2;
                        } else {
                            this.posX -= 2;
                        }
                    }
                    break;
                case 6:
                    this.setAnimation(9);
                    // deathTimer 0 marks the first death frame, when the drop is spawned and the
                    // game's bossDead flag is set; the increment keeps this from repeating.
                    if(this.deathTimer == 0) {
                        instance.gameData.spawnDrop(1, this.posX, this.posY, 25);
                        instance.gameData.bossDead = true;
                        ++this.deathTimer;
                    }

                    // The timer counts to 250 only while the game is not paused and stateCode is
                    // not 6, so pauses hold it.
                    if(this.deathTimer < 250 && !instance.gameData.paused && instance.gameData.stateCode != 6) {
                        ++this.deathTimer;
                        return;
                    }
                    break;
                case 8:
                    sampleTiles();
                    this.heroX = instance.gameData.player.sprite.getX();
                    this.heroY = instance.gameData.player.sprite.getY();
                    // Retreat backs away 2 px per frame against the facing for up to 30 px (15
                    // frames), giving the distance back to the patrol budget, and stops early when
                    // any of the four sampled tiles blocks it.
                    if(this.retreatDistance > 0 && this.upperLeftTile < 1 && this.upperRightTile < 1 && this.leftTile > 0 && this.rightTile > 0) {
                        if(this.side == 2) {
                            this.posX += 2;
                        } else if(this.side == 3) {
                            this.posX -= 2;
                        }
                        this.range += 2;
                        this.retreatDistance -= 2;
                        return;
                    }

                    // Retreat budget is restored so the next retreat can cover 30 px again.
                    this.state = 0;
                    this.retreatDistance = 30;
                    this.setAnimation(0);
                    return;
                case 9:
                    {
                        // Holds for 30 frames while draw shows frameCounter as a filling bar; draw
                        // zeroes frameCounter in any other state, so the count starts fresh on
                        // entry.
                        if(this.frameCounter < 30) {
                            ++this.frameCounter;
                            return;
                        }

                        this.state = 6;
                        // done = 1 makes draw paint nothing from here on; the level is reset and
                        // marked done.
                        this.done = 1;
                        instance.gameData.targetX = -1;
                        instance.gameData.targetY = -1;
                        instance.gameData.player.state = 5;
                        instance.gameData.resetLevel();
                        instance.gameData.levelDone = true;

                        // random(100) is split into bands: below 60 gives 200 points, 60 to 89
                        // gives 500, and 90 or more gives no points.
                        int roll = instance.gameData.random(100);
                        if(roll < 60) {
                            instance.gameData.message = "";
                            instance.gameData.player.score += 200;
                            return;
                        }
                        if(roll < 90) {
                            instance.gameData.message = "";
                            instance.gameData.player.score += 500;
                            return;
                        }
                        instance.gameData.message = "";
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Side 3 uses transform 0 and side 2 transform 2 on every animation, so facing survives later
     * animation switches. The loop leaves the last animation selected, which is why each call in
     * update is followed by setAnimation.
     */
    public final void turnAround() {
        if(this.side == 2) {
            this.side = 3;

            for(int i = 0; i < this.hero.getAnimationCount(); ++i) {
                this.hero.setAnimation(i);
                this.hero.setTransform(0);
            }
        } else {
            this.side = 2;

            for(int i = 0; i < this.hero.getAnimationCount(); ++i) {
                this.hero.setAnimation(i);
                this.hero.setTransform(2);
            }
        }

    }

    /**
     * Nothing is drawn once done is nonzero; state 9 sets it after its countdown.
     */
    public final void draw(Graphics g) {
        if(this.done == 0) {
            this.hero.paint(g);
            if(this.health > 0) {
                g.drawImage(instance.gameData.strengthImage, this.hero.getX() - 24 - 4, this.hero.getY() - 50 - 7 - 4, Graphics.TOP | Graphics.LEFT);
                // A red bar drawn under the green one shows the previous health for 30 frames and
                // then snaps to the current value. For example, after a drop from 1500 to 1200 the
                // red bar starts 40 px wide and shrinks only to (1500 - 30) * 40 / 1500 = 39 px,
                // while the green bar is 1200 * 40 / 1500 = 32 px.
                if(this.shownHealth != this.health) {
                    g.setColor(248, 17, 76);
                    g.fillRect(this.hero.getX() - 25, this.hero.getY() - 50 - 8, (this.shownHealth - this.fadeTimer) * 40 / this.maxHealth, 3);
                    ++this.fadeTimer;
                    if(this.fadeTimer > 30) {
                        this.shownHealth = this.health;
                        this.fadeTimer = 0;
                    }
                }

                g.setColor(156, 255, 0);
                // The bar is 40 px wide at full health: 750 of 1500 gives 750 * 40 / 1500 = 20 px.
                g.fillRect(this.hero.getX() - 25, this.hero.getY() - 50 - 8, this.health * 40 / this.maxHealth, 3);
                instance.gameData.drawNumber(g, this.hero.getX() + 1, this.hero.getY() - 50 - 19, this.maxHealth);
                instance.gameData.drawCount(g, this.hero.getX() - 8, this.hero.getY() - 50 - 19, this.health);
                g.drawImage(instance.gameData.glyphImages[10], this.hero.getX() - 7, this.hero.getY() - 50 - 19, Graphics.TOP | Graphics.LEFT);
            }

            int bubbleX = this.hero.getX();
            int bubbleY = this.hero.getY() - 100;
            // The bubble is drawn as a white frame 1 px outside a black box, both sized from the
            // current half-width bubbleWidth.
            if(this.state == 10 && this.messageId > -1) {
                g.setColor(0xFFFFFF);
                g.fillRect(bubbleX - this.bubbleWidth - 2, bubbleY - 2, (this.bubbleWidth << 1) + 4, GameConstants.lineHeight + 4);
                g.setColor(0);
                g.fillRect(bubbleX - this.bubbleWidth - 1, bubbleY - 1, (this.bubbleWidth << 1) + 2, GameConstants.lineHeight + 2);
                g.setColor(0xFFFFFF);
                // Text appears only once the box is at least half the text width wide, so it never
                // overflows the box while it grows.
                if(this.bubbleWidth >= GameConstants.font.stringWidth(this.messages[this.messageId]) / 2) {
                    g.drawString(this.messages[this.messageId], bubbleX, bubbleY, Graphics.TOP | Graphics.HCENTER);
                }

                // grow the bubble, hold it, then shrink it away
                if(this.bubbleTimer == 0) {
                    if(this.bubbleWidth < GameConstants.font.stringWidth(this.messages[this.messageId]) / 2) {
                        this.bubbleWidth += 4;
                    } else {
                        this.bubbleTimer = 1;
                    }
                } else if(this.bubbleTimer < 100) {
                    ++this.bubbleTimer;
                } else if(this.bubbleWidth > 0) {
                    this.bubbleWidth -= 4;
                    // Once fully shrunk, the message and timers are cleared and the enemy returns
                    // to state 0.
                    if(this.bubbleWidth <= 0) {
                        this.messageId = -1;
                        this.bubbleWidth = 0;
                        this.bubbleTimer = 0;
                        this.state = 0;
                    }
                }
            }

            if(this.showHit) {
                if(this.side == 2) {
                    instance.gameData.drawWeapon(g, this.hero.getX(), this.hero.getY() - 33);
                } else if(this.side == 3) {
                    instance.gameData.drawWeapon(g, this.hero.getX(), this.hero.getY() - 33);
                }

                // The hit effect stays while the game's screen shake is on and is cleared on the
                // first draw after the shake ends.
                if(!instance.gameData.screenShake) {
                    this.showHit = false;
                }
            }

            if(this.state == 9) {
                g.drawImage(instance.gameData.strengthImage, this.hero.getX() - 24 - 4, this.hero.getY() - 60 - 7 - 4, Graphics.TOP | Graphics.LEFT);

                g.setColor(0xFFFFFF);
                // The countdown bar fills to 40 px as frameCounter goes from 0 to 30.
                g.fillRect(this.hero.getX() - 25, this.hero.getY() - 60 - 8, this.frameCounter * 40 / 30, 3);
            } else {
                this.frameCounter = 0;
            }

        }
    }

    /**
     * Skipping the call when the animation is already set keeps the current frame running; update
     * calls this every frame.
     */
    public final void setAnimation(int animation) {
        if(animation != this.hero.getAnimation()) {
            this.hero.setAnimation(animation);
        }

    }

    /**
     * Samples six tiles: 32 px to each side at foot height, the enemy's own position (stored as
     * both centerTile and footTile), and 32 px to each side 24 px higher. Without a game screen
     * the previous values stay.
     */
    private void sampleTiles() {
        if(instance.gameScreen != null) {
            this.leftTile = instance.gameScreen.tileAt(this.posX - 32, this.posY);
            this.rightTile = instance.gameScreen.tileAt(this.posX + 32, this.posY);
            this.centerTile = instance.gameScreen.tileAt(this.posX, this.posY);
            this.footTile = instance.gameScreen.tileAt(this.posX, this.posY);
            this.upperLeftTile = instance.gameScreen.tileAt(this.posX - 32, this.posY - 24);
            this.upperRightTile = instance.gameScreen.tileAt(this.posX + 32, this.posY - 24);
        }

    }

    private int attackPower;
    private int stamina;
    /**
     * Patrol budget in pixels, spent 2 per step and refilled to 150 on each turn.
     */
    private int range;
    private int retreatDistance;
    private boolean showHit;
    private int frameCounter;
    /**
     * -1 means no hurt animation has been chosen yet.
     */
    private int hurtAnim = -1;
    /**
     * Extra chase distance: 80 during a chase, 0 otherwise, added to range in the chase walk test.
     */
    private int attackRange;
    private boolean active;
    private int heroX;
    private int heroY;
    private int moveSteps;
    /**
     * 0 means no diagonal move; 1 to 4 select the direction that update applies before any state
     * logic.
     */
    private int moveMode;
    /**
     * Flat pixels walked toward a 7 or 8 foot tile; the down-and-forward diagonal starts at 20.
     */
    private int stepCount;
    private byte leftTile;
    private byte rightTile;
    private byte upperLeftTile;
    private byte upperRightTile;
    private byte centerTile;
    private byte footTile;
    private String[] messages;
    private int messageId;
    private int bubbleWidth;
    private int bubbleTimer;
    private int[] actionframes;
}
