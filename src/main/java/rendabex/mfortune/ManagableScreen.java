/*
 * The lifecycle each screen implements: initialise with the midlet, start, pause and dispose.
 */
package rendabex.mfortune;

public interface ManagableScreen {
    public void disposeScreen();
    public void initScreen(MainMIDlet midlet);
    public void pauseScreen();
    public void startScreen();
}
