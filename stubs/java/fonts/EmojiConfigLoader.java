// Stand-in for a font request that keeps the receiver of its typeface.
package fonts;

public class EmojiConfigLoader {
    /** Receives the typeface; TaskRunnable kind 0 uses it as a widget.TypefaceReceiver. */
    public final Object callback;

    public EmojiConfigLoader(final Object callback) {
        this.callback = callback;
    }
}
