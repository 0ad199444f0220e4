/*
 * Scrolls a script of text lines upward, starting from mid-screen. script mixes the marker objects
 * FMT_H1, FMT_BODY, FMT_TITLE and FMT_SPACER with text entries. Each frame paint walks the script,
 * and the last style marker seen chooses the font, colour, style and line height for the text that
 * follows. run moves offset up 8 pixels about every 100 ms unless a key press has paused it. paint
 * stops the thread and adds the done command once the script's end rises to half the canvas
 * height, and that command returns to backScreen.
 */
package rendabex.mfortune;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This class renders the Scroller Screen
 * 
 */
public class ScrollerScreen extends Canvas implements ManagableScreen, Runnable, CommandListener {
    private final Command cmdBack = new Command("完成", Command.STOP, 1);
    private final int ANIMATION_DELAY = 100;
    /**
     * Markers are matched by identity, so a script must use these exact instances. Any other
     * object is drawn as text through toString.
     */
    static final Object FMT_H1        = new Object();
    static final Object FMT_BODY      = new Object();
    static final Object FMT_TITLE     = new Object();
    static final Object FMT_SPACER    = new Object();
    private final Font FONT_H1      = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private final Font FONT_BODY    = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private final Font FONT_TITLE   = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    /**
     * Markers and text in display order. Text before any style marker uses the body style.
     */
    Object[] script;
    ManagableScreen backScreen;
    
    private MainMIDlet midlet;
    private volatile Thread animationThread = null;
    /**
     * The screen y of the script's top. It starts at half the height and drops by 8 each unpaused
     * frame, going negative as content leaves the top.
     */
    int offset;
    /**
     * Any key press toggles it. While paused, run keeps looping and repainting but leaves offset
     * unchanged.
     */
    boolean paused;
    
    /**
     * Constructs a ScrollerScreen
     */
    public ScrollerScreen() {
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
    
    public void keyPressed(int keyCode) {
        paused = !paused;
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
        g.setClip(0, 0, width, height - 1);
        synchronized (this) {
            // cursor is the y of the next line. It starts at offset and each entry adds its
            // height, so one walk both lays out and draws.
            int cursor = offset;
            Object type = FMT_BODY;
            for (int i = 0; i < script.length; i++) {
                if (script[i] == FMT_H1) {
                    type = script[i];
                    // Switching to a heading adds 3 pixels before it, and switching to a title
                    // (next branch) adds 4. Switching to body adds nothing.
                    cursor += 16 - 13;
                } else if (script[i] == FMT_TITLE) {
                    type = script[i];
                    cursor += 20 - 16;
                } else if (script[i] == FMT_BODY) {
                    type = script[i];
                } else if (script[i] == FMT_SPACER) {
                    // A spacer adds a 20-pixel gap without changing the current style.
                    cursor += 20;
                } else {
                    // Line heights are 16 for a heading, 15 for body and 17 for a title.
                    if (type == FMT_H1) {
                        // Lines more than 20 pixels above the top are not drawn but still advance
                        // cursor, so later lines keep their places.
                        if (cursor > -20) {
                            g.setFont(FONT_H1);
                            MainMIDlet.drawStyledString(g, script[i].toString(), 2, cursor, Graphics.TOP | Graphics.LEFT, MainMIDlet.STYLE_STROKED, 0xFFCC66, 0, 0xFFFFFF);
                        }
                        cursor += 16;
                    } else if (type == FMT_BODY) {
                        if (cursor > -20) {
                            g.setFont(FONT_BODY);
                            MainMIDlet.drawStyledString(g, script[i].toString(), 4, cursor, Graphics.TOP | Graphics.LEFT, MainMIDlet.STYLE_PLAIN, 0x3366AA, 0, 0xFFFFFF);
                        }
                        cursor += 15;
                    } else if (type == FMT_TITLE) {
                        if (cursor > -20) {
                            g.setFont(FONT_TITLE);
                            MainMIDlet.drawStyledString(g, script[i].toString(), width >> 1, cursor, Graphics.TOP | Graphics.HCENTER, MainMIDlet.STYLE_3D, 0xFF0000, 0, 0xFFFFFF);
                        }
                        cursor += 17;
                    }
                }
                // Stops once cursor passes the bottom, so later entries are neither drawn nor
                // measured. The end test then sees a large cursor and scrolling goes on.
                if (cursor > height) {
                    break;
                }
            }
            // Fires only when the whole script was laid out and ends at or above mid-screen. For
            // example, on a 200-pixel canvas a 300-pixel script starts at offset 100 and finishes
            // when offset reaches -200, after 38 frames.
            if (cursor <= getHeight() >> 1) {
                animationThread = null;
                addCommand(cmdBack);
            }
        }
    }
    
    public void pauseScreen() {
        animationThread = null;
    }
    
    /**
     * Exits once animationThread no longer refers to this thread.
     */
    public void run() {
        Thread t = Thread.currentThread();
        try {
            while (t == animationThread) {
                long startTime = System.currentTimeMillis();
                synchronized (this) {
                    if (!paused) {
                        offset -= 8;
                        repaint();
                    }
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
        // Each start puts the script's top back at mid-screen.
        offset = (getHeight() >> 1);
        if (animationThread == null) {
            animationThread = new Thread(this);
            animationThread.start();
        }
    }
}
