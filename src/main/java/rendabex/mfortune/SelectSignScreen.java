/*
 * Shows the twelve signs as a grid that the arrow keys move over. OK stores
 * MainMIDlet.signs[choice] in midlet.signEntry and opens the service menu, and Exit ends the
 * MIDlet. initScreen starts a SelectSignScreen$1 thread for loading. startScreen's thread waits on
 * lock until screenState is nonzero and then repaints. Until then paint draws only the background.
 */
package rendabex.mfortune;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class renders the sign menu: the 12 sign icons in a grid of COLUMNS, moved over with the
 * arrow keys. SelectSignScreen$1 loads the icons and then adds the commands.
 */
public class SelectSignScreen extends Canvas implements ManagableScreen, Runnable, CommandListener {
    private final Command cmdOK       = new Command("確定", Command.OK, 0);
    private final Command cmdExit     = new Command("離開", Command.EXIT, 1);
    /**
     * Both keyPressed and paint use this, so 12 icons fill three rows of four.
     */
    private final int COLUMNS         = 4;
    private final int GTL             = Graphics.TOP | Graphics.LEFT;
    private final int GTC             = Graphics.TOP | Graphics.HCENTER;
    private final Object lock         = new Object();
    private final Image[] signIcons   = new Image[12];
    /**
     * Package-visible with no accessor, so it is set directly once the icons are in.
     */
    int screenState;
    int choice;
    
    private MainMIDlet midlet;
    
    /**
     * Constructs a SelectSignScreen
     */
    public SelectSignScreen() {
    }
    
    static Image[] _access$0(SelectSignScreen screen) {
        return screen.signIcons;
    }
    
    static Command _access$1(SelectSignScreen screen) {
        return screen.cmdOK;
    }
    
    static Command _access$2(SelectSignScreen screen) {
        return screen.cmdExit;
    }
    
    static Object _access$3(SelectSignScreen screen) {
        return screen.lock;
    }
    
    public void commandAction(Command c, Displayable d) {
        if (c == cmdOK) {
            // signEntry must be set before initScreen, because SelectServiceScreen.initScreen
            // reads its signIndex.
            midlet.signEntry = MainMIDlet.signs[choice];
            SelectServiceScreen selectServiceScreen = new SelectServiceScreen();
            // The service menu's Back shows this same instance, so the chosen sign is still
            // highlighted.
            selectServiceScreen.backScreen = this;
            selectServiceScreen.initScreen(midlet);
            midlet.showScreen(selectServiceScreen);
        } else if (c == cmdExit) {
            midlet.destroyApp(true);
        }
    }
    
    public void disposeScreen() {
    }
    
    public void initScreen(MainMIDlet midlet) {
        this.midlet = midlet;
        new SelectSignScreen$1(midlet, this).start();
    }
    
    /**
     * LEFT and RIGHT move by one sign, UP and DOWN by one row; all of them wrap around.
     */
    public void keyPressed(int keyCode) {
        switch (getGameAction(keyCode)) {
        case LEFT:
            // Every move wraps modulo 12. LEFT from 0 goes to 11, UP from 2 gives (2 + 8) % 12 =
            // 10 (same column, bottom row), and DOWN from 9 gives 1.
            choice = (choice + 11) % 12;
            break;
        case RIGHT:
            choice = (choice + 1) % 12;
            break;
        case UP:
            choice = (choice + 12 - COLUMNS) % 12;
            break;
        case DOWN:
            choice = (choice + COLUMNS) % 12;
            break;
        default:
            return;
        }
        repaint();
    }
    
    public void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setColor(0xFF99CC);
        g.fillRect(0, 0, width, height);
        // The icons are drawn only once SelectSignScreen$1 has loaded them all.
        if (screenState == 0) {
            return;
        }
        int cellWidth = width / COLUMNS;
        for (int i = 0; i < 12; i++) {
            // Centres the 28 px icon in its cell. At width 176 each cell is 44, so column 1 starts
            // at x 44 + 8 = 52. Rows are 34 apart from y 4.
            int x = cellWidth * (i % COLUMNS) + ((cellWidth - 28) >> 1);
            int y = 34 * (i / COLUMNS) + 4;
            g.drawImage(signIcons[i], x, y, GTL);
            if (i == choice) {
                g.setColor(0xFF0000);
                // Two nested rectangles make a 2 px frame around the icon, which spans x..x+27.
                g.drawRect(x - 2, y - 2, 31, 31);
                g.drawRect(x - 3, y - 3, 33, 33);
            }
        }
        // The name and birthday go below the grid, whose third row ends at y 100.
        MainMIDlet.drawStyledString(g, MainMIDlet.signStrings[choice], width >> 1, 110, GTC, MainMIDlet.STYLE_3D, 0xFF0000, 0, 0xFFFFFF);
        MainMIDlet.drawStyledString(g, MainMIDlet.birthdayStrings[choice], width >> 1, 134, GTC, MainMIDlet.STYLE_STROKED, 0x0000FF, 0, 0xFFFFFF);
    }
    
    public void pauseScreen() {
    }
    
    /**
     * Waits for SelectSignScreen$1 to finish loading, then repaints.
     */
    public void run() {
        // Same wait as in SelectServiceScreen.run: an interrupt returns without repainting.
        synchronized (lock) {
            while (screenState == 0) {
                try {
                    lock.wait();
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
        repaint();
    }
    
    public void startScreen() {
        new Thread(this).start();
    }
}
