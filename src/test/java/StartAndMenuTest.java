/*
 * Reads the screen log recorded by startGame and drives the main menu, with tests run in name
 * order because job02 ends the MIDlet that both share. job01 needs exactly three logged screens,
 * logo, splash and menu, with at least 1900 ms before the splash and 2500 ms between splash and
 * menu.
 */
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** Jobs 1 and 2, in a JVM of their own: the start is seen from the first screen, and Quit ends the MIDlet last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartAndMenuTest extends GameHarness {

    @Test
    public void job01LogoThenSplashThenMainMenu() {
        assertEquals(3, screensAtStart.size());
        long[] logo = screensAtStart.get(0), splash = screensAtStart.get(1), menu = screensAtStart.get(2);
        assertEquals(1, logo[0]);
        assertEquals(2, splash[0]);
        assertEquals(3, menu[0]);
        assertTrue("the logo shows for two seconds, not one frame: " + splash[1] + " ms", splash[1] >= 1900);
        assertTrue("the splash shows for three seconds", menu[1] - splash[1] >= 2500);
    }

    @Test
    public void job02MenuMovesWrapsOpensAndQuits() throws Exception {
        assertEquals(1, get(RacerCanvas.class, "menuIndex"));
        press(UP);
        // Without a pause, UP from New Game (1) skips Resume (0) and wraps to About Us (6).
        assertEquals("up from New Game wraps past the hidden Resume to About Us", 6, get(RacerCanvas.class, "menuIndex"));
        press(DOWN);
        assertEquals(1, get(RacerCanvas.class, "menuIndex"));
        press(DOWN, DOWN);
        assertEquals(3, get(RacerCanvas.class, "menuIndex"));
        press(FIRE);
        assertEquals("Ok opens Instructions", 7, c.stateR);
        press(SOFT_RIGHT);
        assertEquals(3, c.stateR);

        // While paused, the wrap includes Resume: UP goes from 1 to 0 and then to 6, and DOWN goes
        // back to 0.
        onGame(() -> { c.paused = true; set(RacerCanvas.class, "menuIndex", 1); });
        press(UP);
        assertEquals("while paused the selection reaches Resume", 0, get(RacerCanvas.class, "menuIndex"));
        press(UP);
        assertEquals(6, get(RacerCanvas.class, "menuIndex"));
        press(DOWN);
        assertEquals(0, get(RacerCanvas.class, "menuIndex"));
        onGame(() -> { c.paused = false; set(RacerCanvas.class, "menuIndex", 1); });

        // SOFT_RIGHT with New Game selected quits; until waits for the bridge to report a current
        // MIDlet other than this one.
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(SOFT_RIGHT);
        until("Quit closes the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
