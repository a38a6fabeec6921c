/*
 * Calls update, move and draw on the road objects directly on the event thread, after New Game has
 * loaded them, with positions and random numbers planted so that each rule runs one known branch.
 * The @Before step sets speed, accident state, steering lock, steer frames and lane step back to
 * zero, because these objects read and write those shared RacerCanvas fields. sequence fixes the
 * numbers a respawn draws, so the lane each object picks can be traced from the list given.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of Obstacle, Obstacle2, Car and Missile, run against the game's own objects after New Game. */
public class RoadRulesTest extends GameHarness {

    @Before
    public void newGame() throws Exception {
        backToMenu();
        press(FIRE);
        onGame(() -> { c.speed = 0; c.accidentState = 0; c.steerLocked = false; c.steerFrames = 0; c.stepY = 0; });
    }

    @Test
    public void obstaclePrizePaysAndGoesBackToItsStart() throws Exception {
        onGame(() -> {
            c.cash = 1000;
            // A bonus 15 px right of the car on its row touches the car; the prize adds 200 and
            // sends the bonus back to its start pair in bonusStarts (indices 2 and 3).
            c.bonuses[1].posX = c.carObst.posX + 15; c.bonuses[1].posY = c.carObst.posY; c.bonusActive[1] = true;
            c.bonuses[1].update();
            assertEquals(1200, c.cash);
            assertFalse(c.bonusActive[1]);
            assertEquals(RacerCanvas.bonusStarts[2], c.bonuses[1].posX);
            assertEquals(RacerCanvas.bonusStarts[3], c.bonuses[1].posY);
        });
    }

    @Test
    public void obstacleSmallHitDamagesAndTakesALaneItDoesNotHold() throws Exception {
        onGame(() -> {
            RacerCanvas.attach_damage = 0;
            // With lanes 0 and 1 held, the draws 0, 1, 5, 6, 2 are expected to settle on the lane
            // at hazardStarts[2], and the hazard respawns at x 196.
            Obstacle.slotA = 0; Obstacle.slotB = 1; Obstacle.slotAClaimed = false; Obstacle.slotBClaimed = false;
            c.random = sequence(0, 1, 5, 6, 2);
            c.smallHazards[0].posX = c.carObst.posX + 15; c.smallHazards[0].posY = c.carObst.posY; c.hazardActive[0] = true;
            c.smallHazards[0].update();
            assertEquals(1, RacerCanvas.attach_damage);
            assertFalse(c.hazardActive[0]);
            assertEquals(196, c.smallHazards[0].posX);
            assertEquals("lanes 0 and 1 are held", c.hazardStarts[2], c.smallHazards[0].posY);

            // A hazard past the left edge (x -21) respawns as well; lanes 1 and 2 are now held, so
            // the draws 1 and 2 are passed over and 3 is taken.
            c.random = sequence(1, 2, 3);
            c.largeHazards[1].posX = -21;
            c.largeHazards[1].update();
            assertEquals("lane 2 is held now, with lane 1", c.hazardStarts[3], c.largeHazards[1].posY);
            assertEquals(196, c.largeHazards[1].posX);
        });
    }

    @Test
    public void obstacle2HeadOnCrashStopsAndLocksTheSteering() throws Exception {
        onGame(() -> {
            c.speed = 4;
            // At dx 17 and dy -20 from the car, with no lane change under way, the hit counts as
            // head-on: the speed goes to 0, the steering locks and accidentState becomes 1.
            c.smallVehicle.posX = c.carObst.posX + 17; c.smallVehicle.posY = c.carObst.posY - 20;
            c.smallVehicle.update();
            assertEquals(0, c.speed);
            assertTrue(c.steerLocked);
            assertEquals(1, c.accidentState);
        });
    }

    @Test
    public void obstacle2CrashWhileSteeringCostsAHundred() throws Exception {
        onGame(() -> {
            // During a lane change (steerFrames 3) a hit costs 100 and cancels the change. Moving
            // down (stepY 1) with the vehicle 5 px above gives accidentState 4, and moving up
            // (stepY -1) with it 21 px above gives 3.
            c.cash = 1000; c.steerFrames = 3; c.stepY = 1;
            c.smallVehicle.posX = c.carObst.posX + 15; c.smallVehicle.posY = c.carObst.posY - 5;
            c.smallVehicle.update();
            assertEquals(4, c.accidentState);
            assertEquals(900, c.cash);
            assertEquals(0, c.steerFrames);
            assertTrue(c.steerLocked);

            c.steerLocked = false; c.accidentState = 0; c.steerFrames = 3; c.stepY = -1;
            c.smallVehicle.posX = c.carObst.posX + 20; c.smallVehicle.posY = c.carObst.posY - 21;
            c.smallVehicle.update();
            assertEquals(3, c.accidentState);
            assertEquals(800, c.cash);
        });
    }

    @Test
    public void obstacle2RespawnAvoidsTheLastTwoLanes() throws Exception {
        onGame(() -> {
            set(Obstacle2.class, "prev", 0); set(Obstacle2.class, "prev2", 0);
            set(Obstacle2.class, "next", false); set(Obstacle2.class, "next2", false);
            // Each static lane memory is reset, so only the lanes taken below can be refused.
            Obstacle2.lastKind = -1;
            // First respawn: the draw 0 is refused because it matches the last lane, and 3 is
            // taken, which gives y from blockerStarts[3] and x from blockerStarts[7]; the vehicle
            // becomes inactive.
            c.random = sequence(0, 3);
            c.blockerActive[1] = true;
            c.smallVehicle.posX = -21;
            c.smallVehicle.update();
            assertEquals(c.blockerStarts[3], c.smallVehicle.posY);
            assertEquals(c.blockerStarts[7], c.smallVehicle.posX);
            assertFalse(c.blockerActive[1]);

            // Second respawn: 0 and 3 are the last two lanes and 4 lies next to 3, so 3, 4 and 0
            // are refused and 6 is taken.
            c.random = sequence(3, 4, 0, 6);
            c.bigVehicle.posX = -21;
            c.bigVehicle.update();
            assertEquals("not 3 or 0, nor next to 3", c.blockerStarts[6], c.bigVehicle.posY);
        });
    }

    @Test
    public void carCutsTheFrameForItsStateAndModel() throws Exception {
        // {accidentState, car, x, y, width, height} of the frame cut from the sheet
        final int[][] frames = {
            {0, 1, 0, 0, 27, 17}, {0, 3, 0, 0, 29, 17},
            {1, 1, 28, 0, 28, 20}, {1, 2, 27, 0, 27, 20}, {1, 3, 29, 0, 30, 20}, {1, 4, 27, 0, 29, 20},
            {3, 1, 0, 35, 27, 17}, {3, 3, 0, 36, 29, 16},
            {4, 2, 0, 18, 27, 17}, {4, 3, 0, 18, 29, 17},
        };
        onGame(() -> {
            // Each pixel of the 59 × 53 sheet holds its own x in the green byte and its own y in
            // the blue byte, so a drawn pixel's colour tells which sheet pixel it came from.
            int[] sheet = new int[59 * 53];
            for (int i = 0; i < sheet.length; i++) sheet[i] = 0xff000000 | (i % 59) << 8 | i / 59;
            Car car = new Car(50, 100, 176, 220, c);
            car.carImage = Image.createRGBImage(sheet, 59, 53, false);
            Image screen = Image.createImage(176, 220);
            Graphics g = screen.getGraphics();
            int[] px = new int[176 * 220];
            for (int[] f : frames) {
                c.accidentState = f[0]; c.carSelected = f[1];
                g.setColor(0xffffff); g.fillRect(0, 0, 176, 220);
                assertTrue(car.draw(g));
                screen.getRGB(px, 0, 176, 0, 0, 176, 220);
                int drawn = 0;
                // Every non-white pixel counts as drawn, and the count must equal the frame's
                // width times its height. The pixel at the car's spot (50, 100) must hold the
                // frame's top-left corner as x << 8 | y; for state 1 with car 1 that is 28 << 8 |
                // 0.
                for (int p : px) if ((p & 0xffffff) != 0xffffff) drawn++;
                String which = "state " + f[0] + " car " + f[1];
                assertEquals(which, f[4] * f[5], drawn);
                assertEquals(which, f[2] << 8 | f[3], px[100 * 176 + 50] & 0xffffff);
            }
            // The canvas is shared with later tests, so accidentState goes back to 0.
            c.accidentState = 0;
        });
    }

    @Test
    public void missileFliesThenExplodesAtTheEdge() throws Exception {
        onGame(() -> {
            Missile m = new Missile(0, 0, 176, 220, c);
            // One move adds the speeds, so (30, 160) + (14, -7) gives (44, 153). Moving on from x
            // 160 is expected to start the explosion and leave the four values summing to 0.
            m.exploding = false; m.speedX = 14; m.speedY = -7; m.posX = 30; m.posY = 160;
            m.move();
            assertEquals(44, m.posX);
            assertEquals(153, m.posY);
            m.posX = 160;
            m.move();
            assertTrue(m.exploding);
            assertEquals(0, m.posX + m.posY + m.speedX + m.speedY);
        });
    }

    @Test
    public void missileExplosionPlaysNineCellsThenAsksForRelease() throws Exception {
        onGame(() -> {
            Missile m = new Missile(0, 0, 176, 220, c);
            // With missileHit up, the first eight draws leave both flags unchanged; the ninth ends
            // the explosion by dropping missileHit and raising explosionOver.
            assertTrue(m.loadExplosion());
            Graphics g = Image.createImage(176, 220).getGraphics();
            c.missileHit = true; c.explosionOver = false;
            for (int cell = 1; cell < 9; cell++) m.draw(g);
            assertTrue(c.missileHit);
            assertFalse(c.explosionOver);
            m.draw(g);
            assertFalse(c.missileHit);
            assertTrue(c.explosionOver);
            // explosionOver is cleared because the canvas is shared.
            c.explosionOver = false;
        });
    }
}
