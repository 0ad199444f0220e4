/*
 * Loader thread for SelectServiceScreen. For each index below the count from _access$0, it creates
 * an image named by the _access$2 array and stores it in the _access$1 array, then adds two
 * commands and makes the screen its own listener. If any load fails, it pauses the screen, shows
 * an error form with the exception message and disposes the screen. After either outcome it stores
 * 1 through _access$7 and wakes every thread waiting on the _access$5 lock.
 */
package rendabex.mfortune;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

final class SelectServiceScreen$1 extends Thread {
    private final MainMIDlet midlet;
    
    private final SelectServiceScreen screen;
    
    SelectServiceScreen$1(MainMIDlet midlet, SelectServiceScreen screen) {
        this.midlet = midlet;
        this.screen = screen;
    }
    
    public void run() {
        try {
            for (int i = 0; i < SelectServiceScreen._access$0(this.screen); i++) {
                SelectServiceScreen._access$1(this.screen)[i] = Image.createImage(SelectServiceScreen._access$2(this.screen)[i]);
                // Yielding between loads lets other threads run during a long series of loads.
                Thread.yield();
            }
            this.screen.addCommand(SelectServiceScreen._access$3(this.screen));
            this.screen.addCommand(SelectServiceScreen._access$4(this.screen));
            this.screen.setCommandListener(this.screen);
        } catch (Exception e) {
            this.screen.pauseScreen();
            Form f = new Form("Error");
            f.append(new StringItem("Error: ", e.getMessage()));
            Display.getDisplay(this.midlet).setCurrent(f);
            this.screen.disposeScreen();
        }
        // The value change and notifyAll share one lock, so a waiter that checks the value while
        // holding it cannot miss the wake-up.
        synchronized (SelectServiceScreen._access$5(this.screen)) {
            SelectServiceScreen._access$7(this.screen, 1);
            SelectServiceScreen._access$5(this.screen).notifyAll();
        }
    }
}
