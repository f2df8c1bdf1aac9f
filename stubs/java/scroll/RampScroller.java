// Stand-in for AutoScrollHelper's ramp (ClampedScroller).
package scroll;

/** Auto-scroll ramp: valueAt rises from 0 to 1 after startTime and falls back to 0 after stopTime. */
public class RampScroller {
    public long startTime;
    /** Below 0 while no stop has been requested. */
    public long stopTime = -1L;
    public long deltaTime;
    /** The value the ramp falls from once stopped. */
    public float stopValue;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;
    public float velocityY;

    public float valueAt(final long time) {
        if (time < startTime) {
            return 0f;
        }
        if (stopTime < 0L || time < stopTime) {
            return Math.min(1f, (time - startTime) / (float) rampUpDuration);
        }
        return stopValue * (1f - Math.min(1f, (time - stopTime) / (float) rampDownDuration));
    }
}
