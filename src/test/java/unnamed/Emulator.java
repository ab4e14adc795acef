package unnamed;

import J2ME.GameScreen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// Starts the real MIDlet once in MicroEmulator's headless runner. Then the canvas loop's sleep,
// timeStep, is made so long that the loop stops: the tests step the screens themselves.
final class Emulator {

    static GameController game;
    static Image image;
    static Graphics g;
    // The five records as the first start left them.
    static String[] firstRecords = new String[5];

    static synchronized GameController start() {
        if (game == null) {
            // Records are kept in memory, so every test run starts with an empty store that the
            // game's first start fills.
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "J2ME.MyMIDlet"});
            // Waits at most 200 × 50 ms, 10 s, for the controller and its first screen.
            for (int i = 0; i < 200 && (GameController.instance == null || GameController.instance.canvas.screen == null); i++) {
                sleep(50);
            }
            game = GameController.instance;
            for (int i = 0; i < 5; i++) {
                // Read before any test writes, so these hold what the first start stored.
                firstRecords[i] = new String(game.recordStore.readRecord(i + 1));
            }
            // The 300 ms let the loop finish its current sleep and enter the long one.
            GameConstants.timeStep = 100000000;
            sleep(300);
            // Frames are drawn into this 320x240 image, and rgb reads pixels from it.
            image = Image.createImage(320, 240);
            g = image.getGraphics();
        }
        // Set again on every call, in case a test has made another GameController, as the
        // saved-results test does.
        GameController.instance = game;
        return game;
    }

    static GameScreen screen() {
        return game.canvas.screen;
    }

    static void key(final int key) {
        screen().handleInput(key);
    }

    // Steps the current screen n frames, as the canvas loop does.
    static void frames(final int n) {
        for (int i = 0; i < n; i++) {
            final GameScreen s = screen();
            s.update();
            game.canvas.render(g);
        }
    }

    // Steps until the current screen is of the class, at most n frames.
    static boolean until(final Class screen, final int n) {
        // Tested before each step, so a screen already showing costs no frame.
        for (int i = 0; i < n && !screen.isInstance(screen()); i++) {
            frames(1);
        }
        return screen.isInstance(screen());
    }

    // A menu that takes keys: sound on, the menu shown, its fade over.
    static MainMenuScreen menu() {
        start();
        // Clears the fade, action and load panel a previous test may have left, since any of them
        // would stop the menu from taking keys.
        game.soundOn = true;
        if (game.gauge == null) {
            game.gauge = Gauge.create();
        }
        game.showScene(3);
        game.gameData.fadeTimer = 0;
        game.gameData.actionState = 0;
        game.gameData.loadPanelOpen = false;
        return (MainMenuScreen) screen();
    }


    // The colour at x, y of what the last frame drew.
    // A game at the level, as scene 7 builds it from the menu, with the tutorial seen.
    static PlayScreen play(final int level) {
        menu();
        GameData.tutorialShown = true;
        // Nulling gameScreen makes scene 7 build a new PlayScreen for the level.
        game.gameScreen = null;
        game.gameData.levelIndex = level;
        game.showScene(7);
        return (PlayScreen) screen();
    }

    static int rgb(final int x, final int y) {
        final int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so colours compare as 0xRRGGBB.
        return rgb[0] & 0xFFFFFF;
    }

    static Object field(final Object o, final String name) {
        try {
            // Only fields declared on the object's own class are found, not inherited ones.
            final java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        }
        catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    static int intField(final Object o, final String name) {
        return ((Integer) field(o, name)).intValue();
    }

    private static void sleep(final long ms) {
        try {
            Thread.sleep(ms);
        }
        catch (InterruptedException ex) {}
    }
}
