// Stand-in for ActivityRecreator's lifecycle check callbacks.
package recreate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Watches the lifecycle while activity is recreated; currentToken is its token. */
public final class RecreationCallbacks implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public Object currentToken;

    public RecreationCallbacks(final Activity activity) {
        this.activity = activity;
    }

    /**
     * Every callback here is empty; the real callbacks record when the watched activity starts and
     * when it is destroyed.
     */
    @Override
    public void onActivityCreated(final Activity a, final Bundle state) {
    }

    @Override
    public void onActivityStarted(final Activity a) {
    }

    @Override
    public void onActivityResumed(final Activity a) {
    }

    @Override
    public void onActivityPaused(final Activity a) {
    }

    @Override
    public void onActivityStopped(final Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(final Activity a, final Bundle state) {
    }

    @Override
    public void onActivityDestroyed(final Activity a) {
    }
}
