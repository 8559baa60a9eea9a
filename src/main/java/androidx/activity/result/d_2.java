package androidx.activity.result;

/**
 * The app's merged string-building helpers.
 */
public class d_2 {

    public static StringBuilder l(String first, String second, String third) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder;
    }
}
