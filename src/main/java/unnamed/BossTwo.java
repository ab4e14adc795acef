/*
 * Drives a bomb-throwing boss as a per-update state machine on its hero sprite. Idle chooses
 * between walking when the player is near and throwing bombs that fall onto the player's position.
 * Hits lead through knockback and a get-up state back to idle, off the screen and back in at
 * another height, or to death with a drop. drawBombs both draws and advances the bombs that the
 * throw state sets up, sharing bombsActive, the bomb arrays and bombTargetY with update, and it
 * needs fallingSprites and explosionSprites filled for every bomb slot. escapeStage, escaping and
 * escapeTimer link the get-up, idle, walk and exit states: a get-up at 90 percent health or less
 * sends the boss off the right edge to re-enter at y 64, and after 400 idle updates it leaves
 * again to re-enter at y 256.
 */
package unnamed;

import static unnamed.GameController.instance;

import J2ME.Actor;

import javax.microedition.lcdui.Graphics;

public final class BossTwo extends Actor {
   /**
    * Counts down by one per update, but only while health is under 30 percent of maxHealth.
    */
   private int rageCounter = 400;
   /**
    * Pixels left before the walk turns. At 4 pixels per step, 150 lasts 38 steps, and the last
    * step takes it to -2.
    */
   private int walkDistance = 150;
   private int patrolStep = 0;
   public int knockback;
   public int knockbackSpeed;
   public boolean wasHit;
   public int phase;
   /**
    * True from the end of a throw until the last bomb finishes exploding; idle neither walks nor
    * throws while it is set.
    */
   private boolean bombsActive;
   /**
    * One falling and one exploding sprite per bomb slot, indexed like bombX. drawBombs reads these
    * for each of the bombCount slots, so they must be filled before bombs are thrown.
    */
   public Sprite[] fallingSprites;
   public Sprite[] explosionSprites;
   /**
    * Stages 0 and 3 walk out of the screen; stages 1 and 4 mark the walk back in after the first
    * and second exit.
    */
   private int escapeStage;
   /**
    * Set when a get-up sends the boss away. While it is true, idle counts escapeTimer toward the
    * second exit.
    */
   private boolean escaping;
   private int escapeTimer;
   private boolean active = true;
   private int playerX;
   private int playerY;
   private int jumpSteps;
   private byte tileLeft;
   private byte tileRight;
   private byte tileUpperLeft;
   private byte tileUpperRight;
   private String[] messages;
   private int messageIndex;
   private int boxHalfWidth;
   private int messageTimer;
   private int[] frameTimes;
   /**
    * Per bomb: 0 is falling, 1 exploding and 2 finished.
    */
   private int[] bombStates;
   /**
    * Bomb positions in world coordinates, that is, screen position plus the player's view offset;
    * they are converted back when drawn.
    */
   private int[] bombX;
   private int[] bombY;
   /**
    * The world y the bombs fall to: the player's screen y plus viewY at the moment of the throw.
    */
   private int bombTargetY;
   private int bombCount;

   public BossTwo() {
      this.jumpSteps = 64;
      this.messages = new String[]{"", ""};
      this.messageIndex = -1;
      this.frameTimes = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
      this.health = 900;
      this.maxHealth = 900;
      this.waitCounter = 0;
   }

   public final void update(int viewX) {
      if (!this.active) {
         return;
      }

      // With maxHealth 900 the threshold is 900/10*3 = 270.
      if (this.health < this.maxHealth / 10 * 3 && this.rageCounter > 0) {
         --this.rageCounter;
      }

      // The sprite advances before any state reads its frame, so last-frame checks see the frame
      // just reached.
      hero.nextFrame();
      switch(this.state) {
      // After 10 updates with no bombs in the air, a player on the same row within 50 pixels
      // either side makes the boss walk. Otherwise it throws, unless the player is in state 13 or
      // 14. While bombs are in the air, it keeps animation 2.
      case 0:
         if (this.waitCounter < 10) {
            ++this.waitCounter;
            this.setAnimation(0);
         } else if (!this.bombsActive) {
            this.playerX = instance.gameData.player.sprite.getX();
            this.playerY = instance.gameData.player.sprite.getY();
            if (instance.gameData.player.state != 13 && hero.getY() == this.playerY && hero.getX() > this.playerX - 50 && hero.getX() < this.playerX + 50) {
               this.state = 1;
               this.setAnimation(1);
            } else if (instance.gameData.player.state != 14 && instance.gameData.player.state != 13) {
               this.state = 2;
            }

            this.waitCounter = 0;
         } else {
            this.setAnimation(2);
         }

         // This runs on every idle update, including the first 10. After 400 of them the boss
         // heads out again with escapeStage 3.
         if (this.escaping) {
            if (this.escapeTimer < 400) {
               ++this.escapeTimer;
            } else {
               this.state = 11;
               this.escapeStage = 3;
            }
         }
         break;
      // The walk moves 4 pixels per update in the facing direction while distance remains and the
      // tiles allow, then turns and throws. stateCode 153 lets the rightward walk ignore both the
      // tiles and the distance.
      case 1:
         this.scanTiles();
         this.playerX = instance.gameData.player.sprite.getX();
         this.playerY = instance.gameData.player.sprite.getY();
         // Nothing moves while the player is in state 13.
         if (instance.gameData.player.state != 13) {
            if (this.escapeStage != 1 && this.escapeStage != 4) {
               if (this.side == 3) {
                  if (this.walkDistance > 0 && this.tileUpperRight < 1 && this.tileRight > 0 || instance.gameData.stateCode == 153) {
                     this.posX += 4;
                     this.walkDistance -= 4;
                  } else {
                     // Turning here makes side 2, so the left-facing check below also runs in this
                     // update.
                     this.turnAround();
                     this.walkDistance = 150;
                     this.patrolStep = 0;
                     this.state = 2;
                  }
               }

               if (this.side == 2) {
                  if (this.walkDistance > 0 && this.tileUpperLeft < 1 && this.tileLeft > 0) {
                     this.posX -= 4;
                     this.walkDistance -= 4;
                  } else {
                     this.turnAround();
                     this.walkDistance = 150;
                     this.patrolStep = 0;
                     this.state = 2;
                  }
               }
            } else if (this.posX > PlayScreen.width - 40) {
               // walk back in after re-entering from the right edge
               this.posX -= 4;
            } else {
               // Once the boss is within 40 pixels of the right edge, the walk-in ends with a
               // throw. Stage 4 also ends the escape cycle, so idle stops counting toward another
               // exit.
               this.state = 2;
               if (this.escapeStage == 4) {
                  this.escaping = false;
                  this.escapeTimer = 0;
               }

               this.escapeStage = 0;
            }
         }
         break;
      // The throw plays animation 3 and, on its last frame, returns to idle and sets up random(2)
      // + 1 bombs.
      case 2:
         this.playerX = instance.gameData.player.sprite.getX();
         this.playerY = instance.gameData.player.sprite.getY();
         this.setAnimation(3);
         if (hero.getFrame() >= hero.getFrameCount() - 1) {
            this.state = 0;
            this.setAnimation(1);
            // drop one or two bombs above the player
            int startX = this.playerX + instance.gameData.player.viewX;
            int startY = instance.gameData.player.viewY - 50;
            int count = instance.gameData.random(2) + 1;
            this.bombCount = count;
            this.bombStates = new int[count];
            this.bombX = new int[count];
            this.bombY = new int[count];
            this.bombX[0] = startX;
            this.bombY[0] = startY - 60;
            if (count > 1) {
               if (startX > 160) {
                  this.bombX[1] = startX - 60 - instance.gameData.random(40);
                  this.bombY[1] = startY - 60 - instance.gameData.random(40);
               } else {
                  this.bombX[1] = startX + 60 + instance.gameData.random(40);
                  this.bombY[1] = startY - 60 - instance.gameData.random(40);
               }
            }

            this.bombsActive = true;
            // With viewY 0 and the player at screen y 200, bomb 0 starts at -110. Falling 16 per
            // draw, it passes 194 and lands at 210 on the 20th draw, where it starts exploding.
            this.bombTargetY = this.playerY + instance.gameData.player.viewY;
         }
         break;
      // The hit shakes the screen and plays animation 4. When it ends, a living boss idles and a
      // dead one is knocked back 100 pixels at 5 per update, which takes 20 updates.
      case 3:
         instance.gameData.screenShake = true;
         this.wasHit = true;
         this.waitCounter = 0;
         this.setAnimation(4);
         if (hero.getFrame() >= hero.getFrameCount() - 1) {
            if (this.health > 0) {
               this.state = 0;
            } else {
               this.state = 4;
               this.knockback = 100;
               this.knockbackSpeed = 5;
            }
         }
         break;
      case 4:
         this.scanTiles();
         if (hero.getAnimation() != 5) {
            instance.gameData.screenShake = true;
            this.wasHit = true;
         }

         this.waitCounter = 0;
         this.setAnimation(5);
         // Each step moves the boss the way it faces, only while both upper tiles are clear and
         // its sprite x is between 1 and 319. A leftward step stops once the sprite x is 288 or
         // more and posX is at least the screen width minus 352; a rightward step stops once both
         // are 32 or less.
         if (this.knockback > 0) {
            this.knockback -= this.knockbackSpeed;
            if (this.tileUpperLeft < 1 && this.tileUpperRight < 1 && hero.getX() > 0 && hero.getX() < 320) {
               if (this.side == 2) {
                  if (hero.getX() < 288 || this.posX < PlayScreen.width - 320 - 32) {
                     this.posX -= this.knockbackSpeed;
                  }
               } else if (this.side == 3 && (hero.getX() > 32 || this.posX > 32)) {
                  this.posX += this.knockbackSpeed;
               }
            }
         } else {
            this.knockback = 0;
            this.knockbackSpeed = 0;
            this.state = 5;
         }
         break;
      // Counting from frameDelay 0, the get-up shows animation 6, switches to 7 on the fourth
      // update, and decides what comes next eleven updates later.
      case 5:
         this.scanTiles();
         if (hero.getAnimation() == 6 || hero.getAnimation() == 7) {
            if (hero.getAnimation() == 6 && this.frameDelay == 2) {
               this.setAnimation(7);
               this.frameDelay = 0;
            } else if (this.frameDelay < 10) {
               ++this.frameDelay;
            } else {
               this.frameDelay = 0;
               if (this.health > 0) {
                  // The six comparisons all hold only when health is above the largest threshold,
                  // 900/100*90 = 810. A boss still above 810 returns to idle, and a living boss at
                  // 810 or below leaves the screen.
                  if (this.health > this.maxHealth / 100 * 90 && this.health > this.maxHealth / 100 * 75 && this.health > this.maxHealth / 100 * 60 && this.health > this.maxHealth / 100 * 40 && this.health > this.maxHealth / 100 * 30 && this.health > this.maxHealth / 100 * 15) {
                     this.state = 0;
                     if (this.health < this.maxHealth / 10 * 3) {
                        return;
                     }
                  } else {
                     // badly hurt: leave the screen for a while
                     this.state = 11;
                     this.escaping = true;
                  }
               } else {
                  this.state = 6;
                  // flashTime and killCount change once, on the move into the death state.
                  GameConstants.flashTime = 40;
                  ++instance.gameData.player.killCount;
               }
            }
         } else {
            this.setAnimation(6);
         }
         break;
      // On the first dead update this calls spawnDrop(1, posX, posY, 100) and sets bossDead.
      // deathTimer then counts to 250 while the game is unpaused and stateCode is above 10.
      case 6:
         this.setAnimation(7);
         if (this.deathTimer == 0) {
            instance.gameData.spawnDrop(1, this.posX, this.posY, 100);
            instance.gameData.bossDead = true;
            this.deathTimer = 1;
         }

         if (this.deathTimer < 250 && !instance.gameData.paused && instance.gameData.stateCode > 10) {
            ++this.deathTimer;
         }
         break;
      case 7:
      case 8:
      case 9:
      case 10:
      default:
         break;
      // A right-facing boss walks 4 pixels per update until posX reaches the screen width plus 30.
      // It then re-enters facing left, at y 64 for stages 0 and 1 or y 256 for stages 3 and 4, and
      // hands over to the walk state. A left-facing boss turns first.
      case 11:
         this.setAnimation(1);
         if (this.escapeStage == 0 || this.escapeStage == 1) {
            if (this.side == 3) {
               if (this.escapeStage == 0 && this.posX < PlayScreen.width + 30) {
                  this.posX += 4;
                  if (this.posX >= PlayScreen.width + 30) {
                     this.escapeStage = 1;
                  }
               } else if (this.escapeStage == 1) {
                  this.posY = 64;
                  this.turnAround();
                  this.walkDistance = 150;
                  this.patrolStep = 0;
                  this.state = 1;
                  this.setAnimation(1);
               }
            } else if (this.side == 2) {
               this.turnAround();
            }
         } else if (this.escapeStage == 3 || this.escapeStage == 4) {
            if (this.side == 3) {
               if (this.escapeStage == 3 && this.posX < PlayScreen.width + 30) {
                  this.posX += 4;
                  if (this.posX >= PlayScreen.width + 30) {
                     this.escapeStage = 4;
                  }
               } else if (this.escapeStage == 4) {
                  this.posY = 256;
                  this.turnAround();
                  this.walkDistance = 150;
                  this.patrolStep = 0;
                  this.state = 1;
                  this.setAnimation(1);
               }
            } else if (this.side == 2) {
               this.turnAround();
            }
         }
      }

   }

   /**
    * Only lowers health, with no floor; update treats 0 or less as dead.
    */
   public final void damage(int amount) {
      this.health -= amount;
   }

   /**
    * Flips side between 2 and 3 and sets every animation's transform to match. The last animation
    * stays selected, so callers pick one afterwards.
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
    * Leaves the running animation untouched when asked for the one already current.
    */
   public final void setAnimation(int animation) {
      if (animation != hero.getAnimation()) {
         hero.setAnimation(animation);
      }

   }

   /**
    * These four samples feed the walk and knockback checks; when gameScreen is null the previous
    * values remain.
    */
   private void scanTiles() {
      if (instance.gameScreen != null) {
         this.tileLeft = instance.gameScreen.tileAt(this.posX - 32, this.posY);
         this.tileRight = instance.gameScreen.tileAt(this.posX + 32, this.posY);
         this.tileUpperLeft = instance.gameScreen.tileAt(this.posX - 32, this.posY - 24);
         this.tileUpperRight = instance.gameScreen.tileAt(this.posX + 32, this.posY - 24);
      }

   }

   /**
    * Each call both paints and advances the grow, hold and shrink of the box, so its timing
    * follows the draw rate.
    */
   public final void drawMessage(Graphics graphics, int centerX, int top) {
      if (this.state == 10) {
         if (this.messageIndex > -1) {
            graphics.setColor(0xFFFFFF);
            graphics.fillRect(centerX - this.boxHalfWidth - 2, top - 2, 2 * this.boxHalfWidth + 4, GameConstants.lineHeight + 4);
            graphics.setColor(0);
            graphics.fillRect(centerX - this.boxHalfWidth - 1, top - 1, 2 * this.boxHalfWidth + 2, GameConstants.lineHeight + 2);
            graphics.setColor(0xFFFFFF);
            // The text shows only once the half-width covers half the text width.
            if (this.boxHalfWidth >= GameConstants.font.stringWidth(this.messages[this.messageIndex]) / 2) {
               graphics.drawString(this.messages[this.messageIndex], centerX, top, Graphics.TOP | Graphics.HCENTER);
            }

            // grow the box, hold it, then shrink it away
            if (this.messageTimer == 0) {
               if (this.boxHalfWidth < GameConstants.font.stringWidth(this.messages[this.messageIndex]) / 2) {
                  this.boxHalfWidth += 4;
               } else {
                  this.messageTimer = 1;
               }
            } else if (this.messageTimer < 100) {
               ++this.messageTimer;
            } else if (this.boxHalfWidth > 0) {
               // Shrinking 4 per call, the box clears the message and returns state to 0 on the
               // call where the half-width reaches 0 or below.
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

   /**
    * Each bomb slot is drawn and advanced once per call, so the bombs fall and explode at the draw
    * rate; nothing happens while bombsActive is false.
    */
   public final void drawBombs(Graphics graphics) {
      if (this.bombsActive) {
         for(int index = 0; index < this.bombCount; ++index) {
            if (this.bombStates[index] == 0) {
               // falling bomb
               this.fallingSprites[index].setAnimation(1);
               this.fallingSprites[index].setX(this.bombX[index] - instance.gameData.player.viewX);
               this.fallingSprites[index].setY(this.bombY[index] - instance.gameData.player.viewY);
               this.fallingSprites[index].paint(graphics);
               this.fallingSprites[index].nextFrame();
               // Falling 16 pixels per call, the bomb is drawn before it moves, and it switches to
               // exploding on the call that reaches bombTargetY.
               if (this.bombY[index] < this.bombTargetY) {
                  this.bombY[index] += 16;
                  if (this.bombY[index] >= this.bombTargetY) {
                     this.bombStates[index] = 1;
                  }
               }

               // While the bomb is less than 10 pixels below the top of the view, effect animation
               // 7 is also drawn at the bomb's x and at y 70.
               if (this.bombY[index] - instance.gameData.player.viewY < 10) {
                  instance.gameData.effectSprite.setAnimation(7);
                  instance.gameData.effectSprite.setX(this.bombX[index] - instance.gameData.player.viewX);
                  instance.gameData.effectSprite.setY(70);
                  instance.gameData.effectSprite.paint(graphics);
                  instance.gameData.effectSprite.nextFrame();
               }
            } else if (this.bombStates[index] == 1) {
               // exploding bomb
               this.explosionSprites[index].setAnimation(0);
               this.explosionSprites[index].setX(this.bombX[index] - instance.gameData.player.viewX);
               this.explosionSprites[index].setY(this.bombY[index] - instance.gameData.player.viewY);
               this.explosionSprites[index].paint(graphics);
               this.explosionSprites[index].nextFrame();
               // Frame 3 is the hit: a player sprite within 40 pixels of the explosion's screen x
               // takes 256 and, unless invincible, enters state 14. The screen shake is set
               // whether or not the player is hit.
               if (this.explosionSprites[index].getFrame() == 3) {
                  this.playerX = instance.gameData.player.sprite.getX();
                  this.playerY = instance.gameData.player.sprite.getY();
                  if (this.explosionSprites[index].getX() > this.playerX - 40 && this.explosionSprites[index].getX() < this.playerX + 40) {
                     instance.gameData.player.hurt(256);
                     if (!instance.gameData.player.invincible) {
                        instance.gameData.player.state = 14;
                        instance.gameData.player.actionCounter = 0;
                        instance.gameData.player.actionFrame = 0;
                     }
                  }

                  PlayScreen.shakeTime = 6;
                  instance.gameScreen.shakeType = 2;
               }

               // At the last frame the slot is marked finished and its sprite rewound. With one
               // bomb everything clears; with two, only slot 1 finishing clears bombsActive and
               // bombCount.
               if (this.explosionSprites[index].getFrame() >= this.explosionSprites[index].getFrameCount() - 1) {
                  if (this.bombCount == 1) {
                     this.explosionSprites[index].setFrame(0);
                     this.bombsActive = false;
                     this.bombStates[index] = 2;
                     this.bombY[index] = 0;
                     this.bombTargetY = 0;
                     this.bombCount = 0;
                  } else {
                     this.explosionSprites[index].setFrame(0);
                     this.bombStates[index] = 2;
                     this.bombY[index] = 0;
                     if (index == 1) {
                        this.bombsActive = false;
                        this.bombTargetY = 0;
                        this.bombCount = 0;
                     }
                  }
               }
            }
         }

      }
   }
}
