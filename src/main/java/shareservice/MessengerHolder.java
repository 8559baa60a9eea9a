/*
 * Wraps the Flutter BinaryMessenger that ShareHandler's callbacks use to send results to Dart;
 * Reply is a one-method reply callback.
 */
package shareservice;

import io.flutter.plugin.common.BinaryMessenger;

public class MessengerHolder {
    public interface Reply<T> {
        void reply(T reply);
    }

    public final BinaryMessenger messenger;

    public MessengerHolder(BinaryMessenger argBinaryMessenger) {
        messenger = argBinaryMessenger;
    }
}
