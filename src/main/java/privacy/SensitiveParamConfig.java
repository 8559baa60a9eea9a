package privacy;

import java.util.ArrayList;
import java.util.List;

/**
 * The URL path segments and query parameters that are removed from addresses before they are
 * logged; none are configured by default.
 */
public class SensitiveParamConfig {
    public static final List<String> params = new ArrayList<>();

    public static List<String> getParams() {
        // Hands out the shared list itself, so anything a caller adds applies to every later
        // lookup.
        return params;
    }
}
