/*
 * Forwards one String key, taken from position 0 of the incoming list, to TabServiceApi.deleteKey
 * when mode is 0 or to deleteValue otherwise, for example with mode 1 or 5. Whatever happens,
 * reply receives one map: "result" holding the API's return value, or "error" holding wrapError's
 * output for the Error or RuntimeException that was thrown.
 */
package tabservice.handlers;

import com.tencent.flutter_tabservice.TabServicePigeonApi;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;

public final class DeleteKeyHandler implements BasicMessageChannel.MessageHandler {
    /**
     * Set once by the constructor; only the value 0 is treated specially.
     */
    public final int mode;
    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        switch (this.mode) {
            case 0: {
                TabServicePigeonApi.TabServiceApi api = this.api;
                HashMap<String, Object> wrapped = new HashMap<>();
                try {
                    // Wrong message shapes, such as a bare String instead of a list, fail this
                    // cast and are answered as errors by the catch below.
                    @SuppressWarnings("ConstantConditions") final String keyArg = (String) ((ArrayList<Object>) message).get(0);
                    if (keyArg == null) {
                        throw new NullPointerException("keyArg unexpectedly null.");
                    }
                    wrapped.put("result", api.deleteKey(keyArg));
                } catch (Error | RuntimeException exception) {
                    wrapped.put("error", TabServicePigeonApi.wrapError(exception));
                }
                reply.reply(wrapped);
                // Stops mode 0 from also running deleteValue after deleteKey.
                break;
            }
            default: {
                TabServicePigeonApi.TabServiceApi api = this.api;
                HashMap<String, Object> wrapped = new HashMap<>();
                try {
                    @SuppressWarnings("ConstantConditions") final String keyArg = (String) ((ArrayList<Object>) message).get(0);
                    if (keyArg == null) {
                        throw new NullPointerException("keyArg unexpectedly null.");
                    }
                    wrapped.put("result", api.deleteValue(keyArg));
                } catch (Error | RuntimeException exception) {
                    wrapped.put("error", TabServicePigeonApi.wrapError(exception));
                }
                reply.reply(wrapped);
            }
        }
    }

    public DeleteKeyHandler(TabServicePigeonApi.TabServiceApi api, int index) {
        this.mode = index;
        this.api = api;
    }

    public final TabServicePigeonApi.TabServiceApi api;

}
