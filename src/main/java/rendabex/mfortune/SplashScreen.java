package rendabex.mfortune;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class renders the Splash Screen. SplashScreen$1 loads the image; once it is done and the
 * splash has stood for SPLASH_DELAY, the sign menu is shown.
 */
public class SplashScreen extends Canvas implements ManagableScreen, Runnable {
    private final int SPLASH_DELAY = 2000;
    private final Object lock = new Object();
    private Image splashImage;
    private int screenState;
    
    private MainMIDlet midlet;
    private volatile Thread animationThread = null;
    
    /**
     * Constructs a SplashScreen
     */
    public SplashScreen() {
    }
    
    static void _access$1(SplashScreen screen, Image image) {
        screen.splashImage = image;
        screen.repaint();
    }
    
    static Object _access$2(SplashScreen screen) {
        return screen.lock;
    }
    
    static void _access$4(SplashScreen screen, int screenState) {
        screen.screenState = screenState;
    }
    
    public void disposeScreen() {
        animationThread = null;
    }
    
    public void initScreen(MainMIDlet midlet) {
        this.midlet = midlet;
        new SplashScreen$1(midlet, this).start();
    }
    
    public void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setColor(0xFF99CC);
        g.fillRect(0, 0, width, height);
        if (splashImage != null) {
            g.drawImage(splashImage, width >> 1, height >> 1, Graphics.VCENTER | Graphics.HCENTER);
        }
    }
    
    public void pauseScreen() {
        animationThread = null;
    }
    
    public void run() {
        Thread t = Thread.currentThread();
        long startTime = System.currentTimeMillis();
        try {
            // SplashScreen$1 sets the state to 1 after a load or a failure, so this wait ends.
            synchronized (lock) {
                while (screenState == 0) {
                    lock.wait();
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed < SPLASH_DELAY) {
                Thread.sleep(SPLASH_DELAY - elapsed);
            }
        } catch (InterruptedException ie) {
            return;
        }
        // A pause, or a failed load that shows its error form, clears animationThread.
        if (t == animationThread) {
            SelectSignScreen selectSignScreen = new SelectSignScreen();
            selectSignScreen.initScreen(midlet);
            midlet.showScreen(selectSignScreen);
            disposeScreen();
        }
    }
    
    public void startScreen() {
        if (animationThread == null) {
            animationThread = new Thread(this);
            animationThread.start();
        }
    }
}
