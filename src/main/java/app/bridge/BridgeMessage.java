package app.bridge;

import org.json.JSONObject;

/**
 * One message from the JS bridge: the handler it is for, its callback id and its data.
 */
public class BridgeMessage {
    public final String handlerName;
    public final String callbackId;
    public final JSONObject data;

    /**
     * All three are stored as given; none is checked for null.
     */
    public BridgeMessage(String handlerName, String callbackId, JSONObject data) {
        this.handlerName = handlerName;
        this.callbackId = callbackId;
        this.data = data;
    }
}
