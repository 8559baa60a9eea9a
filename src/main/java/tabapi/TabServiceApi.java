/*
 * Registers or clears the message handlers of eleven pigeon channels on one BinaryMessenger. setUp
 * names each channel from a fixed prefix plus a method name and gives them all one shared codec.
 * With a non-null api, each channel gets a handler that wraps that api together with an index.
 * With a null api, every handler is set to null, which unregisters it.
 */
package tabapi;

import com.tencent.flutter_tabservice.TabServicePigeonApi;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;

import tabservice.handlers.ApiDispatchHandler;
import tabservice.handlers.ContainsKeyHandler;
import tabservice.handlers.DeleteKeyHandler;
import tabservice.handlers.ReadKeyHandler;
import tabservice.handlers.WriteKeyHandler;

/**
 * Binds the TAB service's pigeon channels on one messenger to the given host; a null host clears
 * them.
 */
public final class TabServiceApi {

    private static void bind(BinaryMessenger messenger, String method, BasicMessageChannel.MessageHandler<Object> handler) {
        // The full channel name and the codec must match what the Dart side of the pigeon channel
        // uses, or messages are not delivered.
        BasicMessageChannel<Object> channel = new BasicMessageChannel<>(messenger,
                "dev.flutter.pigeon.TabServiceApi." + method, TabServicePigeonApi.TabServiceApiCodec.INSTANCE);
        channel.setMessageHandler(handler);
    }

    public static void setUp(BinaryMessenger messenger, TabServicePigeonApi.TabServiceApi api) {
        boolean on = api != null;
        // The index picks which call the shared handler class makes. For example,
        // ApiDispatchHandler serves applyConfig with 0, dispatchKey with 1 and queryKey with 2.
        bind(messenger, "applyConfig", on ? new ApiDispatchHandler(api, 0) : null);
        bind(messenger, "dispatchKey", on ? new ApiDispatchHandler(api, 1) : null);
        bind(messenger, "queryKey", on ? new ApiDispatchHandler(api, 2) : null);
        bind(messenger, "containsKey", on ? new ContainsKeyHandler(api, 0) : null);
        bind(messenger, "hasValue", on ? new ContainsKeyHandler(api, 1) : null);
        bind(messenger, "deleteKey", on ? new DeleteKeyHandler(api, 0) : null);
        bind(messenger, "deleteValue", on ? new DeleteKeyHandler(api, 1) : null);
        bind(messenger, "readValue", on ? new ReadKeyHandler(api, 0) : null);
        bind(messenger, "readValues", on ? new ReadKeyHandler(api, 1) : null);
        bind(messenger, "writeKey", on ? new WriteKeyHandler(api, 0) : null);
        bind(messenger, "writeValue", on ? new WriteKeyHandler(api, 1) : null);
    }
}
