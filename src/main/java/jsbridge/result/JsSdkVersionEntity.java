/*
 * Bridge result that reports ret, msg and a data object whose sdkVersion is always 3138, whatever
 * number the constructor receives.
 */
package jsbridge.result;

import view.Logger2;
import org.json.JSONException;
import org.json.JSONObject;

public class JsSdkVersionEntity extends JsEntity {

    public JsSdkVersionEntity(int VERSION_DES) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // As in JsDefaultEntity, result must be a String or null for this cast.
            jsonObject.put("ret", (String) result).put("msg", message);
            JSONObject data = new JSONObject();
            data.put("sdkVersion", 3138);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            Logger2.logErrorRemote("JsSdkVersionEntity", "format " + e);
        }
        return jsonObject;
    }

    @Override
    public void complete() {
    }

}
