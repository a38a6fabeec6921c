/*
 * Runs one obstacle in a scrolling driving game: a small vehicle (kind 1), a stone (kind 2) or,
 * for any other kind, a big vehicle. Each update call shifts it left by the canvas speed and down
 * by half that. It then tests the player's car for a crash, a near-overlap that sets the canvas's
 * order and overlap fields, a hit during a boost, and a missile hit. A missile hit, or leaving
 * past the left edge, respawns it through pickSlot, which keeps lane history in static fields
 * shared by all instances so that successive respawns avoid recent and adjacent lanes. draw
 * renders the matching sprite, and all state other than position and kind lives on the RacerCanvas
 * passed in.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Obstacle2 {
   public int posX = 0;
   public int posY = 0;
   public int speed = 0;
   public int height = 0;
   /**
    * Lanes (0 to 6) taken by the two most recent recorded respawns; pickSlot fills them
    * alternately and refuses any new lane equal to either.
    */
   private static int prev = 0;
   private static int prev2 = 0;
   /**
    * next is true right after prev was written, so the next accepted lane goes to prev2, and next2
    * marks the reverse. Both start false, so the first respawn writes prev.
    */
   private static boolean next = false;
   private static boolean next2 = false;
   /**
    * Kind passed to the most recent recorded respawn; -1 until the first one, which then skips the
    * adjacency rule.
    */
   static int lastKind = -1;
   static int collidedBarrrier = -1;
   /**
    * Sprites shared by every instance and loaded by the first constructor call that finds them
    * null; a failed load is swallowed and leaves the image null.
    */
   private static Image vehicleImage = null;
   private static Image stone = null;
   public byte kind = 0;
   /**
    * Canvas that supplies the player's car (carObst), scroll speed, missile (mf), random source
    * and lane table, and receives every crash and overlap flag set here.
    */
   private RacerCanvas carGameScreen = null;

   Obstacle2(int xPos, int yPos, int deltaX, int barrierHeight, RacerCanvas gameBase, byte type) {
      this.carGameScreen = gameBase;
      this.kind = type;
      this.posX = xPos;
      this.posY = yPos;
      // Stored only; update moves the obstacle by the canvas's speed, not by this field.
      this.speed = deltaX;
      this.height = barrierHeight;

      try {
         if (vehicleImage == null) {
            vehicleImage = Image.createImage("/Vehical.png");
         }

         if (stone == null) {
            stone = Image.createImage("/Stone.png");
         }
      } catch (Exception ex) {
      }

   }

   public int update() {
      int flag = 1;
      int i = 0;

      try {
         // Motion happens before the switch, so it still applies if a later check throws. Example:
         // canvas speed 5 moves the obstacle 5 left and 2 down, since 5 / 2 is 2 in integer
         // division.
         this.posX -= this.carGameScreen.speed;
         this.posY += this.carGameScreen.speed / 2;
         switch (this.kind) {
            case 1:
               // Head-on crash: the point 28 px right of the car's posX must fall in one of two
               // boxes relative to this obstacle, x +10..+20 with the car's posY at +15..+22, or x
               // +5..+10 with posY at +10..+20.
               if (this.carGameScreen.carObst.posX + 28 >= this.posX + 10 && this.carGameScreen.carObst.posX + 28 <= this.posX + 20 && this.carGameScreen.carObst.posY >= this.posY + 15 && this.carGameScreen.carObst.posY <= this.posY + 22 || this.carGameScreen.carObst.posX + 28 >= this.posX + 5 && this.carGameScreen.carObst.posX + 28 <= this.posX + 10 && this.carGameScreen.carObst.posY >= this.posY + 10 && this.carGameScreen.carObst.posY <= this.posY + 20) {
                  // A crash stops the canvas and locks steering, which also turns off every later
                  // near-overlap test here, since each needs steerLocked to be false.
                  this.carGameScreen.accidentState = 1;
                  this.carGameScreen.speed = 0;
                  this.carGameScreen.steerLocked = true;
                  this.carGameScreen.audioPlay(1);
               } else if (!this.carGameScreen.steerLocked && this.carGameScreen.steerFrames == 0) {
                  if (this.overlapsPlayer((byte)31, (byte)22)) {
                     this.carGameScreen.smallVehicleOrder = 4;
                     // This class never sets smallVehicleOverlap back to false.
                     this.carGameScreen.smallVehicleOverlap = true;
                  } else {
                     this.carGameScreen.smallVehicleOrder = 3;
                  }
               }

               // During a boost, stepY's sign picks which part of the sprite counts as a hit.
               // applyEffect zeroes steerFrames, so this fires at most once per boost.
               if (this.carGameScreen.steerFrames > 0) {
                  if (this.carGameScreen.stepY > 0) {
                     if (this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth >= this.posX && this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth <= this.posX + 20 && this.carGameScreen.carObst.posY >= this.posY && this.carGameScreen.carObst.posY <= this.posY + 10 || (this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth >= this.posX + 20 && this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth <= this.posX + 31 || this.carGameScreen.carObst.posX >= this.posX + 20 && this.carGameScreen.carObst.posX <= this.posX + 31) && this.carGameScreen.carObst.posY >= this.posY - 5 && this.carGameScreen.carObst.posY <= this.posY + 5) {
                        this.applyEffect(4);
                        this.carGameScreen.smallVehicleOrder = 4;
                        // Only kind 1 clears stepY after a hit while moving down.
                        this.carGameScreen.stepY = 0;
                     }
                  } else if (this.carGameScreen.stepY < 0 && ((this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth >= this.posX + 4 && this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth <= this.posX + 15 || this.carGameScreen.carObst.posX >= this.posX && this.carGameScreen.carObst.posX <= this.posX + 15) && this.carGameScreen.carObst.posY - 5 >= this.posY + 5 && this.carGameScreen.carObst.posY - 5 <= this.posY + 16 || (this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth >= this.posX + 15 && this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth <= this.posX + 31 || this.carGameScreen.carObst.posX >= this.posX + 15 && this.carGameScreen.carObst.posX <= this.posX + 31) && this.carGameScreen.carObst.posY >= this.posY - 5 && this.carGameScreen.carObst.posY <= this.posY + 15)) {
                     this.applyEffect(3);
                     this.carGameScreen.smallVehicleOrder = 3;
                  }
               }

               // exploding is checked first because collideShot sets it, so a missile that is
               // already exploding cannot score a second hit here.
               if (this.carGameScreen.mf != null && !this.carGameScreen.mf.exploding && this.collideShot((byte)31, (byte)22)) {
                  // Respawn comes after collideShot has copied this position into the missile
                  // offsets.
                  this.pickSlot(this.kind);
               }

               // More than 20 px past the left edge counts as gone; posX -21 respawns, -20 does
               // not.
               if (this.posX < -20) {
                  this.pickSlot(this.kind);
               }
               break;
            case 2:
               // Crash when the stone's centre x lies 5 to 15 px inside the car's right edge and
               // its centre y, or centre y plus 10, lies in the car's top half.
               if (this.posX + stone.getWidth() / 2 >= this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth - 15 && this.posX + stone.getWidth() / 2 <= this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth - 5 && (this.posY + stone.getHeight() / 2 >= this.carGameScreen.carObst.posY && this.posY + stone.getHeight() / 2 <= this.carGameScreen.carObst.posY + this.carGameScreen.carObst.carHeight / 2 || this.posY + stone.getHeight() / 2 + 10 >= this.carGameScreen.carObst.posY && this.posY + stone.getHeight() / 2 + 10 <= this.carGameScreen.carObst.posY + this.carGameScreen.carObst.carHeight / 2)) {
                  this.carGameScreen.accidentState = 1;
                  this.carGameScreen.speed = 0;
                  this.carGameScreen.steerLocked = true;
                  this.carGameScreen.audioPlay(1);
               } else if (!this.carGameScreen.steerLocked && this.carGameScreen.steerFrames == 0) {
                  // Near-overlap: the stone's left or right edge within the car's width with its
                  // top or its mid-height minus 5 in the car's top half, or its top-left corner
                  // inside the car's box trimmed by 8 px on the right.
                  if ((this.posX >= this.carGameScreen.carObst.posX && this.posX <= this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth || this.posX + stone.getWidth() >= this.carGameScreen.carObst.posX && this.posX + stone.getWidth() <= this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth) && (this.posY >= this.carGameScreen.carObst.posY && this.posY <= this.carGameScreen.carObst.posY + this.carGameScreen.carObst.carHeight / 2 || this.posY + stone.getHeight() / 2 - 5 >= this.carGameScreen.carObst.posY && this.posY + stone.getHeight() / 2 - 5 <= this.carGameScreen.carObst.posY + this.carGameScreen.carObst.carHeight / 2) || this.posX >= this.carGameScreen.carObst.posX && this.posX <= this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth - 8 && this.posY >= this.carGameScreen.carObst.posY && this.posY <= this.carGameScreen.carObst.posY + this.carGameScreen.carObst.carHeight) {
                     this.carGameScreen.roadBlockOrder = 6;
                     this.carGameScreen.roadBlock = true;
                  } else {
                     this.carGameScreen.roadBlockOrder = 5;
                  }
               }

               if (this.carGameScreen.steerFrames > 0) {
                  if (this.carGameScreen.stepY > 0) {
                     // Same shape as the near-overlap test, but with strict x bounds and the car's
                     // top moved down by 5 px.
                     if ((this.posX > this.carGameScreen.carObst.posX && this.posX < this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth || this.posX + stone.getWidth() > this.carGameScreen.carObst.posX && this.posX + stone.getWidth() < this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth) && (this.posY + 5 > this.carGameScreen.carObst.posY + 5 && this.posY + 5 < this.carGameScreen.carObst.posY + this.carGameScreen.carObst.carHeight / 2 || this.posY + stone.getHeight() / 2 - 5 >= this.carGameScreen.carObst.posY + 5 && this.posY + stone.getHeight() / 2 - 5 <= this.carGameScreen.carObst.posY + this.carGameScreen.carObst.carHeight / 2) || this.posX >= this.carGameScreen.carObst.posX && this.posX <= this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth - 8 && this.posY >= this.carGameScreen.carObst.posY + 5 && this.posY <= this.carGameScreen.carObst.posY + this.carGameScreen.carObst.carHeight) {
                        this.applyEffect(4);
                        this.carGameScreen.roadBlockOrder = 6;
                     }
                  } else if (this.carGameScreen.stepY < 0 && (this.posX > this.carGameScreen.carObst.posX && this.posX < this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth || this.posX + stone.getWidth() > this.carGameScreen.carObst.posX && this.posX + stone.getWidth() < this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth) && this.posY + stone.getHeight() > this.carGameScreen.carObst.posY + 5 && this.posY + stone.getHeight() <= this.carGameScreen.carObst.posY + this.carGameScreen.carObst.carHeight / 2 + 5) {
                     this.applyEffect(3);
                     this.carGameScreen.roadBlockOrder = 5;
                  }
               }

               if (this.carGameScreen.mf != null && !this.carGameScreen.mf.exploding && this.collideShot((byte)stone.getWidth(), (byte)stone.getHeight())) {
                  this.pickSlot(this.kind);
               }

               if (this.posX < -20) {
                  this.pickSlot(this.kind);
               }
               break;
            // Unlike kinds 1 and 2, this near-miss check also runs during a boost, and it reports
            // through bigVehicleOrder and bigVehicleOverlap.
            default:
               // Crash when this obstacle's left edge is 10 to 25 px right of the car's posX and
               // its y plus 27 or plus 24 lands within the car's top 6 px.
               if (this.posX >= this.carGameScreen.carObst.posX + 10 && this.posX <= this.carGameScreen.carObst.posX + 25 && (this.posY + 27 >= this.carGameScreen.carObst.posY && this.posY + 27 <= this.carGameScreen.carObst.posY + 6 || this.posY + 24 >= this.carGameScreen.carObst.posY && this.posY + 24 <= this.carGameScreen.carObst.posY + 6)) {
                  this.carGameScreen.accidentState = 1;
                  this.carGameScreen.speed = 0;
                  this.carGameScreen.steerLocked = true;
                  this.carGameScreen.audioPlay(1);
               } else if (!this.carGameScreen.steerLocked) {
                  // 31 by 30 matches the big vehicle region that draw takes from the sheet.
                  if (this.overlapsPlayer((byte)31, (byte)30)) {
                     this.carGameScreen.bigVehicleOrder = 2;
                     this.carGameScreen.bigVehicleOverlap = true;
                  } else {
                     this.carGameScreen.bigVehicleOrder = 1;
                  }
               }

               if (this.carGameScreen.steerFrames > 0) {
                  if (this.carGameScreen.stepY > 0) {
                     // Moving down: the left half (0..16) counts when the car's posY is 10 to 20
                     // px below the top, the right half (16..31) when it is 0 to 10 px below.
                     if ((this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth >= this.posX && this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth <= this.posX + 16 || this.carGameScreen.carObst.posX >= this.posX && this.carGameScreen.carObst.posX <= this.posX + 16) && this.carGameScreen.carObst.posY >= this.posY + 10 && this.carGameScreen.carObst.posY <= this.posY + 20 || (this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth >= this.posX + 16 && this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth <= this.posX + 31 || this.carGameScreen.carObst.posX >= this.posX + 16 && this.carGameScreen.carObst.posX <= this.posX + 31) && this.carGameScreen.carObst.posY >= this.posY && this.carGameScreen.carObst.posY <= this.posY + 10) {
                        this.applyEffect(4);
                        this.carGameScreen.bigVehicleOrder = 2;
                     }
                  } else if (this.carGameScreen.stepY < 0 && (this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth >= this.posX && this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth <= this.posX + 31 || this.carGameScreen.carObst.posX >= this.posX && this.carGameScreen.carObst.posX <= this.posX + 31) && this.carGameScreen.carObst.posY >= this.posY + 30 - 15 && this.carGameScreen.carObst.posY <= this.posY + 30 - 5) {
                     this.applyEffect(3);
                     this.carGameScreen.bigVehicleOrder = 1;
                  }
               }

               if (this.carGameScreen.mf != null && !this.carGameScreen.mf.exploding && this.collideShot((byte)30, (byte)30)) {
                  this.pickSlot(this.kind);
               }

               if (this.posX < -20) {
                  this.pickSlot(this.kind);
               }
         }
      } catch (Exception ex) {
      }

      // Always 1, so callers learn nothing of crashes or respawns from the return value.
      return flag;
   }

   // Respawns the obstacle in a random lane, avoiding the lanes used most recently.
   private boolean pickSlot(int newKind) {
      // Always returned true.
      boolean returnVal = true;
      int count = 0;
      int spare = 0;
      int newLocation;

      search:
      do {
         // At most 20 draws; if none is accepted the loop ends and the last draw is used anyway
         // without being recorded, even if it repeats a recent lane.
         ++count;
         // Lane 0 to 6 from the canvas's random source.
         newLocation = Math.abs(this.carGameScreen.random.nextInt()) % 7;
         // Refuses the two recorded lanes outright. Example: with prev 3 and prev2 5, a draw of 4
         // passes here but is then refused as next to prev, while 0 is accepted.
         if (newLocation != prev && newLocation != prev2) {
            if (!next) {
               // Kinds 0, 1 and 2 share the same rule: the new lane may not be next to prev. An
               // unknown lastKind value takes the lane without recording it.
               switch (lastKind) {
                  // First recorded respawn: any lane other than prev and prev2 is taken. Both
                  // start at 0, so lane 0 is refused here too.
                  case -1:
                     lastKind = newKind;
                     prev = newLocation;
                     next = true;
                     next2 = false;
                     break search;
                  case 0:
                     if (newLocation == prev + 1 || newLocation == prev - 1 || newLocation == prev) {
                        // This break leaves only the switch, so the do loop draws again.
                        break;
                     }

                     lastKind = newKind;
                     prev = newLocation;
                     next = true;
                     next2 = false;
                     break search;
                  case 1:
                     if (newLocation != prev + 1 && newLocation != prev - 1 && newLocation != prev) {
                        lastKind = newKind;
                        prev = newLocation;
                        next = true;
                        next2 = false;
                        break search;
                     }

                     break;
                  case 2:
                     if (newLocation != prev + 1 && newLocation != prev - 1 && newLocation != prev) {
                        lastKind = newKind;
                        prev = newLocation;
                        next = true;
                        next2 = false;
                        break search;
                     }
                     break;
                  default:
                     break search;
               }
            } else {
               if (next2) {
                  break;
               }

               switch (lastKind) {
                  case 0:
                     // The second slot is still checked for adjacency against prev only, not
                     // prev2.
                     if (newLocation == prev + 1 || newLocation == prev - 1 || newLocation == prev) {
                        break;
                     }

                     lastKind = newKind;
                     prev2 = newLocation;
                     next = false;
                     next2 = true;
                     break search;
                  case 1:
                     if (newLocation != prev + 1 && newLocation != prev - 1 && newLocation != prev) {
                        lastKind = newKind;
                        prev2 = newLocation;
                        next = false;
                        next2 = true;
                        break search;
                     }
                     break;
                  case 2:
                     if (newLocation != prev + 1 && newLocation != prev - 1 && newLocation != prev) {
                        lastKind = newKind;
                        prev2 = newLocation;
                        next = false;
                        next2 = true;
                        break search;
                     }
                     break;
                  default:
                     break search;
               }
            }
         }
      } while (count < 20);

      // blockerStarts[0..6] are lane Y positions and blockerStarts[7] is the spawn X, so the array
      // needs at least 8 entries. newKind must also be a valid blockerActive index.
      this.posY = this.carGameScreen.blockerStarts[newLocation];
      this.posX = this.carGameScreen.blockerStarts[7];
      // Clears this kind's active flag on the canvas after every respawn, recorded or not.
      this.carGameScreen.blockerActive[newKind] = false;
      return returnVal;
   }

   public boolean draw(Graphics g) {
      boolean returnVal = true;

      try {
         switch (this.kind) {
            case 1:
               // Kind 1 draws the top 31 by 22 region of the shared vehicle sheet; the default
               // kind draws the 31 by 30 region below it, starting at y 22.
               if (!this.carGameScreen.drawImageClip(g, this.posX, this.posY, vehicleImage, 0, 0, 31, 22)) {
                  returnVal = false;
               }
               break;
            case 2:
               // Anchor 0 places the stone's top-left corner at (posX, posY).
               g.drawImage(stone, this.posX, this.posY, 0);
               break;
            default:
               if (!this.carGameScreen.drawImageClip(g, this.posX, this.posY, vehicleImage, 0, 22, 31, 30)) {
                  returnVal = false;
               }
         }
      } catch (Exception ex) {
         // Any exception, for example from a null image, reports failure instead of propagating.
         returnVal = false;
      }

      return returnVal;
   }

   /**
    * Penalises a boost crash. It costs 100 cash with no lower bound here, stops the car, starts
    * reversing, and ends the boost by zeroing steerFrames.
    */
   private boolean applyEffect(int trigger) {
      boolean returnVal = true;

      try {
         // Callers pass 4 for a hit while stepY is positive and 3 while it is negative, apart from
         // the value 1 that a head-on crash sets.
         this.carGameScreen.accidentState = trigger;
         this.carGameScreen.cash -= 100;
         this.carGameScreen.audioPlay(1);
         this.carGameScreen.steerLocked = true;
         this.carGameScreen.speed = 0;
         // With steerFrames at 0, the boost branches in update are skipped until the canvas starts
         // a new boost.
         this.carGameScreen.steerFrames = 0;
      } catch (Exception ex) {
         returnVal = false;
      }

      return returnVal;
   }

   private boolean collideShot(byte width, byte height) {
      boolean returnVal = false;

      try {
         // Hit when the missile's right edge is strictly inside the obstacle's first 10 px and its
         // top y lies strictly between posY + 5 and posY + height - 6; with height 22 that means
         // posY + 6 to posY + 15.
         if (this.carGameScreen.mf.posX + this.carGameScreen.mf.missileImage.getWidth() > this.posX && this.carGameScreen.mf.posX + this.carGameScreen.mf.missileImage.getWidth() < this.posX + 10 && this.carGameScreen.mf.posY > this.posY + 5 && this.carGameScreen.mf.posY < this.posY + height - 6) {
            returnVal = true;
            this.carGameScreen.missileHit = true;
            this.carGameScreen.audioPlay(2);
            this.carGameScreen.mf.loadExplosion();
            this.carGameScreen.mf.exploding = true;
            // Stores the obstacle's position before update calls pickSlot, which then moves it to
            // the respawn point.
            this.carGameScreen.missileOffsetX = this.posX;
            this.carGameScreen.missileOffsetY = this.posY;
         }
      } catch (Exception ex) {
      }

      return returnVal;
   }

   public boolean overlapsPlayer(byte width, byte height) {
      boolean returnVal = false;
      // Horizontal: either side edge of the car lies within posX to posX + width. Vertical: the
      // car's bottom lies within posY - (height - 15) to posY + height, so height 22 gives posY -
      // 7 to posY + 22. Always false while steering is locked.
      if (!this.carGameScreen.steerLocked && (this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth >= this.posX && this.carGameScreen.carObst.posX + this.carGameScreen.carObst.carWidth <= this.posX + width || this.carGameScreen.carObst.posX >= this.posX && this.carGameScreen.carObst.posX <= this.posX + width) && this.carGameScreen.carObst.posY + this.carGameScreen.carObst.carHeight >= this.posY - (height - 15) && this.carGameScreen.carObst.posY + this.carGameScreen.carObst.carHeight <= this.posY + height) {
         returnVal = true;
      }

      return returnVal;
   }
}
