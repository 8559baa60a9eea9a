package plugin.bridge;

import com.google.android.exoplayer2.w_2;

import creativemaybeno.wakelock.NoActivityException;

import extractor.Seeker;
import extractor.StreamMetadata;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;

import pbservice.PBMessages;

import share.ShareApi;

import source.HeaderCodec;

import text.CueSet;

import util.Consumer;
import util.ListenerList;

import wakelock.WakelockMessages;

public final class ReplyAdapter implements BasicMessageChannel.MessageHandler, ListenerList.Event, Consumer, Seeker.TimestampConverter, HeaderCodec.Callback, BasicMessageChannel.Reply {
   // selects which callback body runs
   public final int mode;
   public final Object target;


   public ReplyAdapter (Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }


   @Override
   public void accept (Object obj) {
      Exception error = (Exception)target;
      com.google.android.exoplayer2.drm.c_2.a_2 dispatcher = (com.google.android.exoplayer2.drm.c_2.a_2)obj;
      dispatcher.e(error);
   }


   @Override
   public void notifyListener (Object obj) {
      CueSet cues = (CueSet)target;
      ((w_2.d_2)obj).onCues(cues);
   }


   @Override
   public void onMessage (Object message, BasicMessageChannel.Reply reply) throws NoActivityException {
      switch (mode) {
         case 1:
            PBMessages.HostApi hostApi = (PBMessages.HostApi)target;
            HashMap hashMap = new HashMap<>();
            try {
               PBMessages.Request request = (PBMessages.Request)((ArrayList)message).get(0);
               if (request != null) {
                  hashMap.put("result", hostApi.request(request));
               }
               else {
                  throw new NullPointerException("requestArg unexpectedly null.");
               }
            }
            catch (Error | RuntimeException throwable1) {
               hashMap.put("error", PBMessages.wrapError(throwable1));
            }
            reply.reply(hashMap);
            return;
         case 7:
            WakelockMessages.WakelockApi wakelockApi = (WakelockMessages.WakelockApi)target;
            HashMap hashMap1 = new HashMap<>();
            try {
               WakelockMessages.ToggleMessage toggleMessage = (WakelockMessages.ToggleMessage)((ArrayList)message).get(0);
               if (toggleMessage != null) {
                  wakelockApi.toggle(toggleMessage);
                  hashMap1.put("result", null);
               }
               else {
                  throw new NullPointerException("msgArg unexpectedly null.");
               }
            }
            catch (Error | RuntimeException throwable0) {
               hashMap1.put("error", WakelockMessages.wrapError(throwable0));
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
      ShareApi.Reply shareReply = (ShareApi.Reply)this.target;
      shareReply.reply(null);
   }


   @Override
   public long toPlayoutTime (long presentationTimeUs) {
      return ((StreamMetadata)target).toSampleIndex(presentationTimeUs);
   }
}
