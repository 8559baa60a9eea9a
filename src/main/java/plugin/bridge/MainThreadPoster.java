/*
 * Posts method results, method errors and event-stream values to a handler on the main looper, so
 * they run on the main thread whichever thread calls these methods.
 */
package plugin.bridge;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public class MainThreadPoster {
   public final Handler mainHandler = new Handler(Looper.getMainLooper());


   public void sendError (MethodChannel.Result result, String s, String s1) {
      // The error details are always null here; kind 0 logs a warning and does not reply when
      // result is null.
      mainHandler.post(new ErrorReplyTask(result, s, s1, null, 0));
   }


   public void sendEvent (EventChannel.EventSink eventSink, Object obj) {
      mainHandler.post(new api.natsuite.natcorder.CallbackRunnable(eventSink, obj, 1));
   }


   public void sendSuccess (MethodChannel.Result result, Object obj) {
      mainHandler.post(new DispatchTask(result, obj, 0));
   }
}
