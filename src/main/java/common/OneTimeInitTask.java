package common;

import android.content.Context;

/**
 * The DT reporter's warm-up once per process; the app reads nothing it makes.
 */
public class OneTimeInitTask implements Runnable {
    public final Context context;

    public OneTimeInitTask(Context context) {
        this.context = context;
    }

    /**
     * Does nothing; the context is only kept as a field.
     */
    @Override
    public void run() {
    }
}
