import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Starts NitroRacers once per test JVM in MicroEmulator's headless mode (surefire forks one JVM per
 * class) and drives it as the phone does: keys and set-up run on the emulator's event thread, which
 * also runs every paint. Every wait has a time-out.
 */
public abstract class GameHarness {
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, FIRE = -5, UP = -1, DOWN = -2, RIGHT = -4;
    static final int KEY1 = 49, KEY2 = 50, KEY3 = 51, KEY8 = 56;

    static NitroRacers midlet;
    static RacerCanvas c;
    /** The screens (stateR) seen from the start until the menu, each with the milliseconds since the start. */
    static final List<long[]> screensAtStart = new ArrayList<long[]>();

    interface Step { void run() throws Exception; }

    @BeforeClass
    public static void startGame() throws Exception {
        if (c != null) return;
        long start = System.currentTimeMillis();
        Headless.main(new String[] {"--appclassloader", "system", "NitroRacers"});
        until("the MIDlet shows its canvas", () -> MIDletBridge.getCurrentMIDlet() instanceof NitroRacers
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof RacerCanvas);
        midlet = (NitroRacers) MIDletBridge.getCurrentMIDlet();
        c = (RacerCanvas) Display.getDisplay(midlet).getCurrent();
        int last = 0;
        while (last != 3 && System.currentTimeMillis() - start < 15000) {
            if (c.stateR != last) screensAtStart.add(new long[] {last = c.stateR, System.currentTimeMillis() - start});
            Thread.sleep(10);
        }
    }

    /** Runs the step on the event thread, between paints and keys, and waits for it. */
    static void onGame(final Step step) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        Display.getDisplay(midlet).callSerially(new Runnable() {
            public void run() {
                try { step.run(); } catch (Throwable t) { failure[0] = t; } finally { done.countDown(); }
            }
        });
        assertTrue("the event thread ran the step", done.await(10, TimeUnit.SECONDS));
        if (failure[0] instanceof Error) throw (Error) failure[0];
        if (failure[0] != null) throw (Exception) failure[0];
    }

    /** Presses the keys one by one as the phone does, each followed by the paints it asks for. */
    static void press(int... keys) throws Exception {
        for (int key : keys) {
            MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
            onGame(() -> { });
            onGame(() -> { });
        }
    }

    static void until(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
            Thread.sleep(5);
        }
    }

    static Object get(Object owner, String name) {
        try { return field(owner, name).get(owner instanceof Class ? null : owner); }
        catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    static void set(Object owner, String name, Object value) {
        try { field(owner, name).set(owner instanceof Class ? null : owner, value); }
        catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** A random that returns these numbers over and over. */
    static Random sequence(final int... numbers) {
        return new Random() {
            int next;
            public int nextInt() { return numbers[next++ % numbers.length]; }
        };
    }

    /** 3 to 9 wake no obstacle (picks 0-2, 11-13 and 16-19 of 30 do) and reach every lane of 5 and of 7. */
    static Random quietRoad() {
        return sequence(3, 4, 5, 6, 7, 8, 9);
    }

    /** The three numbers a record store holds, read with RecordStore itself. */
    static int[] records(final String store) throws Exception {
        final int[] values = new int[3];
        onGame(() -> {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            for (int i = 0; i < 3; i++) values[i] = rs.getNumRecords() > i ? Integer.parseInt(new String(rs.getRecord(i + 1))) : 0;
            rs.closeRecordStore();
        });
        return values;
    }

    static void backToMenu() throws Exception {
        onGame(() -> { c.backToMenu(); c.paused = false; c.repaintThread = null; });
    }

    /** New Game from the menu to the bet screen, at this level with this car and cash, then Go; waits for the flag to drop. */
    static void startRace(final int level, final int car, final int cash) throws Exception {
        backToMenu();
        onGame(() -> c.random = quietRoad());
        press(FIRE, FIRE);
        onGame(() -> { c.difficulty1 = level; c.carSelected = car; c.cash = cash; c.carObst.loadImage(); });
        press(FIRE);
        until("the start flag drops", () -> c.racing && !(Boolean) get(c, "flagIsOut"));
    }

    /** Stops the repaint thread, so that the test paints each frame itself. */
    static void stopRepaints() throws Exception {
        onGame(() -> c.repaintThread = null);
        until("the repaint thread stops", () -> repaintThreads() == 0);
    }

    static int repaintThreads() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement e : stack)
                if (e.getClassName().equals("RacerCanvas") && e.getMethodName().equals("run")) n++;
        return n;
    }

    private static Graphics screen;

    /** Paints one frame, as the repaint thread's repaint() does. */
    static void frame() throws Exception {
        onGame(() -> {
            if (screen == null) screen = Image.createImage(c.screenWidth, c.screenHeight).getGraphics();
            c.paint(screen);
        });
    }
}
