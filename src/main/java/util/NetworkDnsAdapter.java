/*
 * Wraps a concurrent map of login handlers keyed by login type.
 */
package util;

import com.tencent.qqlive.modules.vb.loginservice.LoginHandler;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The login daemon's handlers by login type (0 QQ, 1 WX).
 */
public class NetworkDnsAdapter {
    public final ConcurrentHashMap<Integer, LoginHandler> map;

    public NetworkDnsAdapter(int capacity) {
        map = new ConcurrentHashMap<>(capacity);
    }

    public LoginHandler get(int loginType) {
        // Null when no handler is registered for that type.
        return map.get(loginType);
    }

    public ArrayList<LoginHandler> getAll() {
        // Copies the values so callers can iterate while handlers change.
        return new ArrayList<>(map.values());
    }
}
