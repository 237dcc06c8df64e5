/*
 * Static string helpers.
 */
package strings;

/**
 * String building helpers.
 */
public final class StringUtil {

    /**
     * Utility class; it cannot be instantiated.
     */
    private StringUtil() {
    }

    /**
     * Joins the string forms of the parts, e.g. concat("%", "rain", "%") gives "%rain%".
     */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // StringBuilder.append writes a null part as the text null, so concat("a", null) gives
            // "anull".
            builder.append(part);
        }
        return builder.toString();
    }

    /**
     * A builder that starts with the given text.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
