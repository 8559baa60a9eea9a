/*
 * Turns upgrade-check callbacks into string-keyed maps and queues them on the main looper into a
 * shared EventBuffer, which the stream handler connects to a Flutter event sink. Each map carries
 * an "event" key naming the callback that produced it. A single instance is reached through
 * Holder.instance, since the constructor is private.
 */
package flutter.upgrade;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.upgrade.bean.UpgradeStrategy;

import callback.UpgradeListener;

import java.util.HashMap;

//消息派发 用来传递消息给dart端
public class UpgradeDispatcher implements UpgradeListener {

    public final EventBuffer buffer = new EventBuffer();

    private UpgradeDispatcher(){}

    /**
     * 检查升级失败
     */
    @Override
    public void onFail(int i, String s) {
        Log.d("UpgradeMgr","onFail");
        final HashMap<String, Object> data = new HashMap<>();
        // The code is sent as text, e.g. 1 becomes "1".
        data.put("errorCode", String.valueOf(i));
        data.put("errorMsg", s);
        data.put("event", "onFail");
        this.postEvent(data);
    }

    /**
     * 接收到Bugly升级策略
     */
    @Override
    public void onReceiveStrategy(UpgradeStrategy updateStrategy) {
        Log.d("UpgradeMgr","onReceiveStrategy");
        final HashMap<String, Object> data = new HashMap<>();
        data.put("updateStrategy", updateStrategy.getUpdateStrategy());
        data.put("remindType", updateStrategy.getRemindType());
        data.put("popTimes", updateStrategy.getPopTimes());
        // Cast to int so the interval is sent as an int value.
        data.put("popInterval",  (int) updateStrategy.getPopInterval());
        data.put("titleDesc", updateStrategy.getClientInfo().getTitle());
        data.put("upgradeDesc", updateStrategy.getClientInfo().getDescription());
        data.put("apkUrl", updateStrategy.getApkBasicInfo().getDownloadUrl());
        data.put("appVersion",
                updateStrategy.getApkBasicInfo().getVersionName() + "."
                        + updateStrategy.getApkBasicInfo().getVersionCode());
        data.put("policyId", updateStrategy.getTacticsId());
        if (updateStrategy.getExtra() != null && updateStrategy.getExtra().size() != 0) {
            // Extra entries may replace any key set above, but "event" is put afterwards so it
            // always names this callback.
            data.putAll(updateStrategy.getExtra());
        }
        data.put("event", "onReceiveStrategy");
        this.postEvent(data);
    }

    /**
     * 主线程派发消息
     */
    public final void postEvent(final HashMap<String, Object> data) {
        if (buffer != null) {
            // The buffer's success and its flush run on the main thread, so buffering and
            // forwarding to the sink happen there for every posted event.
            new Handler(Looper.getMainLooper()).post(() -> buffer.success(data));
        }
    }

    // 单例持有者
    public static class Holder {
        public static UpgradeDispatcher instance = new UpgradeDispatcher();
    }

}
