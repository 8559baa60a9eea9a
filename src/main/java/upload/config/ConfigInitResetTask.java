/*
 * Runs the manager's locked initialization on whatever thread executes this task, then clears the
 * manager's initializing flag.
 */
package upload.config;

import android.content.Context;

public class ConfigInitResetTask implements Runnable {
    public final UploadConfigManager manager;
    public final Context context;
    public final String source;

    public ConfigInitResetTask(UploadConfigManager manager, Context context, String source) {
        this.manager = manager;
        this.context = context;
        this.source = source;
    }


    @Override
    public void run() {
        manager.init(context,source);
        // Cleared only after init returns; if init throws, the flag stays set.
        manager.initializing = false;
    }
}
