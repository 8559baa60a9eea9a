package reporting;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.tencent.qqlive.log.Logger;

import eventbus.ReportEventBus;
import plugin.ReportPlugin;
import reportconfig.ReportConfiguration;

/**
 * The DT report core: reports app events to its plugins once it is set up (ready); until then
 * callers queue them.
 */
public class EventReporter {
    /**
     * Volatile, so the set-up state is seen across threads; nothing in this class sets it.
     */
    public volatile boolean ready;
    public ReportConfiguration configuration;
    /**
     * Copy-on-write, so plugins registered during a report or flush do not break the loop; each
     * loop sees a snapshot.
     */
    public final List<ReportPlugin> plugins = new CopyOnWriteArrayList<>();

    public static class Holder {
        public static final EventReporter instance = new EventReporter();
    }

    public boolean isReady() {
        return ready;
    }

    public void registerPlugins(ReportPlugin[] added) {
        for (ReportPlugin plugin : added) {
            plugins.add(plugin);
        }
    }

    /**
     * Read into a local once, so the null check and the debug read use the same object.
     */
    public boolean writeToLogcat() {
        ReportConfiguration config = configuration;
        return config != null && config.debug;
    }

    /** Tells the plugins that the core is set up. */
    public void notifyInit() {
        for (ReportPlugin plugin : plugins) {
            plugin.onInit();
        }
    }

    /** Has the plugins send the events they hold back. */
    public void flush() {
        for (ReportPlugin plugin : plugins) {
            plugin.flush();
        }
    }

    public void report(String eventId, Object page, Map<String, String> params) {
        Logger.getInstance().log(null, "EventReporter", eventId + " " + params, 2);
        for (ReportPlugin plugin : plugins) {
            plugin.onReport(eventId, page, params);
        }
        // The event bus is posted after every plugin has handled the event, with the caller's
        // params as given.
        ReportEventBus.INSTANCE.post(eventId, params);
    }
}
