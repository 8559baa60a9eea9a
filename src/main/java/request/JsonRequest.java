/*
 * Request parameters whose body is a JSON object.
 */
package request;

import org.json.JSONObject;

public class JsonRequest extends RequestTag {
    public JSONObject body;
}
