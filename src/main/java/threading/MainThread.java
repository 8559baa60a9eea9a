package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts to the main thread, where Flutter channel messages must be sent.
 */
public class MainThread {
    /**
     * Bound to the main looper when the class loads, whichever thread loads it.
     */
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
