/*
 * Drives the running game through jobs 3 to 13 as a player would, pressing keys with press and
 * planting or reading RacerCanvas fields with onGame, get and set. Each test starts from the menu
 * through backToMenu or startRace, and startRace also seeds c.random with quietRoad so the road
 * stays empty unless a test places something on it. Every test shares the one canvas started in
 * this JVM, so cash, counters and record stores left by one test can be seen by the next. For that
 * reason each test writes the values it reads before it acts, and waits through until fail after
 * ten seconds instead of hanging.
 */
import javax.microedition.media.Player;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The game's jobs 3 to 13 (shared/NOTES.md), each through the keys a player presses. */
public class JobsTest extends GameHarness {

    /** Ends the running race on its next frame: the last stretch of the level's distance is done. */
    static void crossFinishLine() throws Exception {
        // stretchCount and distance are written together in one event-thread step, so no paint
        // sees one without the other; until then polls racing from the test thread while the
        // game's own frame ends the race.
        onGame(() -> { set(c, "stretchCount", (byte) 4); set(c, "distance", 1000); c.speed = 2; });
        until("the race is won", () -> !c.racing);
    }

    @Test
    public void job03NewGameStoryBetAndStart() throws Exception {
        // backToMenu also clears paused and the repaint thread reference, so the test starts at
        // the menu however the previous one ended.
        backToMenu();
        press(FIRE);
        // FIRE on New Game is expected to reset the level to 1 and the cash to 5000 before the
        // story line shows.
        assertEquals("the story line", 1, c.statecode);
        assertEquals(1, c.difficulty1);
        assertEquals(5000, c.cash);
        press(FIRE);
        assertEquals("the bet screen", 2, c.statecode);
        // SOFT_LEFT on the bet screen opens the paused menu (stateR 3) with Resume selected; FIRE
        // on Resume returns to the bet screen without starting a race.
        press(SOFT_LEFT);
        assertEquals(3, c.stateR);
        assertTrue(c.paused);
        assertEquals("Menu selects Resume", 0, get(RacerCanvas.class, "menuIndex"));
        press(FIRE);
        assertEquals(-1, c.stateR);
        assertEquals("Resume returns to the bet screen", 2, c.statecode);
        assertFalse(c.racing);
        // SOFT_RIGHT is Go: racing begins at once while the flag is still out, and an UP tap
        // during that countdown must leave the speed at 0.
        press(SOFT_RIGHT);
        assertTrue(c.racing);
        assertTrue("the flag lady counts down", (Boolean) get(c, "flagIsOut"));
        press(UP);
        assertEquals("no speed before the flag drops", 0, c.speed);
        until("the flag drops", () -> !(Boolean) get(c, "flagIsOut"));
    }

    @Test
    public void job04DriveAccelerateBrakeSteerNitro() throws Exception {
        startRace(1, 1, 5000);
        // From the standing start, seven taps at steps of 2 would reach 14, so the asserted 12
        // shows that the top speed caps the seventh tap.
        press(UP, UP, UP, UP, UP, UP, UP);
        assertEquals("steps of 2 up to 12", 12, c.speed);
        // The tap count is read first, so the check holds whatever count the race already carries.
        int taps = (Integer) get(c, "brakesCount");
        press(DOWN);
        assertEquals(10, c.speed);
        assertEquals("brake taps are counted", taps + 1, get(c, "brakesCount"));
        // One RIGHT moves the car one lane down over several frames; steerFrames counts those
        // frames down to 0, and the car is then expected at posY 164.
        press(RIGHT);
        until("the lane change ends", () -> c.steerFrames == 0);
        assertEquals(164, c.carObst.posY);
        // From 176 a full lane step would pass the edge of the road, so the move is expected to
        // stop at the limit of 177.
        onGame(() -> c.carObst.posY = 176);
        press(RIGHT);
        until("the lane change ends", () -> c.steerFrames == 0);
        assertEquals("the lower lane limit", 177, c.carObst.posY);
        // With one pack planted, KEY1 spends it and lifts the speed from 10 to 18; once the nitro
        // ends, the speed is expected to fall back to 10.
        onGame(() -> set(c, "nostroCount", 1));
        press(KEY1);
        assertEquals(18, c.speed);
        assertEquals(0, get(c, "nostroCount"));
        until("the nitro runs out", () -> c.speed == 10);
    }

    @Test
    public void job05WinPaysAndLevelsUpAccidentLosesToOutOfCash() throws Exception {
        startRace(1, 1, 5000);
        // A win with 5000 in cash is expected to pay the bet on top, giving 10000.
        crossFinishLine();
        assertEquals(7, c.statecode);
        assertEquals("the bet is paid", 10000, c.cash);
        // After the result, FIRE leads to the repair bill screen, where the level has already
        // moved to 2, and FIRE again leads to the nitro shop.
        press(FIRE);
        assertEquals("the repair bill", 9, c.statecode);
        assertEquals("the next level", 2, c.difficulty1);
        press(FIRE);
        assertEquals("the nitro shop", 10, c.statecode);

        startRace(1, 1, 10000);
        // A negative pausedSeconds takes 1000 s off the clock instead of giving time back, so the
        // next frame ends the race as a time over (statecode 5).
        onGame(() -> set(c, "pausedSeconds", -1000L));
        until("the time runs out", () -> !c.racing);
        assertEquals(5, c.statecode);
        press(FIRE);
        assertEquals(6, c.statecode);
        // Two screens follow the time over, but the cash drops from 10000 to 5000 only once.
        assertEquals("a time over takes the bet once", 5000, c.cash);

        startRace(1, 1, 5000);
        // With accidentState 1 planted, the race is expected to end as lost (statecode 4) and take
        // the whole 5000 bet, leaving 0.
        onGame(() -> c.accidentState = 1);
        until("the race is lost", () -> !c.racing);
        assertEquals(4, c.statecode);
        assertEquals("the bet is lost", 0, c.cash);
        // With no cash left, the chain runs from the result to the repair bill (9), then out of
        // cash (8), then screen 17, where SOFT_LEFT returns to the menu.
        press(FIRE, FIRE);
        assertEquals(9, c.statecode);
        press(FIRE);
        assertEquals("out of cash", 8, c.statecode);
        press(FIRE);
        assertEquals(17, c.statecode);
        press(SOFT_LEFT);
        assertEquals(3, c.stateR);
    }

    @Test
    public void job06ShopsNitroNewCarAndMissiles() throws Exception {
        // This puts the game straight into the nitro shop as after a win at level 4 with 30000 in
        // cash, without running a race.
        onGame(() -> { c.stateR = -1; c.racing = false; set(c, "raceWon", true);
            c.difficulty1 = 4; c.carSelected = 1; c.cash = 30000; c.statecode = 10; set(c, "nostroCount", 0); });
        press(SOFT_RIGHT);
        assertEquals(11, c.statecode);
        // KEY2 twice adds two packs, KEY8 takes one back and KEY2 adds it again, which leaves 2;
        // FIRE then pays 600, or 300 for each pack.
        press(KEY2, KEY2, KEY8, KEY2);
        assertEquals(2, get(c, "nostroCount"));
        press(FIRE);
        assertEquals("two packs cost 600", 29400, c.cash);
        assertEquals("a new car is offered at level 4", 12, c.statecode);
        // At level 4 the car offer follows (12); SOFT_RIGHT moves on to 13, and FIRE there buys
        // car 2 for 10000, taking the cash from 29400 to 19400.
        press(SOFT_RIGHT);
        assertEquals(13, c.statecode);
        press(FIRE);
        assertEquals(3, c.statecode);
        assertEquals(2, c.carSelected);
        assertEquals(19400, c.cash);
        assertNotNull("the new car's picture", get(RacerCanvas.class, "nextCarImage"));
        press(SOFT_RIGHT);
        assertEquals("the bet screen", 2, c.statecode);

        // At level 9 with car 4, SOFT_LEFT from the nitro shop is expected to open the missile
        // offer (14). Three KEY2 taps in the shop (15) buy three missiles at 1000 each, taking
        // 10000 down to 7000, and then the bet screen follows.
        onGame(() -> { c.difficulty1 = 9; c.carSelected = 4; c.cash = 10000; c.statecode = 10; set(c, "mfCount", 0); });
        press(SOFT_LEFT);
        assertEquals("missiles before level 9", 14, c.statecode);
        press(SOFT_RIGHT, KEY2, KEY2, KEY2);
        assertEquals(15, c.statecode);
        press(FIRE);
        assertEquals(7000, c.cash);
        assertEquals(3, get(c, "mfCount"));
        assertEquals(2, c.statecode);
    }

    @Test
    public void job07PauseDoesNotCountAgainstTheTime() throws Exception {
        startRace(1, 1, 5000);
        press(SOFT_RIGHT);
        assertEquals(3, c.stateR);
        assertTrue(c.paused);
        // Waiting 2.1 s rather than 2 ensures that at least two whole seconds pass between pause
        // and resume, since pausedSeconds is compared as a whole number.
        Thread.sleep(2100);
        press(FIRE);
        assertEquals(-1, c.stateR);
        assertTrue(c.racing);
        assertTrue("the paused seconds are given back", (Long) get(c, "pausedSeconds") >= 2);
        // A value of -1 marks the clock as stale, so the wait below accepts only a value that a
        // race frame wrote after the resume.
        onGame(() -> set(c, "remain_time", -1L));
        until("a race frame sets the clock", () -> (Long) get(c, "remain_time") >= 0);
        // Level 1 allows 55 s, so the remaining time stays at 54 or more only if the pause given
        // back covers nearly all of the time spent racing.
        assertTrue("55 s less the race time plus the pause", (Long) get(c, "remain_time") >= 54);
    }

    @Test
    public void job08WinSavesAndLoadGameResumes() throws Exception {
        // The saved race is zeroed first, and Load Game is expected to treat that as nothing saved
        // and start the story of level 1.
        onGame(() -> { c.openRecords("race"); c.writeScores(0, 0, 0); c.closeRecords(); });
        backToMenu();
        // DOWN from New Game (index 1) selects Load Game.
        press(DOWN, FIRE);
        assertEquals("nothing saved: the story of level 1", 1, c.statecode);
        assertEquals(1, c.difficulty1);

        // A win at level 3 adds 9000 (20000 to 29000), and the record keeps the level just won,
        // the cash and the car.
        startRace(3, 2, 20000);
        crossFinishLine();
        assertArrayEquals(new int[] {3, 29000, 2}, records("race"));
        backToMenu();
        press(DOWN, FIRE);
        // Load resumes in the nitro shop at level 4, one above the saved 3.
        assertEquals("the nitro shop", 10, c.statecode);
        assertEquals(4, c.difficulty1);
        assertEquals(29000, c.cash);
        assertEquals(2, c.carSelected);
    }

    @Test
    public void job09HighScoresShowAndReset() throws Exception {
        // The score store is zeroed, so after the single win the top score is the 5000 cash plus
        // the paid bet, which makes 10000.
        onGame(() -> { c.openRecords("score"); c.writeScores(0, 0, 0); c.closeRecords(); });
        startRace(1, 1, 5000);
        crossFinishLine();
        assertArrayEquals(new int[] {10000, 0, 0}, records("score"));
        backToMenu();
        // Three DOWN presses from New Game reach High Scores (stateR 9); SOFT_LEFT there is
        // expected to clear both the score store and the saved race.
        press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(9, c.stateR);
        press(SOFT_LEFT);
        assertArrayEquals(new int[3], records("score"));
        assertArrayEquals("the saved game goes too", new int[3], records("race"));
        // Leaving returns to the menu with High Scores (index 4) still selected.
        press(SOFT_RIGHT);
        assertEquals(3, c.stateR);
        assertEquals(4, get(RacerCanvas.class, "menuIndex"));
    }

    @Test
    public void job10SettingsSwitchSound() throws Exception {
        backToMenu();
        // Sound starts on, so that UP can be seen switching it off and DOWN switching it back on.
        onGame(() -> set(c, "soundStatus", true));
        // UP from New Game wraps to About Us (6), and the second UP reaches Settings (5), which
        // FIRE opens.
        press(UP, UP, FIRE);
        assertEquals(8, c.stateR);
        press(UP);
        assertEquals(false, get(c, "soundStatus"));
        press(DOWN);
        assertEquals(true, get(c, "soundStatus"));
        press(SOFT_RIGHT);
        assertEquals(3, c.stateR);
        assertEquals(5, get(RacerCanvas.class, "menuIndex"));
    }

    @Test
    public void job11InstructionsAndAboutUs() throws Exception {
        backToMenu();
        // Two DOWN presses reach Instructions (3) and FIRE leaves it; three more DOWN presses go
        // from 3 to About Us (6, stateR 10), which SOFT_RIGHT closes.
        press(DOWN, DOWN, FIRE);
        assertEquals(7, c.stateR);
        press(FIRE);
        assertEquals(3, c.stateR);
        press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(10, c.stateR);
        press(SOFT_RIGHT);
        assertEquals(3, c.stateR);
        assertEquals(6, get(RacerCanvas.class, "menuIndex"));
    }

    @Test
    public void job12MissileHitsAVehicle() throws Exception {
        startRace(9, 4, 100000);
        // Two missiles are planted, and the small vehicle is placed at (118, 105) and made active
        // as the target.
        onGame(() -> { set(c, "mfCount", 2); c.smallVehicle.posX = 118; c.smallVehicle.posY = 105; c.blockerActive[1] = true; });
        // KEY3 spends one missile, which flies without exploding until it meets the planted
        // vehicle.
        press(KEY3);
        assertFalse("the missile flies", c.mf.exploding);
        assertEquals(1, get(c, "mfCount"));
        until("the missile hits", () -> c.missileHit);
        // All three explosion fields are read in one event-thread step, so they are seen together
        // before a later frame moves on.
        onGame(() -> {
            assertEquals("the explosion spot", 118, c.missileOffsetX);
            assertEquals(105, c.missileOffsetY);
            assertTrue(c.mf.exploding);
        });
        // The explosion counts as over once both flags are down and the picture is let go; the hit
        // vehicle is then inactive and parked at its spawn x of 196.
        until("the explosion has played", () -> !c.missileHit && !c.explosionOver && c.mf.explosionImage == null);
        assertFalse("the vehicle is gone", c.blockerActive[1]);
        assertEquals("and waits at its spawn x", 196, c.smallVehicle.posX);
    }

    @Test
    public void job13SoundsPlayOnEventsWhileSoundIsOn() throws Exception {
        startRace(1, 1, 5000);
        // The bonus is placed 15 px right of the car on the car's row, where the car picks it up;
        // the cash rising by 200, from 5000 to 5200, marks it taken, and player 3 is then expected
        // to be playing.
        onGame(() -> { set(c, "soundStatus", true); c.bonuses[0].posX = c.carObst.posX + 15; c.bonuses[0].posY = c.carObst.posY; c.bonusActive[0] = true; });
        until("the bonus is taken", () -> c.cash == 5200);
        assertEquals(Player.STARTED, c.PLAYER[3].getState());

        // With sound off, a hazard placed the same way damages the car, and player 4 must not be
        // started.
        onGame(() -> { set(c, "soundStatus", false); c.smallHazards[0].posX = c.carObst.posX + 15; c.smallHazards[0].posY = c.carObst.posY; c.hazardActive[0] = true; });
        until("the car is damaged", () -> RacerCanvas.attach_damage == 1);
        assertNotEquals(Player.STARTED, c.PLAYER[4].getState());
    }
}
