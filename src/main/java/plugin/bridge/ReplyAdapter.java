/*
 * Serves as a Flutter message handler and channel reply. For mode 1, onMessage sends the first
 * list element to the PB host API's request method and returns what it gives. For mode 7, it
 * passes a toggle message to the wakelock API. Both answer with a "result" or "error" map. reply
 * ignores the mode and the value and always forwards null to the target.
 */
package plugin.bridge;

import creativemaybeno.wakelock.NoActivityException;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;

import pbservice.PBMessages;

import shareservice.MessengerHolder;

import wakelock.WakelockMessages;

public final class ReplyAdapter implements BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {
   // selects which callback body runs
   public final int mode;
   public final Object target;


   public ReplyAdapter (Object target, int mode) {
      this.mode = mode;
      this.target = target;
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
                  // Unlike the void calls, the "result" value here is whatever request returns; if
                  // request throws, the map holds only "error".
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
               // A first element of the wrong type throws ClassCastException inside the try and
               // becomes an error reply.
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
      // No mode check is made, so in every mode the target must implement MessengerHolder.Reply.
      MessengerHolder.Reply shareReply = (MessengerHolder.Reply)this.target;
      shareReply.reply(null);
   }
}
