// Stand-in for the trace helper's static state.
package trace;

public final class TraceState {
    public static int level;
}
