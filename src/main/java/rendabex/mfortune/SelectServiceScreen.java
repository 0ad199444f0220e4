/*
 * Shows a menu of six services for the sign in midlet.signEntry and, on OK, builds and shows the
 * screen for the highlighted one. The sign menu builds this screen, sets backScreen and calls
 * initScreen. initScreen loads the sign icon and starts a SelectServiceScreen$1 thread.
 * startScreen starts a thread that waits on lock until screenState leaves 0 and then repaints.
 * Until then paint draws only the header. The static accessors hand the private icons, paths,
 * commands and lock to outside code and let it set screenState. keyPressed moves choice, and
 * commandAction uses it to pick the next screen.
 */
package rendabex.mfortune;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * This class renders the service menu for midlet.signEntry and opens the chosen service.
 * SelectServiceScreen$1 loads the service icons and then adds the commands.
 */
public class SelectServiceScreen extends Canvas implements ManagableScreen, Runnable, CommandListener {
    /**
     * commandAction compares commands by identity, so these exact instances must be the ones
     * placed on the screen.
     */
    private final Command cmdOK       = new Command("確定", Command.OK, 0);
    private final Command cmdBack     = new Command("返回", Command.BACK, 1);
    /**
     * Anchor constants passed to drawImage and drawStyledString in paint.
     */
    private final int GTL             = Graphics.TOP    | Graphics.LEFT;
    private final int GTC             = Graphics.TOP    | Graphics.HCENTER;
    private final int GTR             = Graphics.TOP    | Graphics.RIGHT;
    private final int GBL             = Graphics.BOTTOM | Graphics.LEFT;
    /**
     * Position k in these arrays is service k, in the order that commandAction opens them.
     */
    private final String[] serviceStrings = { "優點", "缺點", "最佳情人", "最差情人", "幸運", "全部" };
    private final String[] serviceIconPaths = { "/img/service_28x28_0.png",
            "/img/service_28x28_1.png", "/img/service_28x28_2.png",
            "/img/service_28x28_3.png", "/img/service_28x28_4.png",
            "/img/service_28x28_5.png" };
    /**
     * paint draws every entry once screenState is nonzero, so all six must be filled before the
     * state changes.
     */
    private final Image[] serviceIcons = new Image[serviceStrings.length];
    /**
     * run waits on this monitor; _access$5 exposes it so the wait can be ended from outside.
     */
    private final Object lock          = new Object();
    /**
     * Stays 0 until loading is done; it is changed only through _access$7.
     */
    private int screenState;
    /**
     * Screen shown by Back. The creator sets it before showing this screen; the sign menu passes
     * itself.
     */
    ManagableScreen backScreen;
    /**
     * Index into serviceStrings, kept in 0..5 by keyPressed. It starts at 0 and is
     * package-visible, so tests can read it.
     */
    int choice;
    
    private Image signIcon;
    private MainMIDlet midlet;
    
    /**
     * Constructs a SelectServiceScreen
     */
    public SelectServiceScreen() {
    }
    
    /**
     * Static accessors let code outside this class read these private fields and set screenState.
     */
    static int _access$0(SelectServiceScreen screen) {
        return screen.serviceStrings.length;
    }
    
    static Image[] _access$1(SelectServiceScreen screen) {
        return screen.serviceIcons;
    }
    
    static String[] _access$2(SelectServiceScreen screen) {
        return screen.serviceIconPaths;
    }
    
    static Command _access$3(SelectServiceScreen screen) {
        return screen.cmdOK;
    }
    
    static Command _access$4(SelectServiceScreen screen) {
        return screen.cmdBack;
    }
    
    static Object _access$5(SelectServiceScreen screen) {
        return screen.lock;
    }
    
    static void _access$7(SelectServiceScreen screen, int screenState) {
        screen.screenState = screenState;
    }
    
    public void commandAction(Command c, Displayable d) {
        if (c == cmdOK) {
            // Read when OK is pressed. The sign menu assigns signEntry before it builds this
            // screen.
            SignEntry signEntry = midlet.signEntry;
            ManagableScreen nextScreen;
            switch (choice) {
            case 0:
                nextScreen = newPersonalityScreen(signEntry.goodType, signEntry.goods);
                break;
            case 1:
                nextScreen = newPersonalityScreen(signEntry.badType, signEntry.bads);
                break;
            case 2:
                nextScreen = newLoverScreen(serviceStrings[2], signEntry.goodLovers);
                break;
            case 3:
                nextScreen = newLoverScreen(serviceStrings[3], signEntry.badLovers);
                break;
            case 4:
                // luckyStrings always returns five { label, text } pairs, so the form gets five
                // StringItems in that order.
                ItemScreen itemScreen = new ItemScreen();
                String[][] lucky = luckyStrings(signEntry);
                itemScreen.items = new Item[lucky.length];
                for (int i = 0; i < lucky.length; i++) {
                    itemScreen.items[i] = new StringItem(lucky[i][0], lucky[i][1]);
                }
                itemScreen.backScreen = this;
                nextScreen = itemScreen;
                break;
            // Only choice 5, the whole profile, reaches here, because keyPressed keeps choice in
            // 0..5.
            default:
                nextScreen = newScrollerScreen(signEntry);
                break;
            }
            // Each next screen is initialised before it is shown, the same order the sign menu
            // uses for this screen.
            nextScreen.initScreen(midlet);
            midlet.showScreen(nextScreen);
        } else if (c == cmdBack) {
            // disposeScreen is empty, so this instance stays intact.
            midlet.showScreen(backScreen);
            disposeScreen();
        }
    }
    
    public void disposeScreen() {
    }
    
    public void initScreen(MainMIDlet midlet) {
        this.midlet = midlet;
        try {
            // If loading fails, signIcon stays null and paint leaves out the header icon.
            signIcon = Image.createImage(MainMIDlet.signIconPaths[midlet.signEntry.signIndex]);
        } catch (IOException ie) {
        }
        // The loader thread starts here. startScreen's thread only waits for it.
        new SelectServiceScreen$1(midlet, this).start();
    }
    
    /**
     * UP and DOWN move the choice, wrapping around.
     */
    public void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);
        if (action == UP) {
            // Adding the length before the modulus keeps the result non-negative: UP from 0 gives
            // (0 + 5) % 6 = 5, and DOWN from 5 gives 0.
            choice = (choice + serviceStrings.length - 1) % serviceStrings.length;
        } else if (action == DOWN) {
            choice = (choice + 1) % serviceStrings.length;
        } else {
            // Other keys change nothing, so they return without a repaint.
            return;
        }
        repaint();
    }
    
    public void paint(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setColor(0xFF99CC);
        g.fillRect(0, 0, width, height);
        if (signIcon != null) {
            g.drawImage(signIcon, 2, 2, GTL);
        }
        // The sign name sits bottom-anchored at y 28, to the right of the icon drawn at (2, 2).
        // The line at y 33 closes the header.
        MainMIDlet.drawStyledString(g, midlet.signEntry.sign, 32, 28, GBL, MainMIDlet.STYLE_3D, 0xFF0000, 0, 0xFFFFFF);
        g.setColor(0x000000);
        g.drawLine(0, 33, width, 33);
        // The icons are drawn only once SelectServiceScreen$1 has loaded them all. Rows are 22 px
        // apart with the icons on alternate sides, as on LoverScreen.
        if (screenState == 0) {
            return;
        }
        g.setColor(0xFFFFFF);
        // Row i has its icons at top 22i+36 and its text at 22i+40. The white bar spans 22i+38 to
        // 22i+58 and runs from x 36 to width-36, between the two icon columns (6..34 and
        // width-34..width-6). For choice 2 the bar starts at y 82.
        g.fillRect(36, 22 * choice + 38, width - 72, 20);
        for (int i = 0; i < serviceStrings.length; i++) {
            // Even rows put the icon on the left, odd rows put it right-aligned on the right.
            if (i % 2 == 0) {
                g.drawImage(serviceIcons[i], 6, 22 * i + 36, GTL);
            } else {
                g.drawImage(serviceIcons[i], width - 6, 22 * i + 36, GTR);
            }
            MainMIDlet.drawStyledString(g, serviceStrings[i], width >> 1, 22 * i + 40, GTC,
                    i == choice ? MainMIDlet.STYLE_STROKED : MainMIDlet.STYLE_PLAIN, 0xFF0000, 0, 0xFFFFFF);
        }
    }
    
    public void pauseScreen() {
    }
    
    /**
     * Waits for SelectServiceScreen$1 to finish loading, then repaints.
     */
    public void run() {
        // Looping on screenState covers a wake before the state has changed. An interrupt returns
        // without repainting.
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
        // Each call starts a new waiting thread.
        new Thread(this).start();
    }
    
    private PersonalityScreen newPersonalityScreen(String personalityType, String[] personalities) {
        // Setting backScreen to this lets the child screen return to this menu.
        PersonalityScreen personalityScreen = new PersonalityScreen();
        personalityScreen.signEntry = midlet.signEntry;
        personalityScreen.backScreen = this;
        personalityScreen.personalityType = personalityType;
        personalityScreen.personalities = personalities;
        return personalityScreen;
    }
    
    private LoverScreen newLoverScreen(String loverType, int[] loverSigns) {
        LoverScreen loverScreen = new LoverScreen();
        loverScreen.signEntry = midlet.signEntry;
        loverScreen.backScreen = this;
        loverScreen.loverType = loverType;
        loverScreen.loverSigns = loverSigns;
        return loverScreen;
    }
    
    /**
     * The whole profile: a title, then one heading and its lines for each part.
     */
    private ScrollerScreen newScrollerScreen(SignEntry signEntry) {
        // The script is a flat list: a format marker, then the strings it applies to. For example,
        // five parts give 3 + 5 × 4 entries plus one for each line.
        Vector script = new Vector();
        script.addElement(ScrollerScreen.FMT_TITLE);
        script.addElement(signEntry.sign);
        script.addElement(MainMIDlet.birthdayStrings[signEntry.signIndex]);
        addPart(script, signEntry.goodType, signEntry.goods);
        addPart(script, signEntry.badType, signEntry.bads);
        addPart(script, serviceStrings[2], signNames(signEntry.goodLovers));
        addPart(script, serviceStrings[3], signNames(signEntry.badLovers));
        String[][] lucky = luckyStrings(signEntry);
        String[] luckyLines = new String[lucky.length];
        for (int i = 0; i < lucky.length; i++) {
            // Each lucky pair becomes one line, "label：text".
            luckyLines[i] = lucky[i][0] + "：" + lucky[i][1];
        }
        addPart(script, serviceStrings[4], luckyLines);
        ScrollerScreen scrollerScreen = new ScrollerScreen();
        // The Vector is copied into an array of exactly its size.
        scrollerScreen.script = new Object[script.size()];
        script.copyInto(scrollerScreen.script);
        scrollerScreen.backScreen = this;
        return scrollerScreen;
    }
    
    /**
     * Adds a spacer, the H1 heading, a BODY marker and then the lines. An empty lines array leaves
     * just the heading.
     */
    private static void addPart(Vector script, String heading, String[] lines) {
        script.addElement(ScrollerScreen.FMT_SPACER);
        script.addElement(ScrollerScreen.FMT_H1);
        script.addElement(heading);
        script.addElement(ScrollerScreen.FMT_BODY);
        for (int i = 0; i < lines.length; i++) {
            script.addElement(lines[i]);
        }
    }
    
    private static String[] signNames(int[] signIndices) {
        String[] names = new String[signIndices.length];
        for (int i = 0; i < signIndices.length; i++) {
            // Each index must be within MainMIDlet.signStrings, or the lookup throws
            // ArrayIndexOutOfBoundsException.
            names[i] = MainMIDlet.signStrings[signIndices[i]];
        }
        return names;
    }
    
    /**
     * The lucky things and the marriage age, each as { label, text }.
     */
    private static String[][] luckyStrings(SignEntry signEntry) {
        String[] numbers = new String[signEntry.luckyNumbers.length];
        for (int i = 0; i < numbers.length; i++) {
            // The ints become strings so join can use them, for example {1, 9} becomes "1、9".
            numbers[i] = String.valueOf(signEntry.luckyNumbers[i]);
        }
        return new String[][] {
                { "幸運顏色", join(signEntry.luckyColors) },
                { "幸運數字", join(numbers) },
                { "幸運日", signEntry.luckyDay },
                { "幸運物", signEntry.luckyItem },
                { "結婚年齡", signEntry.marriageDate } };
    }
    
    /**
     * The separator goes only between elements, so one element returns itself and an empty array
     * returns "".
     */
    private static String join(String[] strings) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            if (i > 0) {
                buffer.append("、");
            }
            buffer.append(strings[i]);
        }
        return buffer.toString();
    }
}
