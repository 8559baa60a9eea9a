package plugin.bridge;

import android.util.Log;
import android.view.Display;

import com.arthenica.ffmpegkit.Statistics;
import com.google.android.exoplayer2.w_2;

import flutter.upgrade.UpgradeMessages;
import flutter.upgrade.UpgradePlugin;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import share.ShareApi;
import share.ShareHandler;
import share.ShareHost;
import share.ShareItem;

import util.ListenerList;
import util.Logger;

import video.FrameReleaseHelper;
import video.VideoSize;

public final class CallbackAdapter implements com.google.android.exoplayer2.m_2.e_2, ListenerList.Event, FrameReleaseHelper.DisplayHelper.Listener, BasicMessageChannel.MessageHandler, ShareApi.Reply, BasicMessageChannel.Reply {
   // selects which callback body runs
   public final int mode;
   public final Object target;


   public CallbackAdapter (Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }


   public void onStatistics (Statistics statistics) {
      HexFormatter m = (HexFormatter)target;
      if (m.statisticsEnabled.get()) {
         HashMap map = new HashMap<>();
         map.put("FFmpegKitStatisticsCallbackEvent", HexFormatter.toStatisticsMap(statistics));
         m.resultHandler.sendEvent(m.eventSink, map);
         return;
      }
   }


   public void onDisplayChanged (Display display) {
      FrameReleaseHelper helper = (FrameReleaseHelper)target;
      Objects.requireNonNull(helper);
      if (display != null) {
         double d = display.getRefreshRate();
         long j = (long)(1E09 / d);
         helper.vsyncPeriod = j;
         // offset is 80% of the refresh period
         helper.vsyncOffset = j * 80L / 100L;
      } else {
         Logger.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
         helper.vsyncPeriod = -9223372036854775807L;
         helper.vsyncOffset = -9223372036854775807L;
      }
   }


   @Override
   public void notifyListener (Object obj) {
      switch (mode) {
         case 2:
            com.google.android.exoplayer2.k_2.c_2 componentListener = (com.google.android.exoplayer2.k_2.c_2)target;
            ((w_2.d_2)obj).onMediaMetadataChanged(componentListener.this$0.L);
            return;
         default:
            VideoSize videoSize = (VideoSize)target;
            ((w_2.d_2)obj).onVideoSizeChanged(videoSize);
            return;
      }
   }


   @Override
   public void onMessage (Object message, BasicMessageChannel.Reply reply) {
      switch (mode) {
         case 5:
            flutter.upgrade.UpgradeMessages.UpgradeHostApi upgradeHostApi = (flutter.upgrade.UpgradeMessages.UpgradeHostApi)target;
            HashMap hashMap1 = new HashMap<>();
            try {
               UpgradeMessages.InitRequest config = (UpgradeMessages.InitRequest)((ArrayList)message).get(0);
               if (config != null) {
                  ((UpgradePlugin)upgradeHostApi).init(config);
                  hashMap1.put("result", null);
               }
               else {
                  throw new NullPointerException("initConfigArg unexpectedly null.");
               }
            }
            catch (Error | RuntimeException throwable2) {
               hashMap1.put("error", UpgradeMessages.buildErrorMap(throwable2));
            }
            reply.reply(hashMap1);
            return;
         case 7:
            ShareHost host = (ShareHost)target;
            HashMap hashMap = new HashMap<>();
            try {
               ShareItem item = (ShareItem)((ArrayList)message).get(0);
               if (item != null) {
                  host.share(item);
                  hashMap.put("result", null);
               }
               else {
                  throw new NullPointerException("itemArg unexpectedly null.");
               }
            }
            catch (Error | RuntimeException throwable0) {
               HashMap hashMap2 = new HashMap<>();
               hashMap2.put("message", throwable0.toString());
               hashMap2.put("code", throwable0.getClass().getSimpleName());
               hashMap2.put("details", "Cause: " + throwable0.getCause() + ", Stacktrace: " + Log.getStackTraceString(throwable0));
               hashMap.put("error", hashMap2);
            }
            reply.reply(hashMap);
            return;
         default:
            // path_provider's own channel handler (a plug-in internal) is left out
            return;
      }
   }


   @Override
   public void reply (Object target) {
      switch (mode) {
         case 6:
            ShareHandler.Callback callback = (ShareHandler.Callback)this.target;
            Void void_ = (Void)target;
            ShareHandler.sendResult(callback.outer, "");
            return;
         default:
            // the Flutter key-event channel's reply (an embedding internal) is left out
            return;
      }
   }
}
