/*
 * Loader thread for SelectSignScreen. It creates the twelve sign icons from
 * MainMIDlet.signIconPaths into the _access$0 array, then adds two commands and makes the screen
 * its own listener. On any failure it pauses the screen, shows an error form with the exception
 * message and disposes the screen. It then sets screenState to 1 under the _access$3 lock and
 * wakes all waiters.
 */
package rendabex.mfortune;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

final class SelectSignScreen$1 extends Thread {
    private final MainMIDlet midlet;
    
    private final SelectSignScreen screen;
    
    SelectSignScreen$1(MainMIDlet midlet, SelectSignScreen screen) {
        this.midlet = midlet;
        this.screen = screen;
    }
    
    public void run() {
        try {
            // The count is fixed at twelve, so signIconPaths and the _access$0 array need at least
            // twelve entries.
            for (int i = 0; i < 12; i++) {
                SelectSignScreen._access$0(this.screen)[i] = Image.createImage(MainMIDlet.signIconPaths[i]);
                Thread.yield();
            }
            this.screen.addCommand(SelectSignScreen._access$1(this.screen));
            this.screen.addCommand(SelectSignScreen._access$2(this.screen));
            this.screen.setCommandListener(this.screen);
        } catch (Exception e) {
            this.screen.pauseScreen();
            Form f = new Form("Error");
            f.append(new StringItem("Error: ", e.getMessage()));
            Display.getDisplay(this.midlet).setCurrent(f);
            this.screen.disposeScreen();
        }
        synchronized (SelectSignScreen._access$3(this.screen)) {
            // Set also after a caught error, so threads waiting on the lock resume in both
            // outcomes.
            this.screen.screenState = 1;
            SelectSignScreen._access$3(this.screen).notifyAll();
        }
    }
}
