/*
 * Checks single RacerCanvas rules on their own: each test writes the exact fields a rule reads on
 * the event thread, triggers the rule with a key or a direct call, and reads the result back.
 * Expected money and counts are worked out by hand in the assertions. Record stores are seeded
 * through the game's own openRecords, writeScores and closeRecords, and then read back separately
 * through records.
 */
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules in RacerCanvas that the jobs rest on. */
public class RacerCanvasRulesTest extends GameHarness {

    /**
     * This puts the game on the repair bill screen after a win, with the given finish flag,
     * damage, brake taps and cash. It presses FIRE to settle the bill and returns the cash that is
     * left, and the settlement must reset the brake count.
     */
    static int repairBill(final boolean finished, final int damage, final int taps, final int cash) throws Exception {
        onGame(() -> { c.stateR = -1; c.racing = false; c.statecode = 9; set(c, "raceWon", true);
            set(c, "raceFinished", finished); RacerCanvas.attach_damage = damage; set(c, "brakesCount", taps); c.cash = cash; });
        press(FIRE);
        assertEquals(0, get(c, "brakesCount"));
        assertFalse(c.racing);
        return c.cash;
    }

    @Test
    public void repairBillChargesDamageBrakesAndAnUnfinishedRace() throws Exception {
        // Worked: 20000 less 5000 for an unfinished race, less 20 damage at 50 and 6 taps at 100,
        // leaves 13400, or 18400 when the race was finished; 4000 set against 5800 stops at 0.
        assertEquals(20000 - 5000 - 20 * 50 - 6 * 100, repairBill(false, 20, 6, 20000));
        assertEquals(20000 - 20 * 50 - 6 * 100, repairBill(true, 20, 6, 20000));
        // Settling the bill also resets raceFinished.
        assertEquals(false, get(c, "raceFinished"));
        assertEquals("never below zero", 0, repairBill(false, 10, 3, 4000));
    }

    /**
     * This opens the nitro shop (11) or the missile shop (15) at the given level and cash, with
     * both counters at zero. It then taps KEY2 the given number of times and returns the named
     * counter.
     */
    static int bought(final int statecode, final int level, final int cash, String counter, int presses) throws Exception {
        onGame(() -> { c.stateR = -1; c.racing = false; c.statecode = statecode; c.difficulty1 = level; c.cash = cash;
            set(c, "nostroCount", 0); set(c, "mfCount", 0); });
        for (int i = 0; i < presses; i++) press(KEY2);
        return (Integer) get(c, counter);
    }

    @Test
    public void nitroPacksMustLeaveTheNextBetAndStopAtFive() throws Exception {
        // At level 2 the bet is 7000: with 8000 in cash, three packs at 300 leave 7100, but a
        // fourth would leave only 6800. With plenty of cash, seven taps stop at the cap of 5, and
        // KEY8 then gives one back.
        assertEquals("a fourth pack would leave 6800 of a 7000 bet", 3, bought(11, 2, 8000, "nostroCount", 5));
        assertEquals(5, bought(11, 1, 100000, "nostroCount", 7));
        press(KEY8);
        assertEquals(4, get(c, "nostroCount"));
    }

    @Test
    public void missilesAreLimitedByCashAndStopAtFive() throws Exception {
        // Three missiles at 1000 fit in 3500 but a fourth does not; with 100000 in cash the cap of
        // 5 holds.
        assertEquals(3, bought(15, 9, 3500, "mfCount", 5));
        assertEquals(5, bought(15, 9, 100000, "mfCount", 7));
    }

    @Test
    public void overDraftCheckWalksTheLevelDownToOneTheCashCovers() throws Exception {
        onGame(() -> {
            // Worked: 8000 does not cover the 9000 bet of level 3, so the level drops to 2 and the
            // check passes. 9000 keeps level 3. 4000 covers no level, even down to 1, so the level
            // stops at 1 and the check fails.
            c.cash = 8000; c.difficulty1 = 3;
            assertTrue(c.overDraftCheck());
            assertEquals(2, c.difficulty1);
            c.cash = 9000; c.difficulty1 = 3;
            assertTrue(c.overDraftCheck());
            assertEquals(3, c.difficulty1);
            c.cash = 4000; c.difficulty1 = 3;
            assertFalse(c.overDraftCheck());
            assertEquals(1, c.difficulty1);
        });
    }

    @Test
    public void eachLevelHasItsTimeLimitAndTimeOverLosesTheBet() throws Exception {
        // The time limit in seconds for each of levels 1 to 10.
        final long[] limits = {55, 50, 45, 75, 75, 70, 70, 110, 105, 100};
        onGame(() -> {
            for (int level = 1; level <= 10; level++) {
                c.difficulty1 = level;
                c.setLev();
                assertEquals("level " + level, limits[level - 1], get(c, "timer_TLimit"));
            }
        });
        startRace(1, 1, 5000);
        // Repaints stop so that each frame runs only when frame() asks, and the clock is read at
        // known times.
        stopRepaints();
        // Worked: a race started 60 s ago with 10 s paused has 55 - 60 + 10 = 5 s left. Once the
        // pause is taken away the time is below zero, so the next frame ends the race as a time
        // over and takes the whole 5000 bet.
        onGame(() -> { set(c, "intialTime", System.currentTimeMillis() - 60000); set(c, "pausedSeconds", 10L); });
        frame();
        assertTrue("60 s into a 55 s race with 10 s paused", c.racing);
        assertEquals(5L, get(c, "remain_time"));
        onGame(() -> set(c, "pausedSeconds", 0L));
        frame();
        assertFalse(c.racing);
        assertEquals("time over", 5, c.statecode);
        assertEquals(0, c.cash);
    }

    /**
     * This starts a race at the given level, then for up to ten frames plants a full stretch at
     * speed 1 and paints one frame. It counts the frames until racing ends, and the race must end
     * as a win.
     */
    static int stretchesToFinish(int level) throws Exception {
        startRace(level, 1, 100000);
        stopRepaints();
        int stretches = 0;
        while (c.racing && stretches < 10) {
            onGame(() -> { set(c, "distance", 1000); c.speed = 1; });
            frame();
            stretches++;
        }
        assertEquals("the race is won", 7, c.statecode);
        return stretches;
    }

    @Test
    public void raceLengthGrowsWithTheLevel() throws Exception {
        assertEquals(3, stretchesToFinish(2));
        assertEquals(4, stretchesToFinish(7));
        assertEquals(5, stretchesToFinish(8));
    }

    @Test
    public void highScoresKeepTheTopThreeInOrder() throws Exception {
        // Worked: 7000 goes into 9000, 6000, 3000 as third and pushes 3000 out; 10000 then goes on
        // top and pushes 6000 out; 100 is too low to change anything.
        onGame(() -> {
            c.openRecords("score"); c.writeScores(9000, 6000, 3000); c.closeRecords();
            for (int cash : new int[] {7000, 10000, 100}) { c.cash = cash; c.saveHighScore(); }
        });
        assertArrayEquals(new int[] {10000, 9000, 7000}, records("score"));
    }

    @Test
    public void aWinSavesOnlyAHigherLevelAndLevelTenSavesNone() throws Exception {
        // With level 5 saved, saving level 3 leaves the record alone, while level 7 replaces all
        // three values. A win at level 10 shows the final screen (16) and writes 0 as the level,
        // the cash after a 100000 pay (60000 to 160000) and car 4.
        onGame(() -> {
            c.openRecords("race"); c.writeScores(5, 1, 1); c.closeRecords();
            c.difficulty1 = 3; c.cash = 20000; c.carSelected = 2;
            c.saveProgress();
        });
        assertArrayEquals(new int[] {5, 1, 1}, records("race"));
        onGame(() -> { c.difficulty1 = 7; c.cash = 50000; c.carSelected = 3; c.saveProgress(); });
        assertArrayEquals(new int[] {7, 50000, 3}, records("race"));
        onGame(() -> { c.stateR = -1; c.difficulty1 = 10; c.cash = 60000; c.carSelected = 4; c.winRace(); });
        assertEquals("the final screen", 16, c.statecode);
        assertArrayEquals(new int[] {0, 160000, 4}, records("race"));
        press(SOFT_LEFT);
        assertEquals(3, c.stateR);
    }

    @Test
    public void soundStaysOffWhereThePlayersCouldNotBeMade() throws Exception {
        // In Settings (stateR 8), UP leaves the sound off while soundSupported is false, and the
        // same key turns it on once soundSupported is true.
        onGame(() -> { set(RacerCanvas.class, "soundSupported", false); set(c, "soundStatus", false); c.stateR = 8; });
        press(UP);
        assertEquals(false, get(c, "soundStatus"));
        onGame(() -> set(RacerCanvas.class, "soundSupported", true));
        press(UP);
        assertEquals(true, get(c, "soundStatus"));
    }

    @Test
    public void aSecondRaceRunsOnOneRepaintThread() throws Exception {
        // Exactly one repaint thread runs during the first race. After a loss and three FIRE
        // presses back to the bet screen, Go must still leave only one running, checked again 300
        // ms after the second race starts.
        startRace(1, 1, 100000);
        assertEquals(1, repaintThreads());
        onGame(() -> c.accidentState = 1);
        until("the race is lost", () -> !c.racing);
        press(FIRE, FIRE, FIRE);
        assertEquals("back at the bet screen", 2, c.statecode);
        press(FIRE);
        until("the second race starts", () -> c.racing);
        Thread.sleep(300);
        assertEquals(1, repaintThreads());
    }
}
