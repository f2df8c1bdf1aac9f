// Stand-in for ProcessLifecycleOwner's state under a decompiled name.
package androidx.lifecycle;

/** Counts started (b) and resumed (c) activities; d and f record a sent pause and stop. */
public class F_2 implements LifecycleOwner {
    public int b;
    public int c;
    public boolean d;
    public boolean f;
    public final LifecycleRegistry h = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return h;
    }
}
