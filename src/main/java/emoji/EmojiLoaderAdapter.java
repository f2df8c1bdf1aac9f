/*
 * Hands EmojiConfigLoader to EmojiCompat as its metadata loader and adds no other settings.
 */
package emoji;

import androidx.emoji2.text.EmojiCompat;

import loader.EmojiConfigLoader;

/**
 * The EmojiCompat configuration over EmojiConfigLoader.
 */
public final class EmojiLoaderAdapter extends EmojiCompat.Config {
    public EmojiLoaderAdapter(final EmojiConfigLoader loader) {
        super(loader);
    }
}
