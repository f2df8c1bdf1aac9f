package ads;

/**
 * How long the current message has been shown; MyApp.showMessage resets it.
 */
public abstract class MessageBox {
    public static long visibleTime;
}
