/*
 * Moves a missile across the world and draws either the missile or, once it has hit, a nine-cell
 * explosion animation. Move and draw share the exploding flag, and the explosion state is also
 * kept in the canvas fields missileHit and explosionOver.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Missile {

    public Image    missileImage = null;
    public Image    explosionImage = null;
    /**
     * Starts true, so a new missile is neither drawn nor moved until exploding is set to false.
     */
    public boolean  exploding = true;
    public int      speedX = 0, speedY = 0;
    public int      posX = 0, posY = 0;

    private RacerCanvas canvas = null;
    private int     i = 0, frame = 0, row = 0, worldWidth = 0, worldHeight = 0;

    public Missile(int x, int y, int worldW, int worldH, RacerCanvas canvas) {
        this.canvas = canvas;
        worldWidth  = worldW;
        worldHeight = worldH;
        this.posX = x;
        this.posY = y;
     try {
        if (missileImage == null) missileImage = Image.createImage("/Missile.png");
        }
       catch(Exception e) {  }
    }

    //draws the missile, or the explosion animation while it is running
    public boolean draw(Graphics g) {
        boolean result = true;

        if (exploding == false) {
            try {
                g.drawImage(missileImage, posX, posY, Graphics.TOP | Graphics.LEFT);
            }
             catch(Exception e) { result = false; }
        }
         else {
            if (canvas.missileHit == true) {
                try {
                    // The explosion sheet is read as 20 by 20 cells, with frame as the column and
                    // row as the row, drawn at the canvas missile offset rather than posX and
                    // posY.
                    canvas.drawImageClip(g, canvas.missileOffsetX, canvas.missileOffsetY, explosionImage, frame*20, row*20, 20, 20);
                    frame++;
                    // On the third draw frame reaches 3, goes back to 0 and row becomes 1, so rows
                    // 0 to 2 take nine draws in all.
                    if (frame%3 == 0) { frame = 0; row++; }
                    if (row==3) { row = 0; canvas.missileHit = false; canvas.explosionOver = true; }
                }
                 catch(Exception e) { result = false; }
            }
        }

        return result;
    }

    public boolean loadExplosion() {
        boolean result = true;
        try {
           if (explosionImage == null) explosionImage = Image.createImage("/Explosion.png");
           }
             catch(Exception e) {  result = false; }
        return result;
    }

    public boolean releaseImages() {
        boolean result = true;
        try {
           // Resetting frame and row makes the next explosion start from the first cell.
           explosionImage = null; frame = row = 0;
           }
            catch(Exception e) {  result = false; }
        System.gc();
        return result;
    }

    public boolean move() {
        boolean result = true;

        // The right edge is tested with the image width, so the missile stops 10 pixels before
        // worldWidth.
        if (posX + missileImage.getWidth() > worldWidth - 10) {
                exploding = true; speedX = speedY = 0; posX = posY = 0;
        }
         else {
            if (exploding == false) {
                posX += speedX;
                posY += speedY;
            }
        }
        return result;


    }
}
