package plugin.bridge;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

// Kind 0 sends a method call's error on the main thread (ffmpeg-kit-flutter's result handler). The other kind ran
// ExoPlayer's internal media-source load-event dispatch (nothing public does the same) and is left out.
public final class ErrorReplyTask implements Runnable {
   // selects which body run() executes
   public final int mode;
   public final Object obj1;
   public final Object obj2;
   public final Object obj3;
   public final Object obj4;


   public ErrorReplyTask (Object obj1, Object obj2, Object obj3, Object obj4, int i) {
      mode = i;
      this.obj1 = obj1;
      this.obj2 = obj2;
      this.obj3 = obj3;
      this.obj4 = obj4;
   }


   @Override
   public final void run () {
      switch (mode) {
         case 0:
            MethodChannel.Result result = (MethodChannel.Result)obj1;
            String s = (String)obj2;
            String s2 = (String)obj3;
            Object details = obj4;
            if (result != null) {
               result.error(s, s2, details);
               return;
            }
            Log.w("ffmpeg-kit-flutter", String.format("ResultHandler can not send failure response %s:%s on a null method call result.", new Object[]{s, s2}));
            return;
      }
   }
}
