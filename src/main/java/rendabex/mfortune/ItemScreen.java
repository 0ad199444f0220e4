/*
 * A form screen that lists a prepared array of items and goes back to a stored previous screen
 * when its OK command is chosen. The caller sets items and backScreen first. initScreen then
 * appends the items, and commandAction returns control through the midlet's showScreen.
 */
package rendabex.mfortune;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

class ItemScreen extends Form implements ManagableScreen, CommandListener {
    private final Command cmdOK      = new Command("確定", Command.OK, 0);
    Item[] items;
    ManagableScreen backScreen;
    
    private MainMIDlet midlet;

    public ItemScreen() {
        super("神婆寶寶");
        addCommand(cmdOK);
        setCommandListener(this);
    }
    
    public void commandAction(Command c, Displayable d) {
        if (c == cmdOK) {
            midlet.showScreen(backScreen);
            disposeScreen();
        }
    }
    
    public void disposeScreen() {
    }
    
    public void initScreen(MainMIDlet midlet) {
        this.midlet = midlet;
        // A null items array leaves the form empty. initScreen should run only once per instance,
        // because MIDP refuses to append an Item that already belongs to a Form.
        for (int i = 0; items != null && i < items.length; i++) {
            append(items[i]);
        }
    }
    
    public void pauseScreen() {
    }
    
    public void startScreen() {
    }
}
