package unnamed;

import java.util.Random;

import J2ME.Actor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BossOne extends Actor {
   private int rageCounter = 400;
   public int walkDistance = 201;
   public int knockback;
   public int knockbackSpeed;
   public boolean wasHit;
   public int phase;
   private int attackType;
   private int hurtKind;
   private boolean active = true;
   private int playerX;
   private int playerY;
   private int cooldown;
   private int jumpDirection;
   private int jumpSteps;
   private byte tileLeft;
   private byte tileRight;
   private byte tileUpperLeft;
   private byte tileUpperRight;
   private byte stepTileLeft;
   private byte stepTileRight;
   private String[] messages;
   private int messageIndex;
   private int boxHalfWidth;
   private int messageTimer;
   private int[] frameTimes;

   public BossOne() {
      new Random();
      this.jumpSteps = 64;
      this.messages = new String[]{"", ""};
      this.messageIndex = -1;
      this.frameTimes = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
      this.hp = 1200;
      this.maxHp = 1200;
      this.waitCounter = 0;

      // the image is loaded but not kept
      try {
         Image.createImage("/app/jiqiangzidan.png");
      } catch (Exception e) {
      }

   }

   public final void update() {
      if (!this.active) {
         return;
      }

      if (this.hp < this.maxHp / 10 * 3 && this.rageCounter > 0) {
         --this.rageCounter;
      }

      hero.nextFrame();
      if (this.jumpDirection > 0 && this.hp > 0) {
         // diagonal jump over a step tile
         if (this.jumpDirection == 1) {
            this.x += 2;
            this.y -= 2;
            this.jumpSteps -= 2;
         } else if (this.jumpDirection == 2) {
            this.x += 2;
            this.y += 2;
            this.jumpSteps -= 2;
         } else if (this.jumpDirection == 3) {
            this.x -= 2;
            this.y += 2;
            this.jumpSteps -= 2;
         } else if (this.jumpDirection == 4) {
            this.x -= 2;
            this.y -= 2;
            this.jumpSteps -= 2;
         }

         if (this.jumpSteps == 0) {
            this.jumpDirection = 0;
            this.jumpSteps = 64;
         }

      } else if (this.jumpDirection <= 0 || this.hp > 0) {
         switch(this.state) {
         case 0:
            if (this.waitCounter < 10) {
               ++this.waitCounter;
               this.setAnimation(0);
               return;
            }

            this.playerX = App.GameMain.world.player.sprite.getX();
            this.playerY = App.GameMain.world.player.sprite.getY();
            if (App.GameMain.world.player.state != 13 && hero.getY() == this.playerY && (hero.getX() > this.playerX - 40 && hero.getX() < this.playerX && this.direction == 3 || hero.getX() < this.playerX + 40 && hero.getX() > this.playerX && this.direction == 2)) {
               this.state = 2;
               this.attackType = App.GameMain.world.random(5);
            } else {
               this.state = 1;
               this.setAnimation(1);
            }

            this.waitCounter = 0;
            return;
         case 1:
            this.scanTiles();
            this.playerX = App.GameMain.world.player.sprite.getX();
            this.playerY = App.GameMain.world.player.sprite.getY();
            if (App.GameMain.world.player.state != 13 && hero.getY() == this.playerY && (hero.getX() > this.playerX - 40 && hero.getX() < this.playerX && this.direction == 3 || hero.getX() < this.playerX + 40 && hero.getX() > this.playerX && this.direction == 2)) {
               this.state = 2;
               this.attackType = App.GameMain.world.random(5);
               return;
            }

            if (this.cooldown > 0) {
               ++this.cooldown;
               if (this.cooldown > 100) {
                  this.cooldown = 0;
               }
            }

            if (this.direction == 3) {
               if (this.stepTileRight == 3 || this.stepTileRight == 5) {
                  this.jumpDirection = 1;
               } else if (this.stepTileRight == 7 || this.stepTileRight == 8) {
                  this.jumpDirection = 2;
               } else if (this.walkDistance > 0 && this.tileUpperRight < 1 && this.tileRight > 0) {
                  this.x += 3;
                  this.walkDistance -= 3;
               } else {
                  this.turnAround();
                  this.walkDistance = 200;
                  this.setAnimation(1);
               }
            }

            if (this.direction == 2) {
               if (this.stepTileLeft == 4 || this.stepTileLeft == 5) {
                  this.jumpDirection = 3;
               } else if (this.stepTileLeft == 6 || this.stepTileLeft == 8) {
                  this.jumpDirection = 4;
               } else if (this.walkDistance > 0 && this.tileUpperLeft < 1 && this.tileLeft > 0) {
                  this.x -= 3;
                  this.walkDistance -= 3;
               } else {
                  this.turnAround();
                  this.walkDistance = 200;
                  this.setAnimation(1);
               }
            }
            break;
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

            this.playerX = App.GameMain.world.player.sprite.getX();
            this.playerY = App.GameMain.world.player.sprite.getY();
            if (hero.getY() == this.playerY && (hero.getX() > this.playerX - 40 && hero.getX() < this.playerX && this.direction == 3 || hero.getX() < this.playerX + 40 && hero.getX() > this.playerX && this.direction == 2)) {
               // only the hitting frame of each attack deals damage
               if (hero.getAnimation() == 3 && hero.getFrame() == 2 || hero.getAnimation() == 4 && hero.getFrame() == 4 || hero.getAnimation() == 5 && hero.getFrame() == 4 || hero.getAnimation() == 6 && hero.getFrame() == 2) {
                  if (this.direction == 3 && App.GameMain.world.player.direction == 3 || this.direction == 2 && App.GameMain.world.player.direction == 2) {
                     App.GameMain.world.player.turnAround();
                  }

                  if (hero.getAnimation() == 6) {
                     App.GameMain.world.player.hurt(258);
                     if (!App.GameMain.world.player.invincible) {
                        App.GameMain.world.player.state = 14;
                        App.GameMain.world.player.actionCounter = 0;
                        App.GameMain.world.player.actionFrame = 0;
                     }
                  }

                  if (hero.getAnimation() == 3) {
                     App.GameMain.world.player.hurt(130);
                  }

                  if (hero.getAnimation() == 4) {
                     App.GameMain.world.player.hurt(149);
                  }

                  if (hero.getAnimation() == 5) {
                     App.GameMain.world.player.hurt(99);
                  }
               }
            }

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
         case 3:
            this.hurtKind = 0;
            App.GameMain.world.screenShake = true;
            this.wasHit = true;
            this.rageCounter = 400;
            this.waitCounter = 0;
            this.setAnimation(2);
            if (hero.getFrame() >= hero.getFrameCount() - 1) {
               if (this.hp > 0) {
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
               App.GameMain.world.screenShake = true;
               this.wasHit = true;
            }

            this.waitCounter = 0;
            this.setAnimation(8);
            if (this.knockback > 0) {
               this.knockback -= this.knockbackSpeed;
               if (this.tileUpperLeft < 1 && this.tileUpperRight < 1) {
                  if (this.direction != 2 || this.tileRight != 1 || hero.getX() >= 288 && this.x >= Level.width - 32) {
                     if (this.direction == 3 && this.tileLeft == 1 && (hero.getX() > 32 || this.x > 32)) {
                        this.x -= this.knockbackSpeed;
                     }
                  } else {
                     this.x += this.knockbackSpeed;
                  }
               }
            } else {
               // fall down while there is no ground
               if (this.direction == 3 && this.tileLeft == 0 && this.x > 32) {
                  this.x -= 8;
                  this.y += 8;
                  if (this.tileLeft > 0) {
                     this.state = 5;
                  }
                  break;
               }

               if (this.direction == 2 && this.tileRight == 0 && this.x < Level.width - 32) {
                  this.x += 8;
                  this.y += 8;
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
         case 5:
            this.scanTiles();
            if (hero.getAnimation() == 9 || hero.getAnimation() == 10) {
               if (hero.getAnimation() == 9) {
                  if (hero.getFrame() == hero.getFrameCount() - 1) {
                     this.setAnimation(10);
                     if (this.hp <= 0) {
                        config.flashTime = 40;
                     }
                  }
               } else if (hero.getAnimation() == 10) {
                  if (this.frameDelay < 15) {
                     ++this.frameDelay;
                  } else {
                     this.frameDelay = 0;
                     if (this.hp > 0) {
                        this.state = 0;
                     } else {
                        this.state = 6;
                        ++App.GameMain.world.player.killCount;
                     }
                  }
               }
            } else {
               this.setAnimation(9);
            }
            break;
         case 6:
            this.setAnimation(10);
            if (this.deathTimer == 0) {
               App.GameMain.world.spawnDrop(1, this.x, this.y, 200);
               App.GameMain.world.bossDead = true;
               this.deathTimer = 1;
            }

            if (this.deathTimer < 250 && !App.GameMain.world.paused && App.GameMain.world.sceneTimer != 6) {
               ++this.deathTimer;
            }
            break;
         case 8:
            this.scanTiles();
            this.hurtKind = 1;
            this.setAnimation(2);
            App.GameMain.world.screenShake = true;
            this.wasHit = true;
            if (this.direction == 2 && this.tileUpperRight < 1 && this.tileRight > 0) {
               if (hero.getX() < 288 || this.x < Level.width - 32) {
                  this.x += 4;
               }
            } else if (this.direction == 3 && this.tileUpperLeft < 1 && this.tileLeft > 0 && (hero.getX() > 32 || this.x > 32)) {
               this.x -= 4;
            }

            if (hero.getFrame() >= hero.getFrameCount() - 1) {
               if (App.GameMain.world.random(3) < 2) {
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
         this.stepTileLeft = App.GameMain.tileMap.tileAt(this.x, this.y);
         this.stepTileRight = App.GameMain.tileMap.tileAt(this.x, this.y);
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
}
