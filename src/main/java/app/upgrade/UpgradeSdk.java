/*
 * Holds the upgrade SDK's one shared state: the configuration copied by applyConfig, the app's
 * version code, the downloader and a strategy cache. The cache is persisted as JSON in SpStore's
 * preferences. applyConfig fills these fields and loads the cache. Before that, or when nothing is
 * cached, getStrategy returns UpgradeStrategy.getDefaultCache().
 */
package app.upgrade;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.tencent.upgrade.bean.UpgradeConfig;
import com.tencent.upgrade.bean.UpgradeStrategy;

import java.util.HashMap;
import java.util.Map;

import download.DefaultDownloader;
import download.Downloader;
import storage.SpStore;

// 升级 SDK：初始化配置、当前版本、策略缓存、请求器与下载器
public class UpgradeSdk {
    /**
     * Created when the class loads; getInstance returns this one object every time.
     */
    private static final UpgradeSdk INSTANCE = new UpgradeSdk();

    public boolean initialized;
    public Context context;
    public String appId;
    public String userId;
    public boolean checkConfig;  // 是否使用开发环境（调试模式）
    public final UpdateStrategyRequester.StrategyCallback checkListener = new AppInfoStrategyCallback(this);
    public UpdateStrategyRequester processor;
    public final Map<String, String> defaultHeaders = new HashMap<>();
    public Downloader downloader;
    public boolean allowMobileNetwork;
    public int versionCode;
    // The app has no build number of its own; versions compare by version code first.
    public int buildNo;
    // Negative: the default of one day.
    public long cacheTimeout = -1L;
    public final StrategyCache strategyCache = new StrategyCache();

    public static UpgradeSdk getInstance() {
        return INSTANCE;
    }

    public void applyConfig(Context context, UpgradeConfig config) {
        this.context = context;
        appId = config.appId;
        userId = config.userId;
        checkConfig = config.debugMode;
        allowMobileNetwork = config.allowDownloadOverMobile;
        try {
            // The installed package's version code; if the package cannot be found, versionCode
            // becomes 0.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        // Each applyConfig call sets a new DefaultDownloader, replacing any downloader set before.
        downloader = new DefaultDownloader();
        strategyCache.load();
    }

    public UpgradeStrategy getStrategy() {
        UpgradeStrategy strategy = strategyCache.strategy;
        return strategy != null ? strategy : UpgradeStrategy.getDefaultCache();
    }

    // 策略缓存，存于 SDK 的偏好设置
    public static class StrategyCache {
        private static final String KEY = "upgrade_strategy_cache";

        public UpgradeStrategy strategy;

        /**
         * The field is set even when preferences are null, so the strategy still serves this
         * process but is not saved across restarts.
         */
        public void save(UpgradeStrategy newStrategy) {
            strategy = newStrategy;
            SharedPreferences preferences = SpStore.getInstance().preferences;
            if (preferences != null) {
                preferences.edit().putString(KEY, new Gson().toJson(newStrategy)).apply();
            }
        }

        void load() {
            SharedPreferences preferences = SpStore.getInstance().preferences;
            // Missing preferences and a missing stored value both give null, which leaves strategy
            // null.
            String json = preferences == null ? null : preferences.getString(KEY, null);
            try {
                strategy = json == null ? null : new Gson().fromJson(json, UpgradeStrategy.class);
            } catch (RuntimeException e) {
                strategy = null;
            }
        }
    }
}
