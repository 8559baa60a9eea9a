package plugin.bridge;

import analytics.AnalyticsListener;

import com.google.android.exoplayer2.w_2;
import com.tencent.thumbplayer.utils.TPLogUtil;

import creativemaybeno.wakelock.NoActivityException;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import media.MediaPlayer;

import pbservice.PBMessages;

import share.ShareApi;
import share.ShareHandler;

import util.FlagSet;
import util.ListenerList;

import videoplayer.VideoPlayer;

import wakelock.WakelockMessages;

public final class EventAdapter implements BasicMessageChannel.MessageHandler, ListenerList.BatchEvent, ListenerList.Event, ShareApi.Reply, BasicMessageChannel.Reply, MediaPlayer.OnPreparedListener {
   // selects which callback body runs
   public final int mode;
   public final Object target;


   public EventAdapter (Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }


   public void onLogMessage (com.arthenica.ffmpegkit.Log log) {
      HexFormatter m = (HexFormatter)target;
      if (m.logsEnabled.get()) {
         HashMap map = new HashMap<>();
         map.put("FFmpegKitLogCallbackEvent", HexFormatter.toLogMap(log));
         m.resultHandler.sendEvent(m.eventSink, map);
         return;
      }
   }


   @Override
   public void onPlayerEvents (Object obj, FlagSet events) {
      com.google.android.exoplayer2.k_2 player = (com.google.android.exoplayer2.k_2)target;
      ((w_2.d_2)obj).onEvents(player.f, new w_2.c_2(events));
   }


   @Override
   public void notifyListener (Object obj) {
      switch (mode) {
         case 3:
            com.google.android.exoplayer2.i_2 deviceInfo = (com.google.android.exoplayer2.i_2)target;
            ((w_2.d_2)obj).onDeviceInfoChanged(deviceInfo);
            return;
         default:
            AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)target;
            ((AnalyticsListener)obj).onEvent(eventTime);
            return;
      }
   }


   @Override
   public void onPrepared (MediaPlayer iMediaPlayer) {
      VideoPlayer videoPlayer = (VideoPlayer)target;
      Objects.requireNonNull(videoPlayer);
      TPLogUtil.i("VideoPlayer", " onPrepared");
      videoPlayer.prepared = true;
      videoPlayer.setState(4);
      HashMap<String, Object> eventMap = new HashMap<>();
      videoPlayer.player.refresh();
      int videoWidth = videoPlayer.player.getVideoWidth();
      int videoHeight = videoPlayer.player.getVideoHeight();
      eventMap.put("event", "onPrepared");
      eventMap.put("duration", videoPlayer.player.getDurationMs());
      eventMap.put("width", videoWidth);
      eventMap.put("height", videoHeight);
      videoPlayer.sendEvent(eventMap);
   }


   @Override
   public void onMessage (Object message, BasicMessageChannel.Reply reply) throws NoActivityException {
      switch (mode) {
         case 1:
            PBMessages.HostApi hostApi = (PBMessages.HostApi)target;
            HashMap hashMap = new HashMap<>();
            try {
               Number number = (Number)((ArrayList)message).get(0);
               if (number != null) {
                  hostApi.cancel(number.longValue());
                  hashMap.put("result", null);
               }
               else {
                  throw new NullPointerException("requestIdArg unexpectedly null.");
               }
            }
            catch (Error | RuntimeException throwable0) {
               hashMap.put("error", PBMessages.wrapError(throwable0));
            }
            reply.reply(hashMap);
            return;
         case 9:
            WakelockMessages.WakelockApi wakelockApi = (WakelockMessages.WakelockApi)target;
            HashMap hashMap1 = new HashMap<>();
            try {
               hashMap1.put("result", wakelockApi.isEnabled());
            }
            catch (Error | RuntimeException throwable) {
               hashMap1.put("error", WakelockMessages.wrapError(throwable));
            }
            reply.reply(hashMap1);
            return;
         default:
            // path_provider's own channel handler (a plug-in internal) is left out
            return;
      }
   }


   @Override
   public void reply (Object target) {
      switch (mode) {
         case 5:
            ShareHandler.Callback callback = (ShareHandler.Callback)this.target;
            Void void_ = (Void)target;
            ShareHandler.sendResult(callback.outer, "");
            return;
         default:
            ShareApi.Reply shareReply = (ShareApi.Reply)this.target;
            shareReply.reply(null);
            return;
      }
   }
}
