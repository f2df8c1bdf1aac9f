package util;

/**
 * String helpers.
 */
public final class StringUtil {
    /**
     * Appends each string to sb and returns the text.
     */
    public static String appendAll(final StringBuilder sb, final String... parts) {
        for (final String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
