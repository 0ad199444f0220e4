/*
 * Draws an animated personality card for one sign: its icon, name and type label, then four traits
 * picked at random without repeats from personalities, revealed top-down by a growing clip band.
 * initScreen needs signEntry and personalities set beforehand, because it loads the icon and
 * chooses the trait indices. startScreen rewinds the reveal and starts the thread. run grows
 * offset by 4 pixels about every 100 ms. paint ends the animation and adds the done command once
 * offset reaches the canvas height, and that command returns to backScreen.
 */
package rendabex.mfortune;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class renders the Personality Screen
 * 
 */
public class PersonalityScreen extends Canvas implements ManagableScreen, Runnable, CommandListener {
    private final Command cmdBack     = new Command("完成", Command.STOP, 1);
    private final int ANIMATION_DELAY = 100;
    private final int GTL             = Graphics.TOP    | Graphics.LEFT;
    private final int GTC             = Graphics.TOP    | Graphics.HCENTER;
    private final int GTR             = Graphics.TOP    | Graphics.RIGHT;
    private final int GBL             = Graphics.BOTTOM | Graphics.LEFT;
    private final int GBC             = Graphics.BOTTOM | Graphics.HCENTER;
    private final Font FONT_H1        = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private final Font FONT_BODY      = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private final Font FONT_TITLE     = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    ManagableScreen backScreen;
    SignEntry signEntry;
    String personalityType;
    String[] personalities;
    /**
     * Indices into personalities, chosen once in initScreen. Restarting the screen shows the same
     * four traits until initScreen runs again.
     */
    private int[] personalitySubset;
    /**
     * personalities must hold at least this many entries, or the selection loop in initScreen
     * cannot finish.
     */
    private final int SUBSET_SIZE = 4;
    
    private Image signIcon;
    private MainMIDlet midlet;
    /**
     * Volatile because run polls it while paint, pauseScreen and disposeScreen clear it from other
     * threads.
     */
    private volatile Thread animationThread = null;
    int offset;
    
    /**
     * Constructs a PersonalityScreen
     */
    public PersonalityScreen() {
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
        // A missing icon resource raises IOException, which is ignored and leaves signIcon unset.
        try {
            signIcon = Image.createImage(MainMIDlet.signIconPaths[signEntry.signIndex]);
        } catch (IOException ie) {
        }
        
        personalitySubset = new int[SUBSET_SIZE];
        Random r = new Random();
        // i advances only when the new index is accepted, so a duplicate is redrawn in the same
        // slot until four distinct indices exist.
        for (int i = 0; i < SUBSET_SIZE;) {
            // Scale the unsigned random value into [0, personalities.length)
            personalitySubset[i] = (int) (((r.nextInt() & 0xFFFFFFFFL) * personalities.length) >> 32);
            // Repeat if this index is already there:
            boolean repeat = false;
            for (int k = 0; k < i; k++) {
                if (personalitySubset[i] == personalitySubset[k]) {
                    repeat = true;
                    break;
                }
            }
            if (!repeat) {
                i++;
            }
        }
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
        g.setClip(0, 0, width, offset);
        synchronized (this) {
            g.drawImage(signIcon, 2, 2, GTL);
            MainMIDlet.drawStyledString(
                    g, signEntry.sign + "是", 30, 18, GBL, MainMIDlet.STYLE_PLAIN, 0x00FF00, 0, 0xFFFFFF);
            MainMIDlet.drawStyledString(g, personalityType, 32, 34, GBL, MainMIDlet.STYLE_STROKED, 0x00FF00, 0, 0xFFFFFF);
            g.setColor(0x000000);
            g.drawLine(2, 36, width - 3, 36);
            g.drawLine(0, 37, width,     37);
            g.drawLine(2, 38, width - 3, 38);
            g.setColor(0xFF99CC);
            g.drawLine(2, 37, width - 3, 37);
            // Row i is drawn at x 2+3i and y 42+22i, so the four rows sit at y 42, 64, 86 and 108,
            // each indented 3 pixels more than the last.
            for (int i = 0; i < personalitySubset.length; i++) {
                MainMIDlet.drawStyledString(g, personalities[personalitySubset[i]], 2 + (i * 3), 22 * i + 42, GTL, MainMIDlet.STYLE_PLAIN, 0x00FF00, 0, 0xFFFFFF);
            }
            // Anchored to the bottom edge, so it appears only in the last frames as offset nears
            // the height.
            MainMIDlet.drawStyledString(g, "還有...", width >> 1, height, GBC, MainMIDlet.STYLE_PLAIN, 0x0000FF, 0, 0xFFFFFF);
            // From 20 in steps of 4, a 180-pixel canvas is fully shown after 40 frames, about four
            // seconds.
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
     * Runs only while this thread is the current animationThread. The wait on this releases the
     * monitor, so paint can run during the delay.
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
    
    public void startScreen() {
        // Each start rewinds the reveal. The trait choice made in initScreen is kept.
        offset = 20;
        if (animationThread == null) {
            animationThread = new Thread(this);
            animationThread.start();
        }
    }
    
}
