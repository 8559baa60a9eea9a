/*
 * Keeps each video user's channel id in a static in-memory map backed by a KV store. setChannelId
 * logs and writes both, while getChannelId reads the map first and falls back to the store, so a
 * value written earlier can still be read after the map is empty.
 */
package briviro;

import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.log.VbLogger;

import java.util.HashMap;

import kvstore.KvStore;

public final class SVChannelIdHelper {
    public static final SVChannelIdHelper INSTANCE = null;

    public static final void setChannelId(String channelId, long vuid) {
        String msg1 = "setChannelId = " + channelId;
        Logger.getInstance().log(null, "SVChannelIdHelper", msg1, 2);
        LogConfig config = VbLogger.config;
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{"SVChannelIdHelper"}, msg1);
        }

        channelIds.put(vuid, channelId);
        // For example, vuid 42 gives key "key_channel_id_42"; getChannelId builds the identical
        // key for its fallback read.
        String key = "key_channel_id_" + vuid;
        KvStore.componentKv.putString(key, channelId, false);
    }

    public static final String getChannelId(long vuid) {
        String channelId = channelIds.get(vuid);
        // A cache miss returns the stored value without putting it into channelIds, so every later
        // miss for that vuid reads the store again.
        if (channelId == null) {
            String key = "key_channel_id_" + vuid;
            return KvStore.getString(key);
        } else {
            return channelId;
        }
    }

    public static HashMap<Long, String> channelIds = new HashMap<>();
}
