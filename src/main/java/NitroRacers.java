import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main MIDlet for Nitro Racers.
 * Sets up the canvas and manages application lifecycle.
 */
public class NitroRacers extends MIDlet {

    /**
     * The null check in startApp makes the display lookup and the switch to the canvas happen only
     * on the first start, not on each resume, nor after a constructor error has shown its alert.
     */
    private Display display = null;
    private RacerCanvas canvas = null;

    public NitroRacers() {
        try { canvas = new RacerCanvas(this); }
        catch(Exception e) { showError(1, "midlet constructor - "+e.toString()); }
    }

    public void startApp() throws MIDletStateChangeException {
        try {
            if (display == null) {
                display = Display.getDisplay(this);
                display.setCurrent(canvas);
            }
        }
        catch(Exception e) { showError(1, "startApp - "+e.toString()); }
    }

    public void pauseApp() { }

    public void destroyApp(boolean unconditional) {
        display.setCurrent(null);
        display = null;
    }

    /**
     * Type 1 shows an error alert over the current screen. Any other type shuts the MIDlet down.
     * Exceptions raised here are dropped.
     */
    public void showError(int type, String errorString) {
        try {
            switch(type) {
                case 1:
                    Alert errorAlert = new Alert("ERROR", errorString, null, AlertType.ERROR);
                    // An error in the constructor comes before startApp has looked up the display.
                    if (display == null) display = Display.getDisplay(this);
                    Displayable current = display.getCurrent();
                    // MIDP rejects an alert whose next screen is another alert, so a second error
                    // is not shown while one is on screen.
                    if (current == null) display.setCurrent(errorAlert);
                    else if (!(current instanceof Alert)) display.setCurrent(errorAlert, current);
                break;

                default:
                    // notifyDestroyed does not call destroyApp itself, so cleanup runs first.
                    destroyApp(false);
                    notifyDestroyed();
                break;
            }
        }
        catch(Exception e) { }
    }
}
