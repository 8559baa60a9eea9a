package util;

import java.util.LinkedHashSet;
import java.util.Set;

public final class LogFormatter {

    /**
     * A set in insertion order; callers guard it with its own monitor.
     */
    public static <T> Set<T> newSet() {
        // LinkedHashSet keeps insertion order but does no locking of its own.
        return new LinkedHashSet<>();
    }
}
