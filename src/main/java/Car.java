import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*******************************************************************************
* CAR CLASS: Draws the player's car using the frame that fits the current state.
*******************************************************************************/

public class Car {

    public Image carImage = null;
    private RacerCanvas canvas = null;
    //size of the character
    public int carWidth = 0;
    public int carHeight = 0;
    //position on screen
    public int posX = 0, posY = 0;
    //size of the view port
    private int clipWidth = 0, clipHeight = 0;

    /******************************************************************************************************
    *   Class constructor.
    ******************************************************************************************************/
    public Car(int x, int y, int clipW, int clipH, RacerCanvas canvas) {
        this.canvas = canvas;
        this.clipWidth = clipW;
        this.clipHeight = clipH;
        this.posX = x;
        this.posY = y;
    }

    /******************************************************************************************************
    *   Draws the player.
    ******************************************************************************************************/
    public boolean draw(Graphics g) {
        // The frame taken from the sprite sheet depends on accidentState and carSelected. kx and posY2 are
        // the source offset, and j and cHeight are the frame size.
        boolean result = true;
        int posY2 = 0, j = 0, cHeight = 0, kx = 0;
        try {
            switch(canvas.accidentState) {
                case 1:
                    // Each later line overrides the earlier ones, so the offset is 28 for type 1,
                    // 27 for type 2, 29 for type 3 and 27 for any other type.
                    kx = (canvas.carSelected == 3) ? 29 : 27;
                    kx = (canvas.carSelected == 1) ? 28 : kx;
                    kx = (canvas.carSelected == 2) ? 27 : kx;
                    posY2 = 0;
                    // This gives a width of 28 for type 1, 27 for type 2, 30 for type 3 and 29
                    // otherwise.
                    j = (canvas.carSelected == 1) ? 28 : 29;
                    j = (canvas.carSelected == 2) ? 27 : j;
                    j = (canvas.carSelected == 3) ? 30 : j;
                    cHeight = 20;
                break;

                case 3:
                    kx = 0;
                    posY2 = (canvas.carSelected == 1 || canvas.carSelected == 2) ? 35 : 36;
                    j = (canvas.carSelected == 3) ? 29 : 27;
                    cHeight = (canvas.carSelected == 1 || canvas.carSelected == 2) ? 17 : 16;
                break;

                case 4:
                    kx = 0;
                    // Frames are stacked vertically on the sheet. Case 4 reads the row at y 18,
                    // case 3 reads near y 36, and the default reads the top row.
                    posY2 = 18;
                    j = (canvas.carSelected == 3) ? 29 : 27;
                    cHeight = 17;
                break;

                default:
                    kx = 0;
                    posY2 = 0;
                    j = (canvas.carSelected == 3) ? 29 : 27;
                    cHeight = 17;
                break;
            }
            if(!drawClipped(g,posX,posY,carImage,kx,posY2,j,cHeight)) result = false;
        }
        catch(Exception e) { result = false; }
        return result;
    }

    /******************************************************************************************************
    *   Loads sprite sheet.
    ******************************************************************************************************/
    public boolean loadImage() {
        boolean result = true;
        try {
            carImage = Image.createImage("/Car" + canvas.carSelected + ".png");
            //set size of car with the proper image attributes
            carWidth  = 29;
            carHeight = 17;
        } catch(Exception e) {  result = false; }
        return result;
    }

    /******************************************************************************************************
    *   Releases memory occupied by the character.
    ******************************************************************************************************/
    public boolean releaseImage() {
        boolean result = true;
        try { carImage = null; } catch(Exception e) { result = false; }
        System.gc();
        return result;
    }

    /******************************************************************************************************
    *   Draws the graphic clipped to the parameters specified by (clipX, clipY, useW, useH).
    ******************************************************************************************************/
    public boolean drawClipped(Graphics g, int x, int y, Image img, int clipX, int clipY, int useW, int useH) {
        boolean result = true;
        try
        {
            // The clip exposes only the destination rectangle, and the image is shifted so that
            // its (clipX, clipY) pixel lands at (x, y). For example, x 10 with clipX 27 draws the
            // sheet at -17. The clip is then widened back to the whole view so later drawing is
            // not cut to the car.
            g.setClip(x,y,useW,useH); g.drawImage(img, x - clipX, y - clipY, 0); g.setClip(0, 0, clipWidth, clipHeight);
        } catch (Exception e) { result = false; }

        return result;
    }

}
