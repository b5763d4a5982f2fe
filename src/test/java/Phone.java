import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs pTest on MicroEmulator's headless phone, in this JVM's class loader so that a test reads the
 * MIDlet's own static fields, and presses keys on its MainCanvas.
 */
public class Phone {
    /**
     * Digits are pressed by their char code: '1' is 49.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, LEFT = -6, RIGHT = -7;
    static Thread app;

    /** Ends a pTest left running by an earlier test, then starts pTest and waits for the main menu. */
    static void start() throws Exception {
        if (app != null && app.isAlive()) {
            // Setting state 0 makes the running pTest end; join waits up to 5 s.
            MainCanvas.state = 0;
            app.join(5000);
        }
        app = new Thread() {
            public void run() {
                Headless.main(new String[] {"--usesystemclassloader", "pTest"});
            }
        };
        app.start();
        waitFor(2);
    }

    /**
     * Presses each key as the phone does, on the thread that also paints, giving the canvas time to
     * paint after it.
     */
    static void press(int... keys) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        for (int i = 0; i < keys.length; i++) {
            display.keyPressed(keys[i]);
            Thread.sleep(120);
        }
    }

    static void waitFor(int state) throws InterruptedException {
        // Gives up after 100 x 50 ms = 5 s without failing; the caller's asserts catch a state
        // never reached.
        for (int i = 0; i < 100 && MainCanvas.state != state; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(120);
    }
}
