package service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.platform.AppInfoFiller;
import app.platform.PlatformHandler;
import app.platform.ProxyScheduleModule;
import app.platform.SettingModule;
import app.report.ReportConfig;
import diag.logconfig.AppEnv;
import diag.logconfig.ConnManager;
import schedule.ConfigClient;
import schedule.ScheduleClient;
import schedule.SettingClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The access scheduling's services by name ("scheduler", "settings") and the platform handler that
 * feeds them from the dispatch server.
 */
public class ServiceRegistry implements Dispatcher {

    public static final ServiceRegistry instance = new ServiceRegistry();

    public final Map<String, ConfigClient> services = new ConcurrentHashMap<>();
    public Lifecycle platform;

    /**
     * Sets up the data sources and the platform handler on their own thread and starts it; later
     * calls do nothing.
     */
    public static void init(Context context) {
        // Serialises concurrent inits so there is one thread and one platform. The platform check
        // makes every later call a no-op.
        synchronized (ConnManager.class) {
            if (instance.platform != null) {
                return;
            }
            // A holder set up earlier is kept.
            if (AppEnv.holder == null) {
                AppEnv.holder = new ConnManager(context);
            }
            // A failed lookup leaves appVersion as it was, and the rest of init still runs.
            try {
                AppEnv.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception ignored) {
            }
            ReportConfig.version = AppEnv.appVersion;
            ReportConfig.sourceTag = context.getPackageName();
            // All platform work runs on this thread's looper.
            HandlerThread thread = new HandlerThread("HalleyThread");
            thread.start();
            AppEnv.mainHandler = new Handler(thread.getLooper());
            instance.services.put("scheduler", new ScheduleClient());
            // the settings last received, until the platform answers again
            SettingClient settings = new SettingClient();
            // The value comes from the file common to all processes, and is "" when nothing was
            // saved yet.
            settings.onUpdate(context.getSharedPreferences(Prefs.getName(true), Context.MODE_PRIVATE)
                    .getString("hlacc_settings_in_client", ""), null);
            instance.services.put("settings", settings);
            PlatformHandler platform = PlatformHandler.instance;
            platform.handler = AppEnv.mainHandler;
            platform.dispatcher = instance;
            platform.modules.put("app", new AppInfoFiller());
            platform.modules.put("settings", new SettingModule());
            platform.modules.put("scheduler", new ProxyScheduleModule());
            // Modules are registered before the platform is marked ready and published.
            // instance.platform is the guard above, and the platform's own run is posted last.
            platform.initialized = true;
            instance.platform = platform;
            platform.handler.post(platform);
        }
    }

    /** Each data source asks the platform for fresh data. */
    @Override
    public void start() {
        for (ConfigClient client : services.values()) {
            client.refresh();
        }
    }
}
