/*
 * Watches one key-value entry and, on each change, publishes its value as a map into the shared
 * PacketHeader extras while holding the PacketHeader class lock.
 */
package app.bridge;

import com.tencent.qqlive.modules.vb.pb.impl.PacketHeader;

import java.util.Map;

import app.keyvalue.KvObserver;
public final class AtomicInfoListener extends KvObserver {

    public AtomicInfoListener(String key) {
        super(key);
    }

    @Override
    public void onChanged() {
        Map atomicInfo = (Map) this.value;
        synchronized (PacketHeader.class) {
            PacketHeader.extras = atomicInfo;
        }
    }
}
