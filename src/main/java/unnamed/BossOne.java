/*
 * Drives a melee boss as a per-update state machine on its hero sprite. Each update either
 * continues a diagonal 64-pixel step jump or runs the current state: waiting, patrolling,
 * attacking when the player stands within 40 pixels in front, reacting to hits, being knocked back
 * and falling, getting up, and finally dying with a drop. scanTiles refreshes the cached tile
 * samples that the walking, knockback and fall checks read, so the states that use them call it
 * first. turnAround and setAnimation keep the sprite's facing and animation in step with side and
 * state. drawMessage animates a framed text box while the state is 10.
 */
package unnamed;

import static unnamed.GameController.instance;

import J2ME.Actor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossOne extends Actor {
   /**
    * Counts down by one per update, but only while health is under 30 percent of maxHealth; the
    * plain hit state resets it to 400.
    */
   private int rageCounter = 400;
   /**
    * Pixels left before the patrol turns. It starts at 201 and resets to 200, and at 3 pixels a
    * step both values last 67 steps; the last step takes 200 to -1.
    */
   public int walkDistance = 201;
   public int knockback;
   public int knockbackSpeed;
   public boolean wasHit;
   public int phase;
   /**
    * Chosen from random(5) when an attack starts. Values 0 to 3 play one attack animation each,
    * and any other value plays the chained combo.
    */
   private int attackType;
   /**
    * Records which hit state ran last: 0 for the plain hit, 1 for the pushing hit.
    */
   private int hurtKind;
   private boolean active = true;
   private int playerX;
   private int playerY;
   private int cooldown;
   /**
    * 0 when not jumping; 1 is up-right, 2 down-right, 3 down-left and 4 up-left, each moving 2
    * pixels on both axes per update.
    */
   private int jumpDirection;
   /**
    * Counts down from 64 by 2, so one jump lasts 32 updates and covers 64 pixels on each axis.
    */
   private int jumpSteps;
   /**
    * Tile samples refreshed by scanTiles: left and right lie 32 pixels to each side at posY, the
    * upper pair 24 pixels higher, and the step tiles at the boss position itself.
    */
   private byte tileLeft;
   private byte tileRight;
   private byte tileUpperLeft;
   private byte tileUpperRight;
   private byte stepTileLeft;
   private byte stepTileRight;
   private String[] messages;
   /**
    * -1 means no message is showing; otherwise it is the index into messages that drawMessage
    * draws.
    */
   private int messageIndex;
   /**
    * Half the width of the message box, growing and shrinking in steps of 4.
    */
   private int boxHalfWidth;
   /**
    * Stays 0 while the box grows, then counts to 100 while the box is held, after which the box
    * shrinks.
    */
   private int messageTimer;
   private int[] frameTimes;

   /**
    * Starts with 1200 health and no jump or message pending.
    */
   public BossOne() {
      this.jumpSteps = 64;
      this.messages = new String[]{"", ""};
      this.messageIndex = -1;
      this.frameTimes = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
      this.health = 1200;
      this.maxHealth = 1200;
      this.waitCounter = 0;

      // the image is loaded but not kept
      try {
         Image.createImage("/app/jiqiangzidan.png");
      } catch (Exception e) {
      }

   }

   /**
    * The jump branch and the state switch exclude each other, so the boss ignores its state until
    * a jump finishes.
    */
   public final void update(int viewX) {
      if (!this.active) {
         return;
      }

      // With maxHealth 1200 the threshold is 1200/10*3 = 360.
      if (this.health < this.maxHealth / 10 * 3 && this.rageCounter > 0) {
         --this.rageCounter;
      }

      // The sprite advances one frame before any state reads it, so end-of-animation checks see
      // the frame just reached.
      hero.nextFrame();
      // A jump started by the patrol runs to completion here, but only while the boss is alive; a
      // dead boss falls to the last branch, which cancels the jump.
      if (this.jumpDirection > 0 && this.health > 0) {
         // diagonal jump over a step tile
         if (this.jumpDirection == 1) {
            this.posX += 2;
            this.posY -= 2;
            this.jumpSteps -= 2;
         } else if (this.jumpDirection == 2) {
            this.posX += 2;
            this.posY += 2;
            this.jumpSteps -= 2;
         } else if (this.jumpDirection == 3) {
            this.posX -= 2;
            this.posY += 2;
            this.jumpSteps -= 2;
         } else if (this.jumpDirection == 4) {
            this.posX -= 2;
            this.posY -= 2;
            this.jumpSteps -= 2;
         }

         // Resetting to 64 readies the next jump; the count lands exactly on 0 because 64 is a
         // multiple of 2.
         if (this.jumpSteps == 0) {
            this.jumpDirection = 0;
            this.jumpSteps = 64;
         }

      } else if (this.jumpDirection <= 0 || this.health > 0) {
         switch(this.state) {
         // Idle holds animation 0 for 10 updates, then either attacks or starts patrolling.
         case 0:
            if (this.waitCounter < 10) {
               ++this.waitCounter;
               this.setAnimation(0);
               return;
            }

            this.playerX = instance.gameData.player.sprite.getX();
            this.playerY = instance.gameData.player.sprite.getY();
            // The player is in reach when it is not in state 13, stands on the boss's row, and is
            // less than 40 pixels in front: to the right for side 3, to the left for side 2. With
            // the player at x 100, a side-3 boss at x 70 attacks, while one at x 130 does not.
            if (instance.gameData.player.state != 13 && hero.getY() == this.playerY && (hero.getX() > this.playerX - 40 && hero.getX() < this.playerX && this.side == 3 || hero.getX() < this.playerX + 40 && hero.getX() > this.playerX && this.side == 2)) {
               this.state = 2;
               this.attackType = instance.gameData.random(5);
            } else {
               this.state = 1;
               this.setAnimation(1);
            }

            this.waitCounter = 0;
            return;
         // Patrol rescans the tiles and attacks if the player is in reach. Otherwise it walks 3
         // pixels an update or starts a jump over a step tile.
         case 1:
            this.scanTiles();
            this.playerX = instance.gameData.player.sprite.getX();
            this.playerY = instance.gameData.player.sprite.getY();
            if (instance.gameData.player.state != 13 && hero.getY() == this.playerY && (hero.getX() > this.playerX - 40 && hero.getX() < this.playerX && this.side == 3 || hero.getX() < this.playerX + 40 && hero.getX() > this.playerX && this.side == 2)) {
               this.state = 2;
               this.attackType = instance.gameData.random(5);
               return;
            }

            if (this.cooldown > 0) {
               ++this.cooldown;
               if (this.cooldown > 100) {
                  this.cooldown = 0;
               }
            }

            // Step tile 3 or 5 starts an up-right jump, and 7 or 8 a down-right jump. Otherwise
            // the boss walks only with distance left, a tile of 0 or less above and a positive
            // tile at body level ahead; in any other case it turns.
            if (this.side == 3) {
               if (this.stepTileRight == 3 || this.stepTileRight == 5) {
                  this.jumpDirection = 1;
               } else if (this.stepTileRight == 7 || this.stepTileRight == 8) {
                  this.jumpDirection = 2;
               } else if (this.walkDistance > 0 && this.tileUpperRight < 1 && this.tileRight > 0) {
                  this.posX += 3;
                  this.walkDistance -= 3;
               } else {
                  // Turning here makes side 2, so the left-facing branch below runs in the same
                  // update and may already take a step.
                  this.turnAround();
                  this.walkDistance = 200;
                  this.setAnimation(1);
               }
            }

            if (this.side == 2) {
               // Mirrors the right-facing checks: step tile 4 or 5 jumps down-left, and 6 or 8
               // jumps up-left.
               if (this.stepTileLeft == 4 || this.stepTileLeft == 5) {
                  this.jumpDirection = 3;
               } else if (this.stepTileLeft == 6 || this.stepTileLeft == 8) {
                  this.jumpDirection = 4;
               } else if (this.walkDistance > 0 && this.tileUpperLeft < 1 && this.tileLeft > 0) {
                  this.posX -= 3;
                  this.walkDistance -= 3;
               } else {
                  this.turnAround();
                  this.walkDistance = 200;
                  this.setAnimation(1);
               }
            }
            break;
         // The attack plays the chosen animation and deals damage on its hitting frame if the
         // player is still in reach. It returns to idle when the animation ends.
         case 2:
            if (this.attackType == 0) {
               this.setAnimation(3);
            } else if (this.attackType == 1) {
               this.setAnimation(4);
            } else if (this.attackType == 2) {
               this.setAnimation(5);
            } else if (this.attackType == 3) {
               this.setAnimation(6);
            } else if (hero.getAnimation() != 3 && hero.getAnimation() != 4 && hero.getAnimation() != 5 && hero.getAnimation() != 6) {
               this.setAnimation(3);
            }

            this.playerX = instance.gameData.player.sprite.getX();
            this.playerY = instance.gameData.player.sprite.getY();
            if (hero.getY() == this.playerY && (hero.getX() > this.playerX - 40 && hero.getX() < this.playerX && this.side == 3 || hero.getX() < this.playerX + 40 && hero.getX() > this.playerX && this.side == 2)) {
               // only the hitting frame of each attack deals damage
               if (hero.getAnimation() == 3 && hero.getFrame() == 2 || hero.getAnimation() == 4 && hero.getFrame() == 4 || hero.getAnimation() == 5 && hero.getFrame() == 4 || hero.getAnimation() == 6 && hero.getFrame() == 2) {
                  // When both face the same side, the player is turned to face the boss before
                  // being hurt.
                  if (this.side == 3 && instance.gameData.player.side == 3 || this.side == 2 && instance.gameData.player.side == 2) {
                     instance.gameData.player.turnAround();
                  }

                  // Animation 6 hits for 258 and, unless the player is invincible, puts the player
                  // into state 14 with its action counters cleared. Animations 3, 4 and 5 hit for
                  // 130, 149 and 99.
                  if (hero.getAnimation() == 6) {
                     instance.gameData.player.hurt(258);
                     if (!instance.gameData.player.invincible) {
                        instance.gameData.player.state = 14;
                        instance.gameData.player.actionCounter = 0;
                        instance.gameData.player.actionFrame = 0;
                     }
                  }

                  if (hero.getAnimation() == 3) {
                     instance.gameData.player.hurt(130);
                  }

                  if (hero.getAnimation() == 4) {
                     instance.gameData.player.hurt(149);
                  }

                  if (hero.getAnimation() == 5) {
                     instance.gameData.player.hurt(99);
                  }
               }
            }

            // On the last frame a combo moves from 3 to 4 to 5 to 6 and ends after 6; every single
            // attack ends straight back to idle.
            if (hero.getFrame() == hero.getFrameCount() - 1) {
               if (this.attackType == 4) {
                  // combo: chain into the next attack
                  if (hero.getAnimation() == 3) {
                     this.setAnimation(4);
                  } else if (hero.getAnimation() == 4) {
                     this.setAnimation(5);
                  } else if (hero.getAnimation() == 5) {
                     this.setAnimation(6);
                  } else {
                     this.state = 0;
                     this.setAnimation(0);
                  }
               } else {
                  this.state = 0;
                  this.setAnimation(0);
               }
               break;
            }
            break;
         // The plain hit shakes the screen, resets rageCounter and plays animation 2. When it
         // ends, a living boss idles and a dead one is knocked back 50 pixels at 5 per update,
         // which takes 10 updates.
         case 3:
            this.hurtKind = 0;
            instance.gameData.screenShake = true;
            this.wasHit = true;
            this.rageCounter = 400;
            this.waitCounter = 0;
            this.setAnimation(2);
            if (hero.getFrame() >= hero.getFrameCount() - 1) {
               if (this.health > 0) {
                  this.state = 0;
               } else {
                  this.state = 4;
                  this.knockback = 50;
                  this.knockbackSpeed = 5;
               }
            }
            break;
         case 4:
            this.scanTiles();
            if (hero.getAnimation() != 8) {
               instance.gameData.screenShake = true;
               this.wasHit = true;
            }

            this.waitCounter = 0;
            this.setAnimation(8);
            // Knockback pushes the boss opposite to the way it faces, only while both upper tiles
            // are clear and the tile behind is 1. The right push stops once the sprite x is 288 or
            // more and posX is within 32 pixels of the screen width; the left push stops once both
            // are 32 or less.
            if (this.knockback > 0) {
               this.knockback -= this.knockbackSpeed;
               if (this.tileUpperLeft < 1 && this.tileUpperRight < 1) {
                  if (this.side != 2 || this.tileRight != 1 || hero.getX() >= 288 && this.posX >= PlayScreen.width - 32) {
                     if (this.side == 3 && this.tileLeft == 1 && (hero.getX() > 32 || this.posX > 32)) {
                        this.posX -= this.knockbackSpeed;
                     }
                  } else {
                     this.posX += this.knockbackSpeed;
                  }
               }
            } else {
               // fall down while there is no ground
               if (this.side == 3 && this.tileLeft == 0 && this.posX > 32) {
                  this.posX -= 8;
                  this.posY += 8;
                  if (this.tileLeft > 0) {
                     this.state = 5;
                  }
                  break;
               }

               if (this.side == 2 && this.tileRight == 0 && this.posX < PlayScreen.width - 32) {
                  this.posX += 8;
                  this.posY += 8;
                  if (this.tileRight > 0) {
                     this.state = 5;
                  }
                  break;
               }

               this.knockback = 0;
               this.knockbackSpeed = 0;
               this.state = 5;
            }
            break;
         // The get-up plays animation 9 to its last frame and switches to 10. Counting from
         // frameDelay 0, it holds 10 for 16 updates, then returns to idle or, for a dead boss,
         // goes to state 6 and adds to the player's killCount.
         case 5:
            this.scanTiles();
            if (hero.getAnimation() == 9 || hero.getAnimation() == 10) {
               if (hero.getAnimation() == 9) {
                  if (hero.getFrame() == hero.getFrameCount() - 1) {
                     this.setAnimation(10);
                     if (this.health <= 0) {
                        // flashTime is set once, on the update that switches to animation 10.
                        GameConstants.flashTime = 40;
                     }
                  }
               } else if (hero.getAnimation() == 10) {
                  if (this.frameDelay < 15) {
                     ++this.frameDelay;
                  } else {
                     this.frameDelay = 0;
                     if (this.health > 0) {
                        this.state = 0;
                     } else {
                        this.state = 6;
                        ++instance.gameData.player.killCount;
                     }
                  }
               }
            } else {
               this.setAnimation(9);
            }
            break;
         // On the first dead update this calls spawnDrop(1, posX, posY, 200) and sets bossDead.
         // deathTimer then counts up to 250, but only while the game is unpaused and stateCode is
         // not 6.
         case 6:
            this.setAnimation(10);
            if (this.deathTimer == 0) {
               instance.gameData.spawnDrop(1, this.posX, this.posY, 200);
               instance.gameData.bossDead = true;
               this.deathTimer = 1;
            }

            if (this.deathTimer < 250 && !instance.gameData.paused && instance.gameData.stateCode != 6) {
               ++this.deathTimer;
            }
            break;
         // The pushing hit plays animation 2 and slides 4 pixels per update opposite to its
         // facing, checking the tiles on the side it slides toward, with the same edge limits as
         // knockback. At the end it idles when random(3) is below 2; otherwise it attacks again
         // with the attackType left from the last attack.
         case 8:
            this.scanTiles();
            this.hurtKind = 1;
            this.setAnimation(2);
            instance.gameData.screenShake = true;
            this.wasHit = true;
            if (this.side == 2 && this.tileUpperRight < 1 && this.tileRight > 0) {
               if (hero.getX() < 288 || this.posX < PlayScreen.width - 32) {
                  this.posX += 4;
               }
            } else if (this.side == 3 && this.tileUpperLeft < 1 && this.tileLeft > 0 && (hero.getX() > 32 || this.posX > 32)) {
               this.posX -= 4;
            }

            if (hero.getFrame() >= hero.getFrameCount() - 1) {
               if (instance.gameData.random(3) < 2) {
                  this.state = 0;
               } else {
                  this.state = 2;
               }
            }
         }

      } else {
         this.jumpDirection = 0;
         this.jumpSteps = 64;
      }
   }

   /**
    * Only lowers health, with no floor, so health can drop below 0; update treats any value of 0
    * or less as dead.
    */
   public final void damage(int amount) {
      this.health -= amount;
   }

   /**
    * Flips side between 2 and 3, setting every animation's transform to 0 for side 3 or 2 for side
    * 2. The loop leaves the last animation selected, so callers choose an animation afterwards.
    */
   public final void turnAround() {
      int index;
      if (this.side == 2) {
         this.side = 3;

         for(index = 0; index < hero.getAnimationCount(); ++index) {
            hero.setAnimation(index);
            hero.setTransform(0);
         }
      } else {
         this.side = 2;

         for(index = 0; index < hero.getAnimationCount(); ++index) {
            hero.setAnimation(index);
            hero.setTransform(2);
         }
      }

   }

   /**
    * Skips the sprite call when the animation is already current, so states can call this every
    * update without touching the running animation.
    */
   public final void setAnimation(int animation) {
      if (animation != hero.getAnimation()) {
         hero.setAnimation(animation);
      }

   }

   /**
    * When gameScreen is null nothing is read, and the previous samples stay in place.
    */
   private void scanTiles() {
      if (instance.gameScreen != null) {
         this.tileLeft = instance.gameScreen.tileAt(this.posX - 32, this.posY);
         this.tileRight = instance.gameScreen.tileAt(this.posX + 32, this.posY);
         this.stepTileLeft = instance.gameScreen.tileAt(this.posX, this.posY);
         this.stepTileRight = instance.gameScreen.tileAt(this.posX, this.posY);
         this.tileUpperLeft = instance.gameScreen.tileAt(this.posX - 32, this.posY - 24);
         this.tileUpperRight = instance.gameScreen.tileAt(this.posX + 32, this.posY - 24);
      }

   }

   /**
    * Each call both paints and advances the box animation, so its timing follows the draw rate.
    */
   public final void drawMessage(Graphics graphics, int centerX, int top) {
      if (this.state == 10) {
         if (this.messageIndex > -1) {
            graphics.setColor(0xFFFFFF);
            // A white rectangle 2 pixels larger on each side, under a black one 1 pixel larger,
            // leaves a 1-pixel white frame.
            graphics.fillRect(centerX - this.boxHalfWidth - 2, top - 2, 2 * this.boxHalfWidth + 4, GameConstants.lineHeight + 4);
            graphics.setColor(0);
            graphics.fillRect(centerX - this.boxHalfWidth - 1, top - 1, 2 * this.boxHalfWidth + 2, GameConstants.lineHeight + 2);
            graphics.setColor(0xFFFFFF);
            // The text appears only once the box half-width reaches half the text width.
            if (this.boxHalfWidth >= GameConstants.font.stringWidth(this.messages[this.messageIndex]) / 2) {
               graphics.drawString(this.messages[this.messageIndex], centerX, top, Graphics.TOP | Graphics.HCENTER);
            }

            // grow the box, hold it, then shrink it away
            if (this.messageTimer == 0) {
               // For a text 50 pixels wide, the half-width climbs to 28 in 7 calls, is held for 99
               // calls while messageTimer goes from 1 to 100, then shrinks by 4 per call. On
               // reaching 0 the message clears and state returns to 0.
               if (this.boxHalfWidth < GameConstants.font.stringWidth(this.messages[this.messageIndex]) / 2) {
                  this.boxHalfWidth += 4;
               } else {
                  this.messageTimer = 1;
               }
            } else if (this.messageTimer < 100) {
               ++this.messageTimer;
            } else if (this.boxHalfWidth > 0) {
               this.boxHalfWidth -= 4;
               if (this.boxHalfWidth <= 0) {
                  this.messageIndex = -1;
                  this.boxHalfWidth = 0;
                  this.messageTimer = 0;
                  this.state = 0;
               }
            }
         }

      }
   }
}
