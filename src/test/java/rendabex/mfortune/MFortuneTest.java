/*
 * Starts a fresh MainMIDlet in the emulator's headless mode before each test. It then drives the
 * MIDlet by sending key codes and invoking commands through DisplayAccess. Screens load and switch
 * on their own threads, so every check polls with waitFor instead of sleeping a fixed time.
 * openService walks the sign menu and then the service menu to reach one service screen. Tests
 * read package-visible fields such as choice, offset and paused, and use reflection for one
 * private field.
 */
package rendabex.mfortune;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs MainMIDlet in MicroEmulator's headless mode and works it through its keys and commands.
 */
public class MFortuneTest {
    /**
     * Set in startApp before each test.
     */
    private MainMIDlet midlet;

    @Before
    public void startApp() throws Exception {
        // The MIDlet current before start is recorded so the wait does not return one left over
        // from an earlier test.
        final Object previous = MIDletBridge.getCurrentMIDlet();
        // Headless.main runs on its own thread with an in-memory record store and the system class
        // loader.
        new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
                "rendabex.mfortune.MainMIDlet" })).start();
        midlet = waitFor(() -> {
            Object m = MIDletBridge.getCurrentMIDlet();
            // Accepts the MIDlet only once its display field is set, so later calls on display
            // work.
            return m instanceof MainMIDlet && m != previous && ((MainMIDlet) m).display != null ? (MainMIDlet) m : null;
        });
    }

    @Test
    public void startShowsTheSplashThenTheSignMenu() throws Exception {
        // The splash must appear before the sign menu.
        waitForScreen(SplashScreen.class);
        waitForScreen(SelectSignScreen.class);
    }

    @Test
    public void arrowKeysChooseTheSignAndBackReturnsToTheSignMenu() throws Exception {
        SelectSignScreen signMenu = waitForScreen(SelectSignScreen.class);
        // LEFT from 0 wraps to 11, RIGHT goes back to 0, and DOWN adds 4 to select index 4.
        press(Canvas.LEFT);
        waitFor(() -> signMenu.choice == 11 ? signMenu : null);
        press(Canvas.RIGHT);
        waitFor(() -> signMenu.choice == 0 ? signMenu : null);
        press(Canvas.DOWN);
        waitFor(() -> signMenu.choice == 4 ? signMenu : null);
        command("確定");
        waitForScreen(SelectServiceScreen.class);
        assertSame(MainMIDlet.signs[4], midlet.signEntry);
        assertEquals("獅子座", midlet.signEntry.sign);
        command("返回");
        // Back must return the same sign menu instance, not a new one.
        assertSame(signMenu, waitForScreen(SelectSignScreen.class));
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        waitForScreen(SelectSignScreen.class);
        command("離開");
        // The emulator drops the context of a MIDlet that has ended.
        waitFor(() -> MIDletBridge.getMIDletContext(midlet) == null ? Boolean.TRUE : null);
    }

    @Test
    public void goodTraitsShowFourDistinctGoods() throws Exception {
        PersonalityScreen screen = openService(3, 0, PersonalityScreen.class);
        SignEntry sign = MainMIDlet.signs[3];
        assertEquals(sign.goodType, screen.personalityType);
        // personalitySubset is private, so it is read by reflection. Its indices must pick four
        // different goods.
        Field subsetField = PersonalityScreen.class.getDeclaredField("personalitySubset");
        subsetField.setAccessible(true);
        int[] subset = (int[]) subsetField.get(screen);
        HashSet<String> shown = new HashSet<>();
        for (int index : subset) {
            shown.add(screen.personalities[index]);
        }
        assertEquals(4, shown.size());
        assertTrue(Arrays.asList(sign.goods).containsAll(shown));
        doneReturnsToTheServiceMenu();
    }

    @Test
    public void badTraitsShowTheBads() throws Exception {
        PersonalityScreen screen = openService(7, 1, PersonalityScreen.class);
        assertEquals(MainMIDlet.signs[7].badType, screen.personalityType);
        // assertSame checks that the service passes this exact array.
        assertSame(MainMIDlet.signs[7].bads, screen.personalities);
        doneReturnsToTheServiceMenu();
    }

    @Test
    public void goodLoversShowTheGoodLovers() throws Exception {
        LoverScreen screen = openService(2, 2, LoverScreen.class);
        assertArrayEquals(MainMIDlet.signs[2].goodLovers, screen.loverSigns);
        doneReturnsToTheServiceMenu();
    }

    @Test
    public void badLoversShowTheBadLoversUnderTheirOwnLabel() throws Exception {
        LoverScreen screen = openService(10, 3, LoverScreen.class);
        assertArrayEquals(MainMIDlet.signs[10].badLovers, screen.loverSigns);
        // The bad-lover screen must not reuse the good-lover label.
        assertNotEquals("最佳情人", screen.loverType);
        doneReturnsToTheServiceMenu();
    }

    @Test
    public void luckyFormHoldsTheLuckyThingsAndMarriageAge() throws Exception {
        Form form = openService(1, 4, ItemScreen.class);
        // Five items come from the five lucky rows. Their texts, joined with newlines, must
        // contain sign 1's values in order.
        assertEquals(5, form.size());
        StringBuffer texts = new StringBuffer();
        for (int i = 0; i < form.size(); i++) {
            texts.append(((StringItem) form.get(i)).getText()).append('\n');
        }
        assertTrue(texts.toString(), texts.indexOf("淡藍、黃色\n1、9\n星期五\n白金\n25、28-35歲\n") >= 0);
        // OK on the lucky form leads back to the service menu.
        command("確定");
        waitForScreen(SelectServiceScreen.class);
    }

    @Test
    public void wholeProfileScriptHoldsTheGoodsAndScrollsToItsEnd() throws Exception {
        ScrollerScreen screen = openService(9, 5, ScrollerScreen.class);
        SignEntry sign = MainMIDlet.signs[9];
        List<Object> script = Arrays.asList(screen.script);
        // The script must begin with the title marker followed by the sign name.
        assertSame(ScrollerScreen.FMT_TITLE, script.get(0));
        assertEquals(sign.sign, script.get(1));
        assertTrue(script.containsAll(Arrays.asList(sign.goods)));
        assertTrue(script.contains(sign.badType));
        assertTrue(script.contains(MainMIDlet.signStrings[sign.goodLovers[0]]));
        doneReturnsToTheServiceMenu();
    }

    @Test
    public void pauseStopsTheScrollAndResumeRestartsIt() throws Exception {
        ScrollerScreen screen = openService(0, 5, ScrollerScreen.class);
        // FIRE toggles paused. assertStill then checks that offset stays still.
        press(Canvas.FIRE);
        waitFor(() -> screen.paused ? screen : null);
        assertStill(screen);
        press(Canvas.FIRE);
        waitFor(() -> screen.paused ? null : screen);
        // Pausing and resuming go through the emulator's MIDlet access. After the resume, offset
        // must fall below its captured value.
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertStill(screen);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        int offset = screen.offset;
        waitFor(() -> screen.offset < offset ? screen : null);
    }

    @Test
    public void serviceIconThatFailsToLoadShowsTheErrorForm() throws Exception {
        // Renaming the icon file makes its load fail, which needs the resources as files on disk.
        // The finally block restores the file.
        File icon = new File(SelectServiceScreen.class.getResource("/img/service_28x28_5.png").toURI());
        File hidden = new File(icon.getPath() + ".hidden");
        waitForScreen(SelectSignScreen.class);
        assertTrue(icon.renameTo(hidden));
        try {
            command("確定");
            Form error = waitFor(() -> {
                Displayable d = midlet.display.getCurrent();
                return d instanceof Form && "Error".equals(d.getTitle()) ? (Form) d : null;
            });
            assertTrue(((StringItem) error.get(0)).getText().contains("/img/service_28x28_5.png"));
        } finally {
            hidden.renameTo(icon);
        }
    }

    @Test
    public void noSignIsBothAGoodAndABadLover() {
        for (SignEntry sign : MainMIDlet.signs) {
            for (int good : sign.goodLovers) {
                for (int bad : sign.badLovers) {
                    // The sign name is the failure message. No index may appear in both goodLovers
                    // and badLovers.
                    assertNotEquals(sign.sign, good, bad);
                }
            }
        }
    }

    /**
     * Relies on both menus starting at choice 0, since a fresh MIDlet is started for each test. It
     * presses RIGHT sign times and DOWN service times.
     */
    private <T> T openService(int sign, int service, Class<T> type) throws Exception {
        SelectSignScreen signMenu = waitForScreen(SelectSignScreen.class);
        for (int i = 0; i < sign; i++) {
            press(Canvas.RIGHT);
        }
        waitFor(() -> signMenu.choice == sign ? signMenu : null);
        command("確定");
        SelectServiceScreen serviceMenu = waitForScreen(SelectServiceScreen.class);
        for (int i = 0; i < service; i++) {
            press(Canvas.DOWN);
        }
        waitFor(() -> serviceMenu.choice == service ? serviceMenu : null);
        command("確定");
        return waitForScreen(type);
    }

    private void doneReturnsToTheServiceMenu() throws Exception {
        // The service screens tested here offer this command to return to the service menu.
        command("完成");
        waitForScreen(SelectServiceScreen.class);
    }

    private void assertStill(ScrollerScreen screen) throws InterruptedException {
        // The first sleep lets any scroll step already under way finish. Offset must then stay
        // unchanged for 400 ms.
        Thread.sleep(300);
        int offset = screen.offset;
        Thread.sleep(400);
        assertEquals(offset, screen.offset);
    }

    private DisplayAccess displayAccess() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    private void press(int gameAction) {
        // Turns a game action into the current Canvas's key code. It fails with ClassCastException
        // if the current screen is not a Canvas.
        displayAccess().keyPressed(((Canvas) midlet.display.getCurrent()).getKeyCode(gameAction));
    }

    /**
     * Waits until the current screen has the command, as a user would, then invokes it.
     */
    private void command(String label) throws Exception {
        // Polls until a command with this label is on the current screen, since some commands
        // appear only after loading.
        Command command = waitFor(() -> {
            for (Object ui : displayAccess().getCurrentUI().getCommandsUI()) {
                Command c = ((CommandUI) ui).getCommand();
                if (c.getLabel().equals(label)) {
                    return c;
                }
            }
            return null;
        });
        // The command is invoked through DisplayAccess, as if the user had selected it.
        displayAccess().commandAction(command, midlet.display.getCurrent());
    }

    private <T> T waitForScreen(Class<T> type) throws Exception {
        return waitFor(() -> {
            Displayable d = midlet.display.getCurrent();
            return type.isInstance(d) ? type.cast(d) : null;
        });
    }

    private static <T> T waitFor(Callable<T> found) throws Exception {
        // Polls every 20 ms, treating null as "not yet". After 30 s it fails with "timed out". A
        // check is made before each deadline test, so a value found just in time still counts.
        long end = System.currentTimeMillis() + 30000;
        for (T t = found.call(); ; t = found.call()) {
            if (t != null) {
                return t;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
