package strings;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Log-line helpers of the network service.
 */
public class LogFormatter {
    /**
     * Same as join.
     */
    public static String concat(Object... parts) {
        return join(parts);
    }

    public static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // A null part appends "null", so join("a", null, 1) gives "anull1".
            sb.append(part);
        }
        return sb.toString();
    }

    /** Appends value and unit, then the next label. */
    public static void appendCost(StringBuilder sb, long value, String unit, String next) {
        // For example (12, "ms", ", dns=") appends "12ms, dns=".
        sb.append(value).append(unit).append(next);
    }

    /** A set that listeners can be added to while it is being iterated. */
    public static <T> Set<T> newSet() {
        // Iterators see a snapshot, so adding while iterating does not throw. Each add copies the
        // whole array.
        return new CopyOnWriteArraySet<>();
    }

    /** Appends the value, the separator and the next label (a toString step). */
    public static void appendLong(StringBuilder builder, long value, String separator, String next) {
        builder.append(value);
        builder.append(separator);
        builder.append(next);
    }

    /** Appends the value and the closing character, and returns the whole line. */
    public static String appendAndBuild(StringBuilder builder, int value, char end) {
        builder.append(value);
        builder.append(end);
        return builder.toString();
    }
}
