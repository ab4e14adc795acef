package J2ME;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameController;

public final class MyMIDlet extends MIDlet {

    public Display m_display;

    public final void startApp() {
        // startApp runs again after a pause; the game is built only once.
        if (this.m_display == null) {
            this.m_display = Display.getDisplay(this);
            // The controller gets the MIDlet itself; no reference to it is kept here.
            new GameController(this);
        }
    }

    public final void pauseApp() {
    }

    public final void destroyApp(final boolean unconditional) {
    }
}
