/*
 * Throws NullPointerException that names the argument when it is null.
 */
package util;

/**
 * Argument checks.
 */
public final class Checks {
    public static void checkNotNull(final Object value, final String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }
}
