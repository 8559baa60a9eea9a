package api.natsuite.natcorder;

import android.util.Log;
import android.widget.ImageView;

import com.tencent.sv_flutter_unity_plugin.FlutterUnityWidgetController;
import com.tencent.trouter.container.splash.SplashState;
import com.tencent.trouter.container.splash.SplashTask;

import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Runs a single-object callback chosen by kind; target must be of the type the branch casts to. Kind 1 answers a
 * Flutter call, kind 2 waits for a future (typed by Glide's internal future class, here as the Future it is), the
 * kind 7 redraws a Unity controller's view, the default kind gives queued splashes their colour (SplashTask; a state's
 * content, shown flag and image view are SplashState's splashDrawable, keepSplash and splashView, and a state whose
 * task leaves the queue keeps its splash).
 * The others are left out: NatCorder's MP4 recorder and ExoPlayer internals (nothing public does the same), and a
 * countdown, a transport context and PlayerInstance.update, whose classes or members the tree does not have.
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
            case 7 -> FlutterUnityWidgetController.invalidateUnityView (
                (FlutterUnityWidgetController) target
            );
            default -> {
                final SplashTask splashTask = (SplashTask) target;
                if (!splashTask.getTaskList ().isEmpty ()) {
                    final Iterator<SplashTask.TaskInfo> iterator = splashTask.getTaskList ().iterator ();
                    while (iterator.hasNext ()) {
                        final SplashTask.TaskInfo info = iterator.next ();
                        final SplashState state = splashTask.getOrCreateSplashState (info.getTargetFragmentId ());
                        // Only a splash with no content, no color, not shown and not pending gets
                        // the default color, so an explicit one is never overwritten.
                        if (state.splashDrawable == null && state.backgroundColor == null && !state.keepSplash && !splashTask.getPendingIds ().contains (info.getTargetFragmentId ())) {
                            Log.e ("SplashTask",
                                "initTaskList color splash deault: " + info.getUrl ()
                            );
                            final int color = info.getSplashColor ();
                            state.backgroundColor = color;
                            final ImageView imageView = state.splashView;
                            if (imageView != null) {
                                imageView.setBackgroundColor (color);
                            }
                        }
                        // Entries with a container and still no content stay queued; all others
                        // are removed and their state keeps its splash (SplashTask drops its other tasks).
                        if (info.getContainerViewId () >= 0 && state.splashDrawable == null) {
                            continue;
                        }
                        // Removal goes through the iterator so the list can shrink during the loop
                        // without ConcurrentModificationException.
                        iterator.remove ();
                        state.keepSplash = true;
                    }
                }
                // Runs even when the list was empty, so the next splash is always attempted.
                splashTask.showNextSplash ();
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
