// Stand-in for FontRequestEmojiCompatConfig's font-request metadata loader under a decompiled name.
package androidx.emoji2.text;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

/** Fetches the emoji font of a font request for the callback j. */
public class s_2 {
    public final Context b;
    public final FontRequest c;
    public final FontRequestEmojiCompatConfig.FontProviderHelper d;
    public final Object f = new Object();
    public EmojiCompat.MetadataRepoLoaderCallback j;

    public s_2(final Context b, final FontRequest c, final FontRequestEmojiCompatConfig.FontProviderHelper d,
            final EmojiCompat.MetadataRepoLoaderCallback j) {
        this.b = b;
        this.c = c;
        this.d = d;
        this.j = j;
    }

    /** Clean-up once loading ends: drops the callback. */
    public void a() {
        synchronized (f) {
            j = null;
        }
    }

    /** The first font the provider returns for the request. */
    public FontsContractCompat.FontInfo b() throws PackageManager.NameNotFoundException {
        return d.fetchFonts(b, c).getFonts()[0];
    }
}
