package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

final public class EnemyAi extends J2ME.Actor {

    public int knockback;
    public int knockbackSpeed;

    public EnemyAi () {
        new Random();

        this.speedY2 = 58;
        this.speedY1 = 400;
        this.speedY = 150;
        this.speedX2 = 30;
        this.speedX1 = 0;
        this.flag = true;
        this.actionduration = 64;

        this.messages = new String[]{"", ""};
        this.messageId = -1;
        this.actionframes = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3};

        this.health = 1500;
        this.onehealth = 1500;
        this.laststate = 0;
    }

    public final void setdamage(int i) {
        this.health -= i;
    }

    public final void update(int i) {
        if(!this.flag) {
            return;
        }

        if(this.health < this.onehealth / 10 * 3) {
            if(this.speedY1 > 0) {
                --this.speedY1;
                this.speedY2 = 40;
            } else {
                this.speedY2 = 20;
            }
        }

        this.player.update();
        // move diagonally in the chosen direction until the step is used up
        if(this.backdir > 0) {
            if(this.backdir == 1) {
                this.posX += 2;
                this.posY -= 2;
                this.actionduration -= 2;
            } else if(this.backdir == 2) {
                this.posX += 2;
                this.posY += 2;
                this.actionduration -= 2;
            } else if(this.backdir == 3) {
                this.posX -= 2;
                this.posY += 2;
                this.actionduration -= 2;
            } else if(this.backdir == 4) {
                this.posX -= 2;
                this.posY -= 2;
                this.actionduration -= 2;
            }

            if(this.actionduration == 0) {
                this.backdir = 0;
                this.actionduration = 64;
                this.mx = 0;
                return;
            }
        } else {
            switch(this.state) {
                case 0:
                    if(this.laststate < 60) {
                        ++this.laststate;
                        this.setAction(0);
                        return;
                    }

                    this.heroX = App.instance.GS.hero.sprite.getX();
                    this.heroY = App.instance.GS.hero.sprite.getY();

                    if(App.instance.GS.hero.state != 13 && this.player.getY() == this.heroY && this.player.getX() > this.heroX - 80 && this.player.getX() < this.heroX && this.side == 2) {
                        this.flipWeapon();
                        this.setAction(0);
                    }

                    if(App.instance.GS.hero.state != 13 && this.player.getY() == this.heroY && this.player.getX() < this.heroX + 80 && this.player.getX() > this.heroX && this.side == 3) {
                        this.flipWeapon();
                        this.setAction(0);
                    }

                    if(App.instance.GS.hero.state != 13 && this.player.getY() == this.heroY && (this.player.getX() > this.heroX - 40 && this.player.getX() < this.heroX && this.side == 3 || this.player.getX() < this.heroX + 40 && this.player.getX() > this.heroX && this.side == 2)) {
                        this.state = 2;
                    } else {
                        this.state = 1;
                        this.setAction(1);
                    }

                    this.laststate = 0;
                    return;
                case 1:
                    collision();

                    this.heroX = App.instance.GS.hero.sprite.getX();
                    this.heroY = App.instance.GS.hero.sprite.getY();

                    if(App.instance.GS.hero.state != 13 && this.player.getY() == this.heroY && (this.player.getX() > this.heroX - 40 && this.player.getX() < this.heroX && this.side == 3 || this.player.getX() < this.heroX + 40 && this.player.getX() > this.heroX && this.side == 2)) {
                        this.state = 2;
                        return;
                    }

                    if(App.instance.GS.hero.state != 13 && this.player.getY() == this.heroY && this.player.getX() > this.heroX - 120 && this.player.getX() < this.heroX && this.side == 2) {
                        this.flipWeapon();
                        this.setAction(1);
                        this.speedY = 150;
                        return;
                    }

                    if(App.instance.GS.hero.state != 13 && this.player.getY() == this.heroY && this.player.getX() < this.heroX + 120 && this.player.getX() > this.heroX && this.side == 3) {
                        this.flipWeapon();
                        this.setAction(1);
                        this.speedY = 150;
                        return;
                    }

                    if(App.instance.GS.hero.state != 13 && this.player.getY() == this.heroY && (this.player.getX() > this.heroX - 120 && this.player.getX() < this.heroX && this.side == 3 || this.player.getX() < this.heroX + 120 && this.player.getX() > this.heroX && this.side == 2)) {
                        this.speedX1 = 80;
                        if(this.side == 3) {
                            if(this.y3 == 3 || this.y3 == 5) {
                                this.backdir = 1;
                                return;
                            }

                            if(this.y3 == 7 || this.y3 == 8) {
                                if(this.mx == 20) {
                                    this.backdir = 2;
                                    return;
                                }

                                if(this.mx < 20) {
                                    this.mx += 2;
                                    this.posX += 2;
                                    return;
                                }
                            }

                            if(this.speedY + this.speedX1 > 0 && this.y5 < 1 && this.y > 0) {
                                this.posX += 2;
                                this.speedY -= 2;
                            } else {
                                this.flipWeapon();
                                this.speedY = 150;
                                this.speedX1 = 0;
                                this.setAction(1);
                            }
                        }

                        if(this.side == 2) {
                            if(this.y2 == 4 || this.y2 == 5) {
                                this.backdir = 3;
                                return;
                            }

                            if(this.y2 == 6 || this.y2 == 8) {
                                this.backdir = 4;
                                return;
                            }

                            if(this.speedY + this.speedX1 > 0 && this.y4 < 1 && this.y1 > 0) {
                                this.posX -= 2;
                                this.speedY -= 2;
                            } else {
                                this.flipWeapon();
                                this.speedY = 150;
                                this.speedX1 = 0;
                                this.setAction(1);
                            }
                        }

                        return;
                    }

                    if(this.side == 3) {
                        if(this.y3 == 3 || this.y3 == 5) {
                            this.backdir = 1;
                        } else if((this.y3 == 7 || this.y3 == 8) && this.mx == 20) {
                            this.backdir = 2;
                        } else if((this.y3 == 7 || this.y3 == 8) && this.mx < 20) {
                            this.mx += 2;
                            this.posX += 2;
                        } else if(this.speedY > 0 && this.y5 < 1 && this.y > 0) {
                            this.posX += 2;
                            this.speedY -= 2;
                        } else {
                            this.flipWeapon();
                            this.speedY = 150;
                            this.speedX1 = 0;
                            this.setAction(1);
                        }
                    }

                    if(this.side == 2) {
                        if(this.y2 == 4 || this.y2 == 5) {
                            this.backdir = 3;
                            return;
                        }

                        if(this.y2 == 6 || this.y2 == 8) {
                            this.backdir = 4;

                            return;
                        }

                        if(this.speedY > 0 && this.y4 < 1 && this.y1 > 0) {
                            this.posX -= 2;
                            this.speedY -= 2;
                        } else {
                            this.flipWeapon();
                            this.speedY = 150;
                            this.speedX1 = 0;
                            this.setAction(1);
                        }
                    }

                    return;
                case 2:
                    if(this.player.getAnim() != 2 && this.player.getAnim() != 3 && this.player.getAnim() != 6) {
                        this.setAction(2);
                        this.speedY2 = 58;
                    }

                    this.heroX = App.instance.GS.hero.sprite.getX();
                    this.heroY = App.instance.GS.hero.sprite.getY();

                    if(this.player.getY() == this.heroY && (this.player.getX() > this.heroX - 40 && this.player.getX() < this.heroX && this.side == 3 || this.player.getX() < this.heroX + 40 && this.player.getX() > this.heroX && this.side == 2) && (this.player.getAnim() == 2 && this.player.getFrame() == 2 || this.player.getAnim() == 3 && this.player.getFrame() == 3 || this.player.getAnim() == 6 && this.player.getFrame() == 3)) {
                        if(this.side == 3 && App.instance.GS.hero.side == 3 || this.side == 2 && App.instance.GS.hero.side == 2) {
                            App.instance.GS.hero.toggleSide();
                        }

                        App.instance.GS.hero.takeDamage(this.speedY2);
                        if(this.player.getAnim() == 6 && !App.instance.GS.hero.locked) {
                            App.instance.GS.hero.state = 14;
                            App.instance.GS.hero.timerA = 0;
                            App.instance.GS.hero.timerB = 0;
                        }
                    }

                    if(this.player.getFrame() == this.player.getFrameCount() - 1) {
                        if(this.player.getAnim() == 2) {
                            this.setAction(3);
                            this.speedY2 = 65;
                            return;
                        }
                        if(this.player.getAnim() == 3) {
                            this.setAction(6);
                            this.speedY2 = 88;
                            return;
                        }
                        if(this.player.getAnim() == 6) {
                            this.speedY2 = 58;
                            this.state = 0;
                            this.setAction(0);

                            if(App.instance.GS.nState == 36) {
                                this.laststate = 2;
                                return;
                            }
                        }
                    }
                    break;
                case 3:
                    if(this.hurtAnim == -1) {
                        this.hurtAnim = App.instance.GS.randomInt(2);
                    }

                    App.instance.GS.loadImage = true;
                    this.showHit = true;
                    this.speedY1 = 400;
                    this.laststate = 0;
                    this.setAction(this.hurtAnim + 4);
                    if(this.player.getFrame() >= this.player.getFrameCount() - 1) {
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
                    collision();
                    if(this.player.getAnim() != 7) {
                        App.instance.GS.loadImage = true;
                        this.showHit = true;
                    }

                    this.laststate = 0;
                    this.setAction(7);
                    if(this.knockback > 0) {
                        this.knockback -= this.knockbackSpeed;
                        if(this.y4 < 1 && this.y5 < 1) {
                            if(this.side == 2) {
                                if(this.player.getX() >= 288 && i >= World.width - 320 - 32) {
                                    break;
                                }
                                this.posX += this.knockbackSpeed;
                                return;
                            }
                            if(this.side == 3 && (this.player.getX() > 32 || i > 32)) {
                                this.posX -= this.knockbackSpeed;
                                return;
                            }
                        }
                        break;
                    }

                    if(this.side == 3 && this.y1 == 0 && i > 32) {
                        this.posX -= 8;
                        this.posY += 8;
                        if(this.y1 > 0) {
                            this.state = 5;
                            return;
                        }
                        break;
                    }

                    if(this.side == 2 && this.y == 0 && i < World.width - 320 - 32) {
                        this.posX += 8;
                        this.posY += 8;
                        if(this.y > 0) {
                            this.state = 5;
                            return;
                        }
                        break;
                    }

                    this.knockback = 0;
                    this.knockbackSpeed = 0;
                    this.state = 5;
                    return;
                case 5:
                    collision();
                    if(this.player.getAnim() == 7 || this.player.getAnim() == 8 || this.player.getAnim() == 9) {
                        if(this.player.getAnim() == 7 && this.timer == 2) {
                            this.setAction(8);
                            this.timer = 0;
                            if(this.side == 2) {
                                this.posX += 2;
                            } else {
                                this.posX -= 2;
                            }
                        } else if(this.player.getAnim() == 8 && this.timer == 2) {
                            this.setAction(9);
                            this.timer = 0;
                        } else if(this.timer >= 30) {
                            this.timer = 0;
                            if(this.health > 0) {
                                this.state = 0;
                                if(this.health < this.onehealth / 10 * 3) {
                                    return;
                                }
                            } else {
                                ++App.instance.GS.hero.deaths;
                                this.state = 6;
                            }
                        } else {
                            ++this.timer;
                        }
                    } else {
                        this.setAction(7);
                        if(this.side == 2) {
                            this.posX += 2;
                        } else {
                            this.posX -= 2;
                        }
                    }
                    break;
                case 6:
                    this.setAction(9);
                    if(this.deadTimer == 0) {
                        App.instance.GS.addWeapon(1, this.posX, this.posY, 25);
                        App.instance.GS.flag = true;
                        ++this.deadTimer;
                    }

                    if(this.deadTimer < 250 && !App.instance.GS.finished && App.instance.GS.nState != 6) {
                        ++this.deadTimer;
                        return;
                    }
                    break;
                case 8:
                    collision();
                    this.heroX = App.instance.GS.hero.sprite.getX();
                    this.heroY = App.instance.GS.hero.sprite.getY();
                    if(this.speedX2 > 0 && this.y4 < 1 && this.y5 < 1 && this.y1 > 0 && this.y > 0) {
                        if(this.side == 2) {
                            this.posX += 2;
                        } else if(this.side == 3) {
                            this.posX -= 2;
                        }
                        this.speedY += 2;
                        this.speedX2 -= 2;
                        return;
                    }

                    this.state = 0;
                    this.speedX2 = 30;
                    this.setAction(0);
                    return;
                case 9:
                    {
                        if(this.deathTimer < 30) {
                            ++this.deathTimer;
                            return;
                        }

                        this.state = 6;
                        this.hidden = 1;
                        App.instance.GS.targetX = -1;
                        App.instance.GS.targetY = -1;
                        App.instance.GS.hero.state = 5;
                        App.instance.GS.reset();
                        App.instance.GS.bossDefeated = true;

                        int roll;
                        if((roll = App.instance.GS.randomInt(100)) < 60) {
                            App.instance.GS.hintData = "";
                            App.instance.GS.hero.score += 200;
                            return;
                        }
                        if(roll < 90) {
                            App.instance.GS.hintData = "";
                            App.instance.GS.hero.score += 500;
                            return;
                        }
                        App.instance.GS.hintData = "";
                        break;
                    }
                default:
                    break;
            }
        }
    }

    public final void flipWeapon() {
        if(this.side == 2) {
            this.side = 3;

            for(int i = 0; i < this.player.animCount(); ++i) {
                this.player.setAnim(i);
                this.player.setFrame(0);
            }
        } else {
            this.side = 2;

            for(int i = 0; i < this.player.animCount(); ++i) {
                this.player.setAnim(i);
                this.player.setFrame(2);
            }
        }

    }

    public final void draw(Graphics g) {
        if(this.hidden == 0) {
            this.player.draw(g);
            if(this.health > 0) {
                g.drawImage(App.instance.GS.strengthImage, this.player.getX() - 24 - 4, this.player.getY() - 50 - 7 - 4, 20);
                if(this.shownHealth != this.health) {
                    g.setColor(248, 17, 76);
                    g.fillRect(this.player.getX() - 25, this.player.getY() - 50 - 8, (this.shownHealth - this.fadeTimer) * 40 / this.onehealth, 3);
                    ++this.fadeTimer;
                    if(this.fadeTimer > 30) {
                        this.shownHealth = this.health;
                        this.fadeTimer = 0;
                    }
                }

                g.setColor(156, 255, 0);
                g.fillRect(this.player.getX() - 25, this.player.getY() - 50 - 8, this.health * 40 / this.onehealth, 3);
                App.instance.GS.drawTimeBar(g, this.player.getX() + 1, this.player.getY() - 50 - 19, this.onehealth);
                App.instance.GS.drawNumber(g, this.player.getX() - 8, this.player.getY() - 50 - 19, this.health);
                g.drawImage(App.instance.GS.digitImages[10], this.player.getX() - 7, this.player.getY() - 50 - 19, 20);
            }

            int bubbleX = this.player.getX();
            int bubbleY = this.player.getY() - 100;
            if(this.state == 10 && this.messageId > -1) {
                g.setColor(16777215);
                g.fillRect(bubbleX - this.bubbleWidth - 2, bubbleY - 2, (this.bubbleWidth << 1) + 4, Config.lineHeight + 4);
                g.setColor(0);
                g.fillRect(bubbleX - this.bubbleWidth - 1, bubbleY - 1, (this.bubbleWidth << 1) + 2, Config.lineHeight + 2);
                g.setColor(16777215);
                if(this.bubbleWidth >= Config.font.stringWidth(this.messages[this.messageId]) / 2) {
                    g.drawString(this.messages[this.messageId], bubbleX, bubbleY, 17);
                }

                // grow the bubble, hold it, then shrink it away
                if(this.bubbleTimer == 0) {
                    if(this.bubbleWidth < Config.font.stringWidth(this.messages[this.messageId]) / 2) {
                        this.bubbleWidth += 4;
                    } else {
                        this.bubbleTimer = 1;
                    }
                } else if(this.bubbleTimer < 100) {
                    ++this.bubbleTimer;
                } else if(this.bubbleWidth > 0) {
                    this.bubbleWidth -= 4;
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
                    App.instance.GS.drawWeapon(g, this.player.getX(), this.player.getY() - 33);
                } else if(this.side == 3) {
                    App.instance.GS.drawWeapon(g, this.player.getX(), this.player.getY() - 33);
                }

                if(!App.instance.GS.loadImage) {
                    this.showHit = false;
                }
            }

            if(this.state == 9) {
                g.drawImage(App.instance.GS.strengthImage, this.player.getX() - 24 - 4, this.player.getY() - 60 - 7 - 4, 20);

                g.setColor(16777215);
                g.fillRect(this.player.getX() - 25, this.player.getY() - 60 - 8, this.deathTimer * 40 / 30, 3);
            } else {
                this.deathTimer = 0;
            }

        }
    }

    public final void setAction(int act_number) {
        if(act_number != this.player.getAnim()) {
            this.player.setAnim(act_number);
        }

    }

    private void collision() {
        if(App.instance.tileMap != null) {
            this.y1 = App.instance.tileMap.tileAt(this.posX - 32, this.posY);
            this.y = App.instance.tileMap.tileAt(this.posX + 32, this.posY);
            this.y2 = App.instance.tileMap.tileAt(this.posX, this.posY);
            this.y3 = App.instance.tileMap.tileAt(this.posX, this.posY);
            this.y4 = App.instance.tileMap.tileAt(this.posX - 32, this.posY - 24);
            this.y5 = App.instance.tileMap.tileAt(this.posX + 32, this.posY - 24);
        }

    }

    private int speedY2;
    private int speedY1;
    private int speedY;
    private int speedX2;
    private boolean showHit;
    private int deathTimer;
    private int hurtAnim;
    private int speedX1;
    private boolean flag;
    private int heroX;
    private int heroY;
    private int actionduration;
    private int backdir;
    private int mx;
    private byte y1;
    private byte y;
    private byte y4;
    private byte y5;
    private byte y2;
    private byte y3;
    private String[] messages;
    private int messageId;
    private int bubbleWidth;
    private int bubbleTimer;
    private int[] actionframes;
}
