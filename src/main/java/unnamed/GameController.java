/*
 * Owns the program's screens and boots it. The constructor publishes itself as the shared
 * instance, starts the canvas thread, opens or initialises the save store, loads saved flags and
 * scores into a new GameData, and then shows the splash screen. showScene maps a scene number to a
 * screen and installs it on the canvas; screens call it to move on. Some cases drop references to
 * other screens so that they are rebuilt on the next visit. Screen code reaches the controller
 * only through the static instance.
 */
package unnamed;

import J2ME.GameCanvas;
import J2ME.MyMIDlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class GameController {
   
    /**
     * Screen code reads gameData and gauge through this field.
     */
    public static GameController instance;
    private SplashScreen splashScreen;
    private TitleScreen titleScreen;
    private StartScreen startScreen;
    private MainMenuScreen mainMenuScreen;
    private SettingsScreen settingsScreen;
    private HelpMenu helpScreen;
    private CreditsScreen creditsScreen;
    public PlayScreen gameScreen;
    public LevelSelectScreen levelSelectScreen;
    public SudokuBoard sudokuBoard;
    public SlidePuzzle slidePuzzle;
    public PauseScreen pauseScreen;
    private ResultScreen resultScreen;
    public GameCanvas canvas;
    private Display display;
    MyMIDlet midlet;
    public boolean soundOn;
    public Gauge gauge;
    public SaveStore recordStore;
    public GameData gameData;
    /**
     * Read by SettingsScreen when it closes: 1 returns to play (scene 7) and 0 goes to the main
     * menu (scene 3).
     */
    public int nextScene;

    public GameController(final MyMIDlet midlet) {
        this.midlet = midlet;
        GameController.instance = this;
        if (this.display == null) {
            this.display = midlet.m_display;
        }
        if (this.canvas == null) {
            this.canvas = new GameCanvas();
            this.display.setCurrent(this.canvas);
            new Thread(this.canvas).start();
        }
        // A missing store is created with five records, each holding the text "0"; the readers
        // below treat "0" as nothing saved.
        if (recordStoreExists("NHJT")) {
            this.recordStore = new SaveStore("NHJT");
        }
        else {
            try {
                // Any RecordStoreException from the delete is ignored, so creation continues.
                RecordStore.deleteRecordStore("NHJT");
            }
            catch (RecordStoreException ex) {}
            this.recordStore = new SaveStore("NHJT");
            byte[] bytes = "0".getBytes();
            this.recordStore.writeRecord(bytes, 0, bytes.length);
            bytes = "0".getBytes();
            this.recordStore.writeRecord(bytes, 0, bytes.length);
            bytes = "0".getBytes();
            this.recordStore.writeRecord(bytes, 0, bytes.length);
            bytes = "0".getBytes();
            this.recordStore.writeRecord(bytes, 0, bytes.length);
            bytes = "0".getBytes();
            this.recordStore.writeRecord(bytes, 0, bytes.length);
        }
        // Records 1 and 2 hold flags: any content other than "0" sets the matching static flag,
        // and this happens before GameData is constructed.
        byte[] record = this.recordStore.readRecord(1);
        if (!new String(record, 0, record.length).equals("0")) {
            GameData.introSeen = true;
        }
        record = this.recordStore.readRecord(2);
        if (!new String(record, 0, record.length).equals("0")) {
            GameData.tutorialShown = true;
        }
        this.gameData = new GameData();
        this.levelSelectScreen = new LevelSelectScreen();
        this.sudokuBoard = new SudokuBoard();
        this.slidePuzzle = new SlidePuzzle();
        try {
            // Record 4 holds the current game as score, bonus and level ints followed by a UTF
            // name, read in that order. Record 5 holds the best entry in the same layout.
            final byte[] current = this.recordStore.readRecord(4);
            if (!new String(current, 0, current.length).equals("0")) {
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(current);
                final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                GameController.instance.gameData.score = dataInputStream.readInt();
                GameController.instance.gameData.bonus = dataInputStream.readInt();
                GameController.instance.gameData.level = dataInputStream.readInt();
                GameController.instance.gameData.playerName = dataInputStream.readUTF();
                dataInputStream.close();
                byteArrayInputStream.close();
            }
            final byte[] best = this.recordStore.readRecord(5);
            if (!new String(best, 0, best.length).equals("0")) {
                final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(best);
                final DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                GameController.instance.gameData.bestScore = dataInputStream.readInt();
                GameController.instance.gameData.bestBonus = dataInputStream.readInt();
                GameController.instance.gameData.bestLevel = dataInputStream.readInt();
                GameController.instance.gameData.bestName = dataInputStream.readUTF();
                dataInputStream.close();
                byteArrayInputStream.close();
            }
        }
        catch (Exception ex) {
            // A read failure in record 4 also skips record 5. Fields already read keep their
            // values, and start-up still continues to the splash.
            ex.printStackTrace();
        }
        this.showScene(0);
    }
    
    /**
     * Scene numbers: 0 splash, 1 title, 2 start, 3 main menu, 4 help, 5 credits, 6 settings, 7
     * play, 12 result, 13 pause; any other number does nothing. Cases that create a screen only
     * when its field is null reuse the existing one, so clearing those fields elsewhere is what
     * forces a fresh screen.
     */
    public final void showScene(final int n) {
        switch (n) {
            case 0: {
                this.canvas.setScreen(this.splashScreen = new SplashScreen());
                return;
            }
            case 1: {
                this.splashScreen = null;
                this.canvas.setScreen(this.titleScreen = new TitleScreen());
                return;
            }
            case 2: {
                this.titleScreen = null;
                this.canvas.setScreen(this.startScreen = new StartScreen());
                return;
            }
            // Returning to the menu drops the start, play, settings, help and credits screens. The
            // menu itself is reused, and the gauge mode is set to 0 only when the menu is built
            // anew.
            case 3: {
                this.startScreen = null;
                this.gameScreen = null;
                this.settingsScreen = null;
                this.helpScreen = null;
                this.creditsScreen = null;
                if (this.mainMenuScreen == null) {
                    this.mainMenuScreen = new MainMenuScreen();
                    GameController.instance.gauge.setMode(0);
                }
                this.canvas.setScreen(this.mainMenuScreen);
                return;
            }
            case 4: {
                if (this.helpScreen == null) {
                    this.helpScreen = new HelpMenu();
                }
                this.canvas.setScreen(this.helpScreen);
                return;
            }
            case 5: {
                if (this.creditsScreen == null) {
                    this.creditsScreen = new CreditsScreen();
                }
                this.canvas.setScreen(this.creditsScreen);
                return;
            }
            case 6: {
                // Settings is always rebuilt, so its slide-in animation restarts on every visit.
                this.settingsScreen = new SettingsScreen();
                this.canvas.setScreen(this.settingsScreen);
                return;
            }
            case 7: {
                this.mainMenuScreen = null;
                this.settingsScreen = null;
                this.helpScreen = null;
                this.creditsScreen = null;
                // The gauge is reset only when a new PlayScreen is made; resuming an existing one
                // keeps its state.
                if (this.gameScreen == null) {
                    GameController.instance.gauge.reset();
                    this.gameScreen = new PlayScreen();
                }
                this.canvas.setScreen(this.gameScreen);
                return;
            }
            case 12: {
                this.canvas.setScreen(this.resultScreen = new ResultScreen());
                return;
            }
            case 13: {
                if (this.pauseScreen == null) {
                    this.pauseScreen = new PauseScreen();
                }
                this.canvas.setScreen(this.pauseScreen);
                break;
            }
            default: {}
        }
    }
    
    /**
     * Opening with create set to false throws RecordStoreNotFoundException when the store is
     * absent, which gives false. Any other exception falls through and still reports true.
     */
    private static boolean recordStoreExists(final String name) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(name, false);
        }
        catch (RecordStoreNotFoundException ex) {
            // the store is still null here; the failing close is ignored
            try {
                store.closeRecordStore();
                return false;
            }
            catch (Exception ex2) {
                return false;
            }
        }
        catch (Exception ex3) {}
        try {
            store.closeRecordStore();
        }
        catch (Exception ex4) {}
        return true;
    }
}
