// Stand-in for AppLovin's full-screen ad activity; a() is the task ActionRunnable case 5 calls.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinFullscreenActivity extends Activity {
    public static void a(final AppLovinFullscreenActivity activity) {
    }
}
