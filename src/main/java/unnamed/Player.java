package unnamed;

import J2ME.Actor;

import javax.microedition.lcdui.Canvas;

// The hero that the user plays. Its states: 0 stand, 1 walk, 2 in the air, 3 attack, 5 after a
// finishing hold, 9 holding an enemy, 13 out of the fight, 14 knocked down. Its animations: 0
// stand, 1 walk, 2 jump, 3 to 5 the three hits of the combo, 6 hold, 7 down.
public final class Player {

    public Sprite sprite;
    public int posX;
    public int posY;
    public int side = 3;
    public int state;
    public int health = 2000;
    public int maxHealth = 2000;
    public boolean invincible;
    public int actionCounter;
    public int actionFrame;
    public int score;
    public int killCount;
    public int viewX;
    public int viewY;
    private int walk;
    private int speedY;
    private int comboTimer;

    Player(final int x, final int y) {
        this.sprite = new Sprite("/sprite/hero.png", 48, 56, 8, 6);
        this.posX = x;
        this.posY = y;
    }

    // Enemies call this; the fight is over for the hero once its health is gone.
    public final void hurt(final int amount) {
        // No damage while invincible, which update sets in states 9 and 14, or once out of the
        // fight.
        if (!this.invincible && this.state != 13) {
            this.health -= amount;
        }
    }

    public final void turnAround() {
        this.side = this.side == 2 ? 3 : 2;
        // Side 2 faces left and draws mirrored; side 3 faces right.
        this.sprite.setTransform(this.side == 2 ? 2 : 0);
    }

    final void handleInput(final int key) {
        switch (key) {
            case -3:
            case Canvas.KEY_NUM4:
                this.walk = -1;
                break;
            case -4:
            case Canvas.KEY_NUM6:
                this.walk = 1;
                break;
            case -1:
            case Canvas.KEY_NUM2:
                if (this.state < 2) {
                    // Jumps only from standing or walking. At -14, rising by 2 a frame, the hero
                    // climbs 12 + 10 + 8 + 6 + 4 + 2 = 42 pixels.
                    this.speedY = -14;
                    this.state = 2;
                }
                break;
            case -5:
            case Canvas.KEY_NUM5:
                if (this.state < 3) {
                    // a fire soon after a hit goes on to the combo's next hit
                    this.actionFrame = this.comboTimer > 0 ? (this.actionFrame + 1) % 3 : 0;
                    this.actionCounter = 0;
                    this.state = 3;
                }
                break;
            case 1000:
                this.walk = 0;
                break;
            default:
                break;
        }
    }

    final void update(final PlayScreen map) {
        // Set from the state before this frame's changes.
        this.invincible = this.state == 9 || this.state == 14;
        // Out of the fight at zero health, whatever the state.
        if (this.health <= 0) {
            this.state = 13;
        }
        if (this.comboTimer > 0) {
            --this.comboTimer;
        }
        switch (this.state) {
            case 3:
                this.sprite.setAnimation(3 + this.actionFrame);
                // The blow lands on the attack's third frame; the attack ends at its eighth, which
                // leaves 10 frames to chain the next hit.
                if (++this.actionCounter == 3) {
                    this.hit(map);
                }
                // hit may have turned this into a hold (state 9); the state check keeps that hold
                // from being ended here.
                if (this.actionCounter >= 8 && this.state == 3) {
                    this.state = 0;
                    this.comboTimer = 10;
                }
                break;
            case 5:
            case 14:
                this.sprite.setAnimation(this.state == 14 ? 7 : 0);
                // Lasts until actionCounter passes 25, counting from where the counter was set.
                if (++this.actionCounter > 25) {
                    this.state = 0;
                }
                break;
            case 9:
                this.sprite.setAnimation(6);
                break;
            case 13:
                this.sprite.setAnimation(7);
                break;
            default:
                this.move(map);
                break;
        }
        this.sprite.nextFrame();
    }

    // Walks, falls and lands; the feet stand on the top edge of a ground tile.
    private void move(final PlayScreen map) {
        if (this.walk != 0) {
            if (this.side != (this.walk < 0 ? 2 : 3)) {
                this.turnAround();
            }
            final int x = this.posX + this.walk * 4;
            // Stays at least 16 pixels from either edge and moves only while the tile 12 pixels
            // ahead, at 12 above the feet, is air.
            if (x > 16 && x < PlayScreen.width - 16 && map.tileAt(x + this.walk * 12, this.posY - 12) == 0) {
                this.posX = x;
            }
        }
        if (this.speedY < 0 || map.tileAt(this.posX, this.posY) == 0) {
            // Falls faster by 2 a frame, up to 12.
            this.speedY = Math.min(this.speedY + 2, 12);
            this.posY += this.speedY;
            if (this.speedY > 0 && map.tileAt(this.posX, this.posY) > 0) {
                // Snaps the feet to the top of the ground row that was hit.
                this.posY = this.posY / 24 * 24;
                this.speedY = 0;
            }
        }
        // Falling 48 pixels below the map ends the fight.
        if (this.posY > map.rows * 24 + 48) {
            this.health = 0;
        }
        this.state = this.speedY != 0 ? 2 : this.walk != 0 ? 1 : 0;
        this.sprite.setAnimation(this.state);
    }

    // The hit of the combo reaches the enemies within 48 pixels in front. An enemy lying in its
    // state 5 is held instead, where its class has a hold (case 9).
    private void hit(final PlayScreen map) {
        for (int i = 0; i < map.enemies.length; i++) {
            final Actor e = map.enemies[i];
            // dx is the distance in the facing direction, so enemies behind the hero come out
            // negative.
            final int dx = this.side == 3 ? e.posX - this.posX : this.posX - e.posX;
            if (e.done != 0 || dx < 0 || dx > 48 || Math.abs(e.posY - this.posY) >= 24) {
                continue;
            }
            if (e.state == 5) {
                // After one hold the hero is in state 9, so a single hit holds at most one enemy.
                if (!(e instanceof BossOne) && !(e instanceof BossTwo) && this.state == 3) {
                    e.state = 9;
                    this.state = 9;
                    GameController.instance.gameData.targetX = e.posX;
                    GameController.instance.gameData.targetY = e.posY;
                }
            }
            else if (e.state != 4 && e.state != 6 && e.state != 9 && e.state != 11) {
                // The combo's hits deal 100, 150 and 200.
                e.damage(100 + 50 * this.actionFrame);
                e.state = 3;
                this.score += 10;
                if (this.actionFrame == 2) {
                    knockAway(e);
                }
            }
        }
    }

    // The combo's last hit sends the enemy flying (state 4) where its class has a knockback.
    private static void knockAway(final Actor e) {
        if (e instanceof EnemySprite) {
            ((EnemySprite) e).knockbackLeft = 60;
            ((EnemySprite) e).knockbackStep = 6;
        }
        else if (e instanceof EnemyAi) {
            ((EnemyAi) e).knockback = 60;
            ((EnemyAi) e).knockbackSpeed = 6;
        }
        else if (e instanceof BossOne) {
            ((BossOne) e).knockback = 50;
            ((BossOne) e).knockbackSpeed = 5;
        }
        else if (e instanceof BossTwo) {
            ((BossTwo) e).knockback = 100;
            ((BossTwo) e).knockbackSpeed = 5;
        }
        else {
            return;
        }
        e.state = 4;
    }
}
