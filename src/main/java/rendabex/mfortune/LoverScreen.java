/*
 * Draws an animated compatibility card for one sign: a header with the sign's icon, name and type
 * label, then one row per compatible sign with its icon and name. The card is revealed from the
 * top down as a clip band grows. Callers fill signEntry, loverSigns, loverType and backScreen,
 * call initScreen, then call startScreen, which loads the icons and starts the animation thread.
 * run grows offset by 4 pixels about every 100 ms. paint ends the animation and adds the done
 * command once the band covers the canvas, and that command returns to backScreen.
 */
package rendabex.mfortune;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class renders the Lover Screen
 * 
 */
public class LoverScreen extends Canvas implements ManagableScreen, Runnable, CommandListener {
    /**
     * Added only in paint, after the reveal completes, so the user cannot leave while the card is
     * still animating.
     */
    private final Command cmdBack     = new Command("完成", Command.STOP, 1);
    /**
     * Target frame period in milliseconds. run waits only for the part of it that drawing did not
     * use.
     */
    private final int ANIMATION_DELAY = 100;
    private final int GTL             = Graphics.TOP      | Graphics.LEFT;
    private final int GTC             = Graphics.TOP      | Graphics.HCENTER;
    private final int GTR             = Graphics.TOP      | Graphics.RIGHT;
    private final int GBL             = Graphics.BOTTOM   | Graphics.LEFT;
    private final int GBC             = Graphics.BOTTOM   | Graphics.HCENTER;
    private final Font FONT_H1        = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private final Font FONT_BODY      = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private final Font FONT_TITLE     = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    ManagableScreen backScreen;
    SignEntry signEntry;
    int[] loverSigns;
    String loverType;
    
    private Image signIcon;
    private Image[] loverIcons;
    private MainMIDlet midlet;
    /**
     * Volatile because run polls it on the animation thread while paint, pauseScreen and
     * disposeScreen clear it from other threads. Setting it to null is the stop signal.
     */
    private volatile Thread animationThread = null;
    /**
     * Height in pixels of the visible band. It is reset to 20 by startScreen and grows by 4 each
     * frame.
     */
    int offset;
    
    /**
     * Constructs a LoverScreen
     */
    public LoverScreen() {
    }
    
    public void commandAction(Command c, Displayable d) {
        if (c == cmdBack) {
            midlet.showScreen(backScreen);
            disposeScreen();
        }
    }
    
    public void disposeScreen() {
        animationThread = null;
    }
    
    public void initScreen(MainMIDlet midlet) {
        this.midlet = midlet;
        setCommandListener(this);
    }
    
    public void paint(Graphics g) {
        if (!isShown()) {
            // Don't do anything non-trivial when we don't have focus:
            return;
        }
        int width = getWidth();
        int height = getHeight();
        g.setColor(0xFF99CC);
        g.fillRect(0, 0, width, height);
        // Everything below offset is clipped away, so each frame shows 4 more pixels. At offset 20
        // only the top 20 pixels appear.
        g.setClip(0, 0, width, offset);
        // Uses the same monitor that run holds while changing offset, so a frame is drawn against
        // one consistent value.
        synchronized (this) {
            g.drawImage(signIcon, 2, 2, GTL);
            MainMIDlet.drawStyledString(
                    g, signEntry.sign + "的", 30, 18, GBL, MainMIDlet.STYLE_PLAIN, 0xFF0000, 0, 0xFFFFFF);
            MainMIDlet.drawStyledString(g, loverType, 32, 34, GBL, MainMIDlet.STYLE_STROKED,
                    0xFF0000, 0, 0xFFFFFF);
            // Three black lines at y 36 to 38, with the middle one then redrawn in the background
            // colour from x 2 to width-3. This leaves a double rule joined by black at the two
            // outer pixels on each side.
            g.setColor(0x000000);
            g.drawLine(2, 36, width - 3, 36);
            g.drawLine(0, 37, width,     37);
            g.drawLine(2, 38, width - 3, 38);
            g.setColor(0xFF99CC);
            g.drawLine(2, 37, width - 3, 37);
            // Rows are 22 pixels apart from y 45, and icons alternate sides: even rows are
            // left-aligned at x 6, odd rows right-aligned at width-6. Each sign name is centred 4
            // pixels lower. Each loverSigns index also indexes loverIcons and
            // MainMIDlet.signStrings.
            for (int i = 0; i < loverSigns.length; i++) {
                if (i % 2 == 0) {
                    g.drawImage(loverIcons[i], 6, 22 * i + 45, GTL);
                } else {
                    g.drawImage(loverIcons[i], width - 6, 22 * i + 45, GTR);
                }
                MainMIDlet.drawStyledString(g, MainMIDlet.signStrings[loverSigns[i]], width >> 1, 22 * i + 49,                   GTC, MainMIDlet.STYLE_PLAIN, 0xFF0000, 0, 0xFFFFFF);
            }
            // offset starts at 20 and grows by 4, so on a 160-pixel canvas this is reached after
            // 35 frames, about 3.5 seconds.
            if (offset >= getHeight()) {
                animationThread = null;
                addCommand(cmdBack);
            }
        }
    }
    
    public void pauseScreen() {
        animationThread = null;
    }
    
    /**
     * Loops only while this thread is still the current animationThread, so clearing the field
     * ends it after the current frame. serviceRepaints draws the frame before the delay is
     * measured. For example, a 30 ms paint leaves a 70 ms wait.
     */
    public void run() {
        Thread t = Thread.currentThread();
        try {
            while (t == animationThread) {
                long startTime = System.currentTimeMillis();
                synchronized (this) {
                    offset += 4;
                    repaint();
                }
                serviceRepaints();
                // Delay depending on how far we are behind.
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed < ANIMATION_DELAY) {
                    synchronized (this) {
                        wait(ANIMATION_DELAY - elapsed);
                    }
                }
            }
        } catch (InterruptedException ie) {
        }
    }
    
    /**
     * Reloads the header and row icons from signEntry and loverSigns on every start. An
     * IOException stops loading and is ignored, leaving row icons that were not reached null.
     */
    public void startScreen() {
        try {
            signIcon = Image.createImage(MainMIDlet.signIconPaths[signEntry.signIndex]);
            loverIcons = new Image[loverSigns.length];
            for (int i = 0; i < loverIcons.length; i++) {
                loverIcons[i] = Image.createImage(MainMIDlet.signIconPaths[loverSigns[i]]);
            }
        } catch (IOException ie) {
        }
        offset = 20;
        // Starts a thread only if none is set, and a running one simply continues from the rewound
        // offset.
        if (animationThread == null) {
            animationThread = new Thread(this);
            animationThread.start();
        }
    }
    
}
