/*
 * Abstract contract for building an Intent from input and turning a result code and Intent back
 * into a value.
 */
package contract;

import loader.EmojiConfigLoader;

import android.content.Context;
import android.content.Intent;

import util.Checks;

public abstract class IntentContract {

    public EmojiConfigLoader getSyncResult(Context context, Object input) {
        // Only checks that context is not null and always returns null; subclasses can override
        // it.
        Checks.checkNotNull(context, "context");
        return null;
    }


    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(int i, Intent intent);
}
