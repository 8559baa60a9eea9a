/*
 * Gives every call OkHttp's no-op EventListener; the options argument is accepted but not stored.
 */
package app.network;

import okhttp3.Call;
import okhttp3.EventListener;

public class NoopEventListenerFactory implements EventListener.Factory {
    public NoopEventListenerFactory(DefaultNetworkOptions defaultTransportSettings) {
    }

    @Override
    public EventListener create(Call call) {
        return EventListener.NONE;
    }
}
