package api.natsuite.natcorder;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Runs a single-object callback chosen by kind; target must be of the type the branch casts to. Kind 1 answers a
 * Flutter call, kind 2 waits for a future (typed by Glide's internal future class, here as the Future it is). The
 * others are left out: NatCorder's MP4 recorder and ExoPlayer internals (nothing public does the same), and a
 * countdown, a transport context, PlayerInstance.update, the Unity controller's invalidateUnityView and the splash
 * task's colour set-up, whose classes or members the tree does not have.
 */
public final class GeneralRunnable implements Runnable {
    
    public final Object target;
    public final int kind;
    
    public GeneralRunnable (Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override public final void run () {
        switch (kind) {
            // A null result is logged rather than thrown, matching how null sinks are handled
            // elsewhere.
            case 1 -> {
                final MethodChannel.Result result = (MethodChannel.Result) target;
                if (result != null) {
                    result.notImplemented ();
                } else {
                    Log.w (
                        "ffmpeg-kit-flutter",
                        "ResultHandler can not send not implemented response on a null method call result."
                    );
                }
            }
            // A cancelled future is skipped because get on it would throw CancellationException;
            // other failures escape unchecked through rethrow.
            case 2 -> {
                final Future<?> cacheFuture = (Future<?>) target;
                if (! cacheFuture.isCancelled ()) {
                    try {
                        cacheFuture.get ();
                    } catch (InterruptedException | ExecutionException exception) {
                        throw rethrow (exception);
                    }
                }
            }
        }
    }
    
    // Throws a checked exception without declaring it.
    @SuppressWarnings ("unchecked")
    private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave run without a throws clause; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
