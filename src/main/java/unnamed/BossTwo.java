package unnamed;

import java.util.Random;

import J2ME.Actor;

import javax.microedition.lcdui.Graphics;

public final class BossTwo extends Actor {
   private int rageCounter = 400;
   private int walkDistance = 150;
   private int patrolStep = 0;
   public int knockback;
   public int knockbackSpeed;
   public boolean wasHit;
   public int phase;
   private boolean bombsActive;
   public Sprite[] fallingSprites;
   public Sprite[] explosionSprites;
   private int escapeStage;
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
   private int[] bombStates;
   private int[] bombX;
   private int[] bombY;
   private int bombTargetY;
   private int bombCount;

   public BossTwo() {
      new Random();
      this.jumpSteps = 64;
      this.messages = new String[]{"", ""};
      this.messageIndex = -1;
      this.frameTimes = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
      this.hp = 900;
      this.maxHp = 900;
      this.waitCounter = 0;
   }

   public final void update(int tick) {
      if (!this.active) {
         return;
      }

      if (this.hp < this.maxHp / 10 * 3 && this.rageCounter > 0) {
         --this.rageCounter;
      }

      hero.nextFrame();
      switch(this.state) {
      case 0:
         if (this.waitCounter < 10) {
            ++this.waitCounter;
            this.setAnimation(0);
         } else if (!this.bombsActive) {
            this.playerX = App.GameMain.world.player.sprite.getX();
            this.playerY = App.GameMain.world.player.sprite.getY();
            if (App.GameMain.world.player.state != 13 && hero.getY() == this.playerY && hero.getX() > this.playerX - 50 && hero.getX() < this.playerX + 50) {
               this.state = 1;
               this.setAnimation(1);
            } else if (App.GameMain.world.player.state != 14 && App.GameMain.world.player.state != 13) {
               this.state = 2;
            }

            this.waitCounter = 0;
         } else {
            this.setAnimation(2);
         }

         if (this.escaping) {
            if (this.escapeTimer < 400) {
               ++this.escapeTimer;
            } else {
               this.state = 11;
               this.escapeStage = 3;
            }
         }
         break;
      case 1:
         this.scanTiles();
         this.playerX = App.GameMain.world.player.sprite.getX();
         this.playerY = App.GameMain.world.player.sprite.getY();
         if (App.GameMain.world.player.state != 13) {
            if (this.escapeStage != 1 && this.escapeStage != 4) {
               if (this.direction == 3) {
                  if (this.walkDistance > 0 && this.tileUpperRight < 1 && this.tileRight > 0 || App.GameMain.world.sceneTimer == 153) {
                     this.x += 4;
                     this.walkDistance -= 4;
                  } else {
                     this.turnAround();
                     this.walkDistance = 150;
                     this.patrolStep = 0;
                     this.state = 2;
                  }
               }

               if (this.direction == 2) {
                  if (this.walkDistance > 0 && this.tileUpperLeft < 1 && this.tileLeft > 0) {
                     this.x -= 4;
                     this.walkDistance -= 4;
                  } else {
                     this.turnAround();
                     this.walkDistance = 150;
                     this.patrolStep = 0;
                     this.state = 2;
                  }
               }
            } else if (this.x > Level.width - 40) {
               // walk back in after re-entering from the right edge
               this.x -= 4;
            } else {
               this.state = 2;
               if (this.escapeStage == 4) {
                  this.escaping = false;
                  this.escapeTimer = 0;
               }

               this.escapeStage = 0;
            }
         }
         break;
      case 2:
         this.playerX = App.GameMain.world.player.sprite.getX();
         this.playerY = App.GameMain.world.player.sprite.getY();
         this.setAnimation(3);
         if (hero.getFrame() >= hero.getFrameCount() - 1) {
            this.state = 0;
            this.setAnimation(1);
            // drop one or two bombs above the player
            int startX = this.playerX + App.GameMain.world.player.viewX;
            int startY = App.GameMain.world.player.viewY - 50;
            int count = App.GameMain.world.random(2) + 1;
            this.bombCount = count;
            this.bombStates = new int[count];
            this.bombX = new int[count];
            this.bombY = new int[count];
            this.bombX[0] = startX;
            this.bombY[0] = startY - 60;
            if (count > 1) {
               if (startX > 160) {
                  this.bombX[1] = startX - 60 - App.GameMain.world.random(40);
                  this.bombY[1] = startY - 60 - App.GameMain.world.random(40);
               } else {
                  this.bombX[1] = startX + 60 + App.GameMain.world.random(40);
                  this.bombY[1] = startY - 60 - App.GameMain.world.random(40);
               }
            }

            this.bombsActive = true;
            this.bombTargetY = this.playerY + App.GameMain.world.player.viewY;
         }
         break;
      case 3:
         App.GameMain.world.screenShake = true;
         this.wasHit = true;
         this.waitCounter = 0;
         this.setAnimation(4);
         if (hero.getFrame() >= hero.getFrameCount() - 1) {
            if (this.hp > 0) {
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
            App.GameMain.world.screenShake = true;
            this.wasHit = true;
         }

         this.waitCounter = 0;
         this.setAnimation(5);
         if (this.knockback > 0) {
            this.knockback -= this.knockbackSpeed;
            if (this.tileUpperLeft < 1 && this.tileUpperRight < 1 && hero.getX() > 0 && hero.getX() < 320) {
               if (this.direction == 2) {
                  if (hero.getX() < 288 || this.x < Level.width - 320 - 32) {
                     this.x -= this.knockbackSpeed;
                  }
               } else if (this.direction == 3 && (hero.getX() > 32 || this.x > 32)) {
                  this.x += this.knockbackSpeed;
               }
            }
         } else {
            this.knockback = 0;
            this.knockbackSpeed = 0;
            this.state = 5;
         }
         break;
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
               if (this.hp > 0) {
                  if (this.hp > this.maxHp / 100 * 90 && this.hp > this.maxHp / 100 * 75 && this.hp > this.maxHp / 100 * 60 && this.hp > this.maxHp / 100 * 40 && this.hp > this.maxHp / 100 * 30 && this.hp > this.maxHp / 100 * 15) {
                     this.state = 0;
                     if (this.hp < this.maxHp / 10 * 3) {
                        return;
                     }
                  } else {
                     // badly hurt: leave the screen for a while
                     this.state = 11;
                     this.escaping = true;
                  }
               } else {
                  this.state = 6;
                  config.flashTime = 40;
                  ++App.GameMain.world.player.killCount;
               }
            }
         } else {
            this.setAnimation(6);
         }
         break;
      case 6:
         this.setAnimation(7);
         if (this.deathTimer == 0) {
            App.GameMain.world.spawnDrop(1, this.x, this.y, 100);
            App.GameMain.world.bossDead = true;
            this.deathTimer = 1;
         }

         if (this.deathTimer < 250 && !App.GameMain.world.paused && App.GameMain.world.sceneTimer > 10) {
            ++this.deathTimer;
         }
         break;
      case 7:
      case 8:
      case 9:
      case 10:
      default:
         break;
      case 11:
         this.setAnimation(1);
         if (this.escapeStage == 0 || this.escapeStage == 1) {
            if (this.direction == 3) {
               if (this.escapeStage == 0 && this.x < Level.width + 30) {
                  this.x += 4;
                  if (this.x >= Level.width + 30) {
                     this.escapeStage = 1;
                  }
               } else if (this.escapeStage == 1) {
                  this.y = 64;
                  this.turnAround();
                  this.walkDistance = 150;
                  this.patrolStep = 0;
                  this.state = 1;
                  this.setAnimation(1);
               }
            } else if (this.direction == 2) {
               this.turnAround();
            }
         } else if (this.escapeStage == 3 || this.escapeStage == 4) {
            if (this.direction == 3) {
               if (this.escapeStage == 3 && this.x < Level.width + 30) {
                  this.x += 4;
                  if (this.x >= Level.width + 30) {
                     this.escapeStage = 4;
                  }
               } else if (this.escapeStage == 4) {
                  this.y = 256;
                  this.turnAround();
                  this.walkDistance = 150;
                  this.patrolStep = 0;
                  this.state = 1;
                  this.setAnimation(1);
               }
            } else if (this.direction == 2) {
               this.turnAround();
            }
         }
      }

   }

   public final void damage(int amount) {
      this.hp -= amount;
   }

   public final void turnAround() {
      int index;
      if (this.direction == 2) {
         this.direction = 3;

         for(index = 0; index < hero.getAnimationCount(); ++index) {
            hero.setAnimation(index);
            hero.setTransform(0);
         }
      } else {
         this.direction = 2;

         for(index = 0; index < hero.getAnimationCount(); ++index) {
            hero.setAnimation(index);
            hero.setTransform(2);
         }
      }

   }

   public final void setAnimation(int animation) {
      if (animation != hero.getAnimation()) {
         hero.setAnimation(animation);
      }

   }

   private void scanTiles() {
      if (App.GameMain.tileMap != null) {
         this.tileLeft = App.GameMain.tileMap.tileAt(this.x - 32, this.y);
         this.tileRight = App.GameMain.tileMap.tileAt(this.x + 32, this.y);
         this.tileUpperLeft = App.GameMain.tileMap.tileAt(this.x - 32, this.y - 24);
         this.tileUpperRight = App.GameMain.tileMap.tileAt(this.x + 32, this.y - 24);
      }

   }

   public final void drawMessage(Graphics graphics, int centerX, int top) {
      if (this.state == 10) {
         if (this.messageIndex > -1) {
            graphics.setColor(16777215);
            graphics.fillRect(centerX - this.boxHalfWidth - 2, top - 2, 2 * this.boxHalfWidth + 4, config.fontHeight + 4);
            graphics.setColor(0);
            graphics.fillRect(centerX - this.boxHalfWidth - 1, top - 1, 2 * this.boxHalfWidth + 2, config.fontHeight + 2);
            graphics.setColor(16777215);
            if (this.boxHalfWidth >= config.font.stringWidth(this.messages[this.messageIndex]) / 2) {
               graphics.drawString(this.messages[this.messageIndex], centerX, top, 17);
            }

            // grow the box, hold it, then shrink it away
            if (this.messageTimer == 0) {
               if (this.boxHalfWidth < config.font.stringWidth(this.messages[this.messageIndex]) / 2) {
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

   public final void drawBombs(Graphics graphics) {
      if (this.bombsActive) {
         for(int index = 0; index < this.bombCount; ++index) {
            if (this.bombStates[index] == 0) {
               // falling bomb
               this.fallingSprites[index].setAnimation(1);
               this.fallingSprites[index].setX(this.bombX[index] - App.GameMain.world.player.viewX);
               this.fallingSprites[index].setY(this.bombY[index] - App.GameMain.world.player.viewY);
               this.fallingSprites[index].paint(graphics);
               this.fallingSprites[index].nextFrame();
               if (this.bombY[index] < this.bombTargetY) {
                  this.bombY[index] += 16;
                  if (this.bombY[index] >= this.bombTargetY) {
                     this.bombStates[index] = 1;
                  }
               }

               if (this.bombY[index] - App.GameMain.world.player.viewY < 10) {
                  App.GameMain.world.effectSprite.setAnimation(7);
                  App.GameMain.world.effectSprite.setX(this.bombX[index] - App.GameMain.world.player.viewX);
                  App.GameMain.world.effectSprite.setY(70);
                  App.GameMain.world.effectSprite.paint(graphics);
                  App.GameMain.world.effectSprite.nextFrame();
               }
            } else if (this.bombStates[index] == 1) {
               // exploding bomb
               this.explosionSprites[index].setAnimation(0);
               this.explosionSprites[index].setX(this.bombX[index] - App.GameMain.world.player.viewX);
               this.explosionSprites[index].setY(this.bombY[index] - App.GameMain.world.player.viewY);
               this.explosionSprites[index].paint(graphics);
               this.explosionSprites[index].nextFrame();
               if (this.explosionSprites[index].getFrame() == 3) {
                  this.playerX = App.GameMain.world.player.sprite.getX();
                  this.playerY = App.GameMain.world.player.sprite.getY();
                  if (this.explosionSprites[index].getX() > this.playerX - 40 && this.explosionSprites[index].getX() < this.playerX + 40) {
                     App.GameMain.world.player.hurt(256);
                     if (!App.GameMain.world.player.invincible) {
                        App.GameMain.world.player.state = 14;
                        App.GameMain.world.player.actionCounter = 0;
                        App.GameMain.world.player.actionFrame = 0;
                     }
                  }

                  GameScene.shakeTime = 6;
                  App.GameMain.tileMap.shakeType = 2;
               }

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
