/*
 * Bridge result whose toJson returns the data field itself, so later puts on data appear in it.
 */
package jsbridge.result;

import org.json.JSONObject;

public class JsRawEntity extends JsEntity {

    public final JSONObject data = new JSONObject();

    @Override
    public JSONObject toJson() {
        return data;
    }

    @Override
    public void complete() {
    }

}
