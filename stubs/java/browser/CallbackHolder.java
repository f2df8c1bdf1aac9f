// Stand-in for a custom-tabs session's callback holder.
package browser;

import android.os.Bundle;

public class CallbackHolder {
    public final Callback callback;

    public CallbackHolder(final Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onMessageChannelReady(Bundle extras);
    }
}
