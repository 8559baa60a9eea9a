package briviro;

import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.a_2;
import com.tencent.qqlive.modules.vb.log.j_2;
import com.tencent.qqlive.modules.vb.log.k_2;

import java.util.HashMap;

import kvstore.KvStore;

public final class SVChannelIdHelper {
    public static final SVChannelIdHelper INSTANCE = null;

    public static final void setChannelId(String channelId, long vuid) {
        String msg1 = "setChannelId = " + channelId;
        Logger.getInstance().log(null, "SVChannelIdHelper", msg1, 2);
        k_2 config = j_2.a;
        if (config != null && config.c && config.g) {
            a_2.a(new String[]{"SVChannelIdHelper"}, msg1);
        }

        // Writes to the in-memory cache and to the store, so later reads survive a restart.
        channelIds.put(vuid, channelId);
        String key = "key_channel_id_" + vuid;
        KvStore.defaultStore.putString(key, channelId, false);
    }

    public static final String getChannelId(long vuid) {
        // The cache is checked first; on a miss the stored value is returned but not put back into
        // the cache, and the result may be null.
        String channelId = channelIds.get(vuid);
        if (channelId == null) {
            String key = "key_channel_id_" + vuid;
            return KvStore.getString(key);
        } else {
            return channelId;
        }
    }

    public static HashMap<Long, String> channelIds = new HashMap<>();
}
