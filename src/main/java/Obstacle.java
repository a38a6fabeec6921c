import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*******************************************************************************
* OBSTACLE CLASS: Moves road objects and checks them against the player's car
*******************************************************************************/
public class Obstacle {

    public int      posX = 0, posY = 0, reserved1 = 0, reserved2 = 0;
    public int      screenWidth = 0, screenHeight = 0;
    //the two most recently claimed lanes, shared by all obstacles
    static int slotA = 0;
    static int slotB = 0;
    static boolean slotAClaimed = false;
    static boolean slotBClaimed = false;

    public static Image sprites = null;//all the sprites for the enemies are on this sheet.
    byte type = 0;//the type of the enemy is passed at the class constructor
    private RacerCanvas canvas = null;

    /******************************************************************************************************
    *   Class constructor.
    *   @param byte _type  - Type of enemy to create. This effectively controls each enemy's behavior.
    ******************************************************************************************************/
    Obstacle(int x, int y, int wscreen, int hscreen, RacerCanvas canvas, byte _type) {
        this.canvas = canvas;
        type = _type;
        this.posX = x;
        this.posY = y;
        screenWidth = wscreen;
        screenHeight = hscreen;
        switch(type) {
            case 3: case 4: case 5:
                try {
                    // The sheet is static and loaded only by the first obstacle of type 3, 4 or 5.
                    // Types 6 to 9 draw from it but never load it.
                    if (sprites == null) sprites = Image.createImage("/Obstacles.png");
                }
                catch(Exception e) { }
        }
    }

    /******************************************************************************************************
    *   Updates the position of the obstacle and tests wether the car came to contact with it.
    ******************************************************************************************************/

    public int update() {

        int result = 1;
        int slot;

        //set the speed of the obstacles:

        posX -= canvas.speed;
        // Integer halving means a speed of 6 moves the obstacle 6 left and 3 down, while a speed
        // of 1 adds no vertical movement.
        posY += canvas.speed/2;//the movement of the obstacle along the Y axis creates a 3d sense of depth and distance.
        //wrap checks:
        switch(type) {

            case 1:
                // Types 1, 2 and the default respawn 20 pixels beyond the right edge once they are
                // 20 pixels past the left edge. Each uses a fixed height: half the screen plus 20,
                // minus 70 or minus 10.
                if(posX<-20) {

                    posX = screenWidth + 20;
                    posY = (screenHeight/2) + 20;

                }
                break;
            case 2:
                if(posX<-20) {

                    posX = screenWidth + 20;
                    posY = (screenHeight/2) - 70;
                }
                break;
            case 3:
                // The arguments are the rival index followed by the indexes into bonusStarts for
                // the respawn x and y.
                checkBonusHit(0, 0, 1);
                break;
            case 4:
                checkBonusHit(1,2,3);
                break;
            case 5:
                checkBonusHit(2,4,5);
                break;
            case 6:
                // Types 6 to 9 respawn at x 196 in a lane picked from hazardStarts, both after a hit
                // and after leaving the screen. Each type clears its own hazardActive entry, from 0
                // for type 6 to 3 for type 9. Types 6 and 7 use an 8 by 4 hit box, and types 8 and
                // 9 use 10 by 7.
                if (checkPlayerHit(8,4)) {
                    canvas.hazardActive[0] = false;
                    do{
                     // Draws a lane from 0 to 4 and retries while claimSlot reports it as taken.
                     // At most two lanes are refused, so at least three remain open.
                     slot=Math.abs(canvas.random.nextInt())%5;
                    } while(claimSlot(slot));
                   posY= canvas.hazardStarts[slot];
                }
               if(posX<-20) {
                   do{
                    slot=Math.abs(canvas.random.nextInt())%5;
                   } while(claimSlot(slot));
                   posY= canvas.hazardStarts[slot];
                   canvas.hazardActive[0] = false; posX = 196;

                }
                break;
            case 7:
               if (checkPlayerHit(8,4)) {
                   canvas.hazardActive[1] = false;
                   do{
                    slot=Math.abs(canvas.random.nextInt())%5;
                   } while(claimSlot(slot));
                   posY= canvas.hazardStarts[slot];
                 }
                if(posX<-20) {
                    canvas.hazardActive[1] = false; posX = 196;
                   do{
                    slot=Math.abs(canvas.random.nextInt())%5;
                   } while(claimSlot(slot));
                   posY= canvas.hazardStarts[slot];
                }
                break;
            case 8:
                if (checkPlayerHit(10,7)) {
                    canvas.hazardActive[2] = false;
                    do{
                        slot=Math.abs(canvas.random.nextInt())%5;
                       } while(claimSlot(slot));
                       posY= canvas.hazardStarts[slot];
                 }
                if(posX<-20) {
                    canvas.hazardActive[2] = false; posX = 196;
                    do{
                        slot=Math.abs(canvas.random.nextInt())%5;
                       } while(claimSlot(slot));
                       posY= canvas.hazardStarts[slot];
                      }
                break;
            case 9:
                if (checkPlayerHit(10,7)) {
                   canvas.hazardActive[3] = false;
                   do{
                    slot=Math.abs(canvas.random.nextInt())%5;
                   } while(claimSlot(slot));
                   posY= canvas.hazardStarts[slot];
                 }
                if(posX<-20) {
                    canvas.hazardActive[3] = false; posX = 196;
                    do{
                       slot=Math.abs(canvas.random.nextInt())%5;
                    } while(claimSlot(slot));
                    posY= canvas.hazardStarts[slot];
                 }
                break;

            default:
                if(posX<-20) {
                        posX = screenWidth + 20;
                        posY = (screenHeight/2) - 10;
                  }
                  break;

        }

        return result;
    }

    //returns true when the lane is already taken, otherwise claims it
    private boolean claimSlot(int slot) {
        boolean result = false;
     if (slot == slotA || slot == slotB) {
        result = true;
     } else {
         if (!slotAClaimed) {
             slotA = slot;
             slotAClaimed = true;
             slotBClaimed = false;
         } else if (!slotBClaimed) {
                slotB = slot;
                slotBClaimed = true;
                slotAClaimed = false;
         }
     }
     return result;
    }

    /******************************************************************************************************
    *   Draws the obstacle.
    ******************************************************************************************************/
    public boolean draw(Graphics g) {
        boolean result = true;
        try {
            switch(type) {
                case 1:
                    if (!canvas.drawImageClip(g, posX, posY, canvas.elementsImage, 40, 0, 5, 14)) { }
                    if (!canvas.drawImageClip(g, posX-5, posY-13, canvas.elementsImage, 30, 0, 10, 13)) { }
                    break;

                case 2:
                    if (!canvas.drawImageClip(g, posX, posY, canvas.elementsImage, 40, 0, 5, 14)) { }
                    if (!canvas.drawImageClip(g, posX, posY-13, canvas.elementsImage, 20, 0, 10, 13)) { }
                    break;

                case 3:
                    if (!canvas.drawImageClip(g, posX, posY, sprites, 0, 0, 23, 13)) { }
                   break;
                case 4:

                    if (!canvas.drawImageClip(g, posX, posY, sprites, 0, 0, 23, 13)) { }
                    break;

                case 5:
                  if (!canvas.drawImageClip(g, posX, posY, sprites, 0, 0, 23, 13)) { }
                    break;

                case 6:
                    if (!canvas.drawImageClip(g, posX, posY, sprites, 14, 15, 10, 8)) { }
                   break;
                case 7:
                    if (!canvas.drawImageClip(g, posX, posY, sprites, 14, 15, 10, 8)) { }
                    break;

                case 8:
                 if (!canvas.drawImageClip(g, posX, posY, sprites, 0, 14, 13, 10)) { }
                    break;
                case 9:
                 if (!canvas.drawImageClip(g, posX, posY, sprites, 0, 14, 13, 10)) { }
                    break;


                default:
                    g.drawLine(posX, posY, posX+20, posY-10);
                    break;
            }
        }
        catch(Exception e) { result = false; }
        return result;
    }

    /**
     * A hit needs the obstacle's left or right edge inside the car's x+15 to x+25 band, and its
     * top or bottom edge inside y to y+16. With the car at (50, 100), that means an x edge within
     * 65 to 75 and a y edge within 100 to 116. A hit moves the obstacle to x 196 so it cannot hit
     * again on the next frame.
     */
    private boolean checkPlayerHit(int hitWidth, int hitHeight) { //detects collision between the player and the obstacle

        boolean result = false;
        try {
            if ( (((posX+hitWidth >= canvas.carObst.posX+15) && (posX+hitWidth <= canvas.carObst.posX+25)) ||
                ((posX   >= canvas.carObst.posX+15)  && (posX   <= canvas.carObst.posX+25))) &&
               (((posY   >= canvas.carObst.posY)     && (posY   <= canvas.carObst.posY+16)) ||
                ((posY+hitHeight >= canvas.carObst.posY)  && (posY+hitHeight <= canvas.carObst.posY+16)))

                ) {
                canvas.audioPlay(4);
                canvas.attach_damage++;
                    posX = 196;
                    result = true;
            }

        }catch(Exception e) {result = false; }

        return result;
    }

    /**
     * This uses the same edge test with a fixed 20 by 11 box. A hit awards 200 cash, deactivates
     * bonusActive[bonus] and respawns the obstacle at the bonusStarts entries. It returns false only
     * when an exception occurs.
     */
    public boolean checkBonusHit(int bonus, int xIndex, int yIndex) {
        boolean result = true;

        try {
            if ( (((posX+20 >= canvas.carObst.posX+15) && (posX+20 <= canvas.carObst.posX+25)) ||
                ((posX   >= canvas.carObst.posX+15)  && (posX   <= canvas.carObst.posX+25))) &&
               (((posY   >= canvas.carObst.posY)     && (posY   <= canvas.carObst.posY+16)) ||
                ((posY+11 >= canvas.carObst.posY)  && (posY+11 <= canvas.carObst.posY+16)))
            )  {
                canvas.audioPlay(3);
                canvas.cash += 200;
                canvas.bonusActive[bonus] = false;
                posX = canvas.bonusStarts[xIndex];
                posY = canvas.bonusStarts[yIndex];
            }

             // After a hit the rival is already inactive, so this block is skipped in the same
             // call. An inactive rival is not repositioned and keeps drifting left.
             if(canvas.bonusActive[bonus] && posX<-20) {
                canvas.bonusActive[bonus] = false;
                posX = canvas.bonusStarts[xIndex];
                posY = canvas.bonusStarts[yIndex];
            }
        }
        catch(Exception e) { result = false;}
        return result;

    }
}
