/*
 * Routes Flutter channel traffic to host objects, with the branch picked by the mode fixed at
 * construction. For mode 5 or 7, onMessage reads the first element of the incoming list, passes it
 * to the target and replies with a map that holds either "result" or "error". For mode 6, reply
 * passes the outer object of the target's callback to ShareHandler.sendResult with an empty
 * string. Any other mode does nothing.
 */
package plugin.bridge;

import android.util.Log;

import flutter.upgrade.UpgradeMessages;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;

import shareservice.ShareCallback;
import shareservice.ShareData;
import shareservice.ShareHandler;
import shareservice.MessengerHolder;

public final class CallbackAdapter implements BasicMessageChannel.MessageHandler, MessengerHolder.Reply {
   // selects which callback body runs
   public final int mode;
   /**
    * The target is cast to a different type in each branch, so it must match the type that its
    * mode expects.
    */
   public final Object target;


   public CallbackAdapter (Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }


   @Override
   public void onMessage (Object message, BasicMessageChannel.Reply reply) {
      switch (mode) {
         case 5:
            // This cast sits outside the try, so a target of the wrong type throws to the caller
            // and no reply is sent.
            flutter.upgrade.UpgradeMessages.UpgradeHostApi upgradeHostApi = (flutter.upgrade.UpgradeMessages.UpgradeHostApi)target;
            HashMap hashMap1 = new HashMap<>();
            try {
               UpgradeMessages.InitRequest config = (UpgradeMessages.InitRequest)((ArrayList)message).get(0);
               if (config != null) {
                  upgradeHostApi.init(config);
                  // A void call still signals success through a "result" key whose value is null.
                  hashMap1.put("result", null);
               }
               else {
                  // Throwing here sends a null argument through the same catch, so it is answered
                  // as an error.
                  throw new NullPointerException("initConfigArg unexpectedly null.");
               }
            }
            catch (Error | RuntimeException throwable2) {
               hashMap1.put("error", UpgradeMessages.wrapError(throwable2));
            }
            reply.reply(hashMap1);
            return;
         case 7:
            ShareCallback host = (ShareCallback)target;
            HashMap hashMap = new HashMap<>();
            try {
               ShareData item = (ShareData)((ArrayList)message).get(0);
               if (item != null) {
                  host.share(item);
                  hashMap.put("result", null);
               }
               else {
                  throw new NullPointerException("itemArg unexpectedly null.");
               }
            }
            catch (Error | RuntimeException throwable0) {
               // The error map is built inline; for example, an IllegalStateException gives code
               // "IllegalStateException".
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
            // The reply value is only cast, and Void has no instances, so only null gets past this
            // line.
            Void void_ = (Void)target;
            ShareHandler.sendResult(callback.outer, "");
            return;
         default:
            // Flutter's key-event reply (an embedding internal) is left out
            return;
      }
   }
}
