/*
 * Serializes a bridge result as ret and msg, adding data only when extra holds at least one key.
 */
package jsbridge.result;

import view.Logger2;
import org.json.JSONException;
import org.json.JSONObject;

public class JsDefaultEntity extends JsEntity {

    public final JSONObject extra = new JSONObject(); // data字段

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // result must be a String or null, or the cast throws; org.json drops any key whose
            // value is null.
            jsonObject.put("ret", (String) result).put("msg", message);
            if(extra.length() != 0) {
                jsonObject.put("data", extra);
            }
        } catch (JSONException e) {
            Logger2.logErrorRemote("JsDefaultEntity", "format " + e);
        }
        return jsonObject;
    }

    @Override
    public void complete() {
    }

}
