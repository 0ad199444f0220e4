/*
 * Loads the splash image on its own thread and hands it to the screen through _access$1. If
 * loading fails, it pauses the screen, shows an error form with the exception's message and
 * disposes the screen. After either outcome it passes 1 through _access$4 while holding the
 * _access$2 lock and wakes every thread waiting on that lock.
 */
package rendabex.mfortune;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

final class SplashScreen$1 extends Thread {
    private final MainMIDlet midlet;

    private final SplashScreen screen;

    SplashScreen$1(MainMIDlet midlet, SplashScreen screen) {
        this.midlet = midlet;
        this.screen = screen;
    }

    public void run() {
        try {
            SplashScreen._access$1(this.screen, Image.createImage("/img/splash_120x120.png"));
            Thread.yield();
        } catch (Exception e) {
            this.screen.pauseScreen();
            Form f = new Form("Error");
            f.append(new StringItem("Error: ", e.getMessage()));
            Display.getDisplay(this.midlet).setCurrent(f);
            this.screen.disposeScreen();
        }
        synchronized (SplashScreen._access$2(this.screen)) {
            SplashScreen._access$4(this.screen, 1);
            SplashScreen._access$2(this.screen).notifyAll();
        }
    }
}
