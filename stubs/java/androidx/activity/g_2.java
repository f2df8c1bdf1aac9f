// Stand-in for ComponentActivity's back-press and menu internals under a decompiled name.
package androidx.activity;

/** An activity whose own back handling and menu refresh can be run from outside. */
public class g_2 extends ComponentActivity {
    /** Runs the activity's own back handling. */
    public static void access$001(final g_2 activity) {
        activity.superOnBackPressed();
    }

    void superOnBackPressed() {
        super.onBackPressed();
    }

    public void invalidateMenu() {
        invalidateOptionsMenu();
    }
}
