package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// The music player. level is the volume, 0 to 100; GameController.soundOn says whether sound
// is on at all.
public final class Gauge {

    public static final int MODE_ACTIVE = 0;
    public static int level = 60;
    private Player player;
    private int mode = -1;

    public static Gauge create() {
        return new Gauge();
    }

    // Plays track m in a loop, unless sound is off or that track already plays. Without an audio
    // device the player cannot be made and the game stays silent.
    public final void setMode(final int m) {
        if (!GameController.instance.soundOn || (this.player != null && this.mode == m)) {
            return;
        }
        this.reset();
        try {
            this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/music/track" + m + ".mid"), "audio/midi");
            // A loop count of -1 repeats the track until the player stops.
            this.player.setLoopCount(-1);
            this.player.realize();
            this.mode = m;
            // The volume is set after realize and before start, so the track starts at level.
            this.tick();
            this.player.start();
        }
        catch (Exception ex) {}
    }

    public final void tick() {
        try {
            ((VolumeControl) this.player.getControl("VolumeControl")).setLevel(level);
        }
        catch (Exception ex) {}
    }

    public final void reset() {
        try {
            // With no player the close throws and is caught, so reset can run when nothing plays.
            this.player.close();
        }
        catch (Exception ex) {}
        this.player = null;
        // With mode -1 the next setMode always builds a player.
        this.mode = -1;
    }

    public final void stop() {
        this.reset();
    }
}
