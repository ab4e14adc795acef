package unnamed;

import javax.microedition.lcdui.Font;

public final class GameConstants {
   
    public static final Font font;
    public static int timeStep = 40;
    public static int lineHeight;
    // Frames left of the white flash that a boss sets when it falls.
    public static int flashTime;

    static {
        // The line height is read once from this font, so text drawn in any other font would not
        // match the row spacing used elsewhere.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        GameConstants.lineHeight = GameConstants.font.getHeight();
    }
}
