package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// An animated image: one row of the sheet for each animation, one column for each frame. The
// position is the feet, at the bottom centre of the frame.
public final class Sprite {

    private Image image;
    private int frameWidth;
    private int frameHeight;
    private int animationCount;
    private int frameCount;
    private int animation;
    private int frame;
    private int transform;
    private int x;
    private int y;

    public Sprite(final String path, final int frameWidth, final int frameHeight, final int animationCount, final int frameCount) {
        try {
            // If the image cannot be loaded, it stays null and paint draws nothing.
            this.image = Image.createImage(path);
        }
        catch (Exception ex) {}
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.animationCount = animationCount;
        this.frameCount = frameCount;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final void setX(final int x) {
        this.x = x;
    }

    public final void setY(final int y) {
        this.y = y;
    }

    public final int getAnimation() {
        return this.animation;
    }

    // Another animation starts at its first frame; the one running goes on.
    public final void setAnimation(final int animation) {
        if (animation != this.animation) {
            this.animation = animation;
            this.frame = 0;
        }
    }

    public final int getAnimationCount() {
        return this.animationCount;
    }

    public final int getFrame() {
        return this.frame;
    }

    public final int getFrameCount() {
        return this.frameCount;
    }

    public final void setFrame(final int frame) {
        // Not range-checked: frame must stay below frameCount, or the region runs past the sheet's
        // row.
        this.frame = frame;
    }

    // 0 draws the image as it is, 2 mirrors it (Sprite.TRANS_MIRROR of MIDP).
    public final void setTransform(final int transform) {
        this.transform = transform;
    }

    public final void nextFrame() {
        // Wraps to 0 after the last frame. frameCount must be above 0, or this divides by zero.
        this.frame = (this.frame + 1) % this.frameCount;
    }

    public final void paint(final Graphics g) {
        if (this.image != null) {
            // Source region: column frame, row animation. With 40x50 frames, frame 2 of animation
            // 3 starts at 80, 150. The anchor applies after the transform, so a mirrored frame
            // keeps its feet at x, y.
            g.drawRegion(this.image, this.frame * this.frameWidth, this.animation * this.frameHeight, this.frameWidth, this.frameHeight, this.transform, this.x, this.y, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }
}
