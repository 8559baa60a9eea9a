/*
 * Runs the manager's locked initialization when executed and, unlike ConfigInitResetTask, leaves
 * the initializing flag untouched.
 */
package upload.config;

import android.content.Context;

public class ConfigInitTask implements Runnable {
    public final UploadConfigManager manager;
    public final Context context;
    public final String source;

    public ConfigInitTask(UploadConfigManager manager, Context context, String source) {
        this.manager = manager;
        this.context = context;
        this.source = source;
    }

    @Override
    public void run() {
        // Waits on the manager's lock if another initialization is running.
        manager.init(context, source);
    }
}
