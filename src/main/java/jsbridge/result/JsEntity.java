/*
 * Base for bridge results, holding a message and a result; toJson returns null unless a subclass
 * overrides it.
 */
package jsbridge.result;

import org.json.JSONObject;

public abstract class JsEntity {
    public String message; // 字符
    public Object result; // 返回

    public JsEntity() {
    }

    public JsEntity(String resultMessage) {
        this.message = resultMessage;
    }

    public JSONObject toJson() {
        return null;
    }

    public abstract void complete();

}
