package common;

import android.content.Context;

/**
 * Loads the DT reporter's preferences off the main thread.
 */
public class PrefsInitTask implements Runnable {
    public final Context context;

    public PrefsInitTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Until this runs, ReportPrefs.preferences is null, so readers must allow for that.
        ReportPrefs.preferences = context.getSharedPreferences("dt_report_prefs", Context.MODE_PRIVATE);
    }
}
