/*
 * Holds a regex that matches text starting with A or a followed by a digit, such as "a7x" but not
 * "ab".
 */
package app.filter;

import java.util.regex.Pattern;

public class NamePatterns {
    public static final Pattern LETTER_DIGIT_PATTERN = Pattern.compile("^[Aa][0-9].*");

}
