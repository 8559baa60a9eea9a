/*
 * Adapts host objects to Flutter message channels, messenger replies and player preparation, with
 * the path chosen by the mode fixed at construction. onPrepared ignores the mode and always treats
 * the target as a PlayerInstance, then sends it an "onPrepared" event map. For mode 1 or 9,
 * onMessage calls the target's host API and answers with a "result" or "error" map. reply finishes
 * a share request when the mode is 5 and otherwise passes null on to the target as a messenger
 * reply.
 */
package plugin.bridge;

import com.tencent.thumbplayer.utils.TPLogUtil;

import core.Player;

import creativemaybeno.wakelock.NoActivityException;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import pbservice.PBMessages;

import player.messages.PlayerInstance;

import shareservice.MessengerHolder;
import shareservice.ShareHandler;

import wakelock.WakelockMessages;

public final class EventAdapter implements BasicMessageChannel.MessageHandler, MessengerHolder.Reply, BasicMessageChannel.Reply, Player.OnPreparedListener {
   // selects which callback body runs
   public final int mode;
   public final Object target;


   public EventAdapter (Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }


   @Override
   public void onPrepared (Player iMediaPlayer) {
      PlayerInstance videoPlayer = (PlayerInstance)target;
      // Fails at once with a NullPointerException if the adapter was built with a null target.
      Objects.requireNonNull(videoPlayer);
      TPLogUtil.i("VideoPlayer", " onPrepared");
      // The prepared flag and state are set before the event map is sent.
      videoPlayer.prepared = true;
      videoPlayer.setState(4);
      HashMap<String, Object> eventMap = new HashMap<>();
      // refresh runs before the size is read, so width and height come from the refreshed player.
      videoPlayer.mediaPlayer.refresh();
      int videoWidth = videoPlayer.mediaPlayer.getVideoWidth();
      int videoHeight = videoPlayer.mediaPlayer.getVideoHeight();
      eventMap.put("event", "onPrepared");
      eventMap.put("duration", videoPlayer.mediaPlayer.getDurationMs());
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
               // The request id is read as any Number and widened, so an Integer 3 becomes 3L.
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
               // This branch reads no argument, so the message content is ignored.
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
         // Every mode other than 5 reaches this branch, so the target must implement
         // MessengerHolder.Reply for any such mode that is used as a reply.
         default:
            MessengerHolder.Reply shareReply = (MessengerHolder.Reply)this.target;
            shareReply.reply(null);
            return;
      }
   }
}
