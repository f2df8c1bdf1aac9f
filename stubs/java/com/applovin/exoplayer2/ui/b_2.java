// Stand-in for an AppLovin player UI internal; b() is the task ActionRunnable case 6 calls.
package com.applovin.exoplayer2.ui;

public class b_2 {
    public static void b(final b_2 target) {
    }
}
