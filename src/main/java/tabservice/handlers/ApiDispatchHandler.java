/*
 * Answers platform-channel messages for one TabServiceApi operation chosen by mode: 0 calls
 * applyConfig with a TabConfig, 1 calls dispatchKey, and any other value calls queryKey, the last
 * two with a String key. The message must be a list whose first element is the argument. A reply
 * is sent on every path, as a map holding either "result" with the API's return value or "error"
 * with what wrapError builds from the caught throwable.
 */
package tabservice.handlers;

import com.tencent.flutter_tabservice.TabServicePigeonApi;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;

public final class ApiDispatchHandler implements BasicMessageChannel.MessageHandler {

    /**
     * Fixed at construction, so an instance serves one operation for its whole life.
     */
    public final int mode;

    @Override
    public final void onMessage(Object message, BasicMessageChannel.Reply reply) {
        switch (this.mode) {
            case 0: {
                TabServicePigeonApi.TabServiceApi api = this.api;
                HashMap<String, Object> wrapped = new HashMap<>();
                try {
                    // A message that is null, not a list, an empty list or a list whose first
                    // element has the wrong type throws a RuntimeException here, which the catch
                    // below turns into an error reply.
                    @SuppressWarnings("ConstantConditions") final TabServicePigeonApi.TabConfig configArg = (TabServicePigeonApi.TabConfig) ((ArrayList<Object>) message).get(0);
                    if (configArg == null) {
                        throw new NullPointerException("configArg unexpectedly null.");
                    }
                    wrapped.put("result", api.applyConfig(configArg));
                } catch (Error | RuntimeException exception) {
                    wrapped.put("error", TabServicePigeonApi.wrapError(exception));
                }
                reply.reply(wrapped);
                // Without this break, control would fall into case 1, call dispatchKey as well and
                // reply a second time.
                break;
            }
            case 1: {
                TabServicePigeonApi.TabServiceApi api = this.api;
                HashMap<String, Object> wrapped = new HashMap<>();
                try {
                    @SuppressWarnings("ConstantConditions") final String keyArg = (String) ((ArrayList<Object>) message).get(0);
                    if (keyArg == null) {
                        throw new NullPointerException("keyArg unexpectedly null.");
                    }
                    wrapped.put("result", api.dispatchKey(keyArg));
                } catch (Error | RuntimeException exception) {
                    wrapped.put("error", TabServicePigeonApi.wrapError(exception));
                }
                reply.reply(wrapped);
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
                    wrapped.put("result", api.queryKey(keyArg));
                } catch (Error | RuntimeException exception) {
                    wrapped.put("error", TabServicePigeonApi.wrapError(exception));
                }
                reply.reply(wrapped);
            }
        }
    }

    public ApiDispatchHandler(TabServicePigeonApi.TabServiceApi api, int v) {
        this.mode = v;
        this.api = api;
    }

    public final TabServicePigeonApi.TabServiceApi api;

}
