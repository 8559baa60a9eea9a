package plugin.bridge;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

// Kind 0 answers a method call on the main thread (ffmpeg-kit-flutter's result handler). Kinds 1 to 4 ran
// ExoPlayer's internal playback-info, audio, DRM and seek-map dispatch (nothing public does the same); they are
// left out.
public final class DispatchTask implements Runnable {
   // selects which body run() executes
   public final int mode;
   public final Object obj1;
   public final Object obj2;


   public DispatchTask (Object obj1, Object obj2, int i) {
      mode = i;
      this.obj1 = obj1;
      this.obj2 = obj2;
   }


   @Override
   public final void run () {
      switch (mode) {
         case 0:
            MethodChannel.Result result = (MethodChannel.Result)this.obj1;
            Object res = this.obj2;
            if (result != null) {
               result.success(res);
               return;
            }
            Log.w("ffmpeg-kit-flutter", String.format("ResultHandler can not send successful response %s on a null method call result.", new Object[]{res}));
            return;
      }
   }
}
