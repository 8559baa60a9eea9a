package common;

import android.content.Context;

/**
 * The DT reporter's warm-up at each reporter start; the app reads nothing it makes.
 */
public class ReportInitTask implements Runnable {
    public final Context context;

    public ReportInitTask(Context context) {
        this.context = context;
    }

    /**
     * Does nothing when run.
     */
    @Override
    public void run() {
    }
}
