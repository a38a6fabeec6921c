/*
 * Stand-in for the phone's Nokia UI class com.nokia.mid.ui.FullCanvas, which no registry serves.
 * It gives the game the whole display with no command area, as the phone's class does.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
