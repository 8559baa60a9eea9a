/*
 * Mutable map of request fields that hooks fill and the handler serializes to JSON.
 */
package app.platform;

import java.util.HashMap;
import java.util.Map;

public class RequestParams {
    public Map<String, Object> params = new HashMap<>();
}
