package J2ME;

import javax.microedition.lcdui.Graphics;

import unnamed.Sprite;

// The base of the enemies: position in world pixels at the feet, health and the state machine's
// shared counters.
public abstract class Actor {

    public Sprite hero;
    public int posX;
    public int posY;
    public int health;
    public int maxHealth;
    public int state;
    // 2 faces left (the image mirrored), 3 faces right.
    public int side;
    public int waitCounter;
    public int frameDelay;
    public int deathTimer;
    public int done;
    public int shownHealth;
    public int fadeTimer;

    /**
     * Called once a play frame with the camera's left edge in world pixels, the hero's viewX.
     */
    public abstract void update(int viewX);

    public abstract void damage(int amount);

    public abstract void turnAround();

    public abstract void setAnimation(int animation);

    public void drawMessage(final Graphics g, final int x, final int y) {
    }

    /**
     * The message goes 100 pixels above the sprite's position; drawMessage draws nothing unless a
     * subclass overrides it.
     */
    public void draw(final Graphics g) {
        this.hero.paint(g);
        this.drawMessage(g, this.hero.getX(), this.hero.getY() - 100);
    }
}
