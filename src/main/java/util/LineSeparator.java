/*
 * Holds the platform line separator, or a newline when the property is unset.
 */
package util;

public class LineSeparator {
    public static final String lineSeparator = System.getProperty("line.separator", "\n");
}
