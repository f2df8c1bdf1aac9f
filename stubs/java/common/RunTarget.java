// Stand-in for a task target that ActionRunnable's default case only touches.
package common;

public class RunTarget {
}
