/*
 * Answers Flutter messages that start an upgrade check. The first list element must be a
 * StrategyRequest, target runs checkUpgrade with it, and the reply map holds either a null
 * "result" or the wrapped "error".
 */
package bridge;

import flutter.upgrade.UpgradeMessages;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;

/** Mode 7: "FlutterUpgradeAPI.checkUpgrade". */
public final class ResultAdapter implements BasicMessageChannel.MessageHandler {
   public final int mode;
   public final Object target;


   public ResultAdapter (Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }


   @Override
   public void onMessage (Object message, BasicMessageChannel.Reply reply) {
      UpgradeMessages.UpgradeHostApi upgradeHostApi = (UpgradeMessages.UpgradeHostApi)target;
      HashMap hashMap = new HashMap<>();
      try {
         UpgradeMessages.StrategyRequest request = (UpgradeMessages.StrategyRequest)((ArrayList)message).get(0);
         if (request == null) {
            throw new NullPointerException("requestArg unexpectedly null.");
         }
         // The reply only confirms that the call returned without throwing: "result" is put with
         // null, so the key is present but carries no value.
         upgradeHostApi.checkUpgrade(request);
         hashMap.put("result", null);
      }
      catch (Error | RuntimeException throwable) {
         hashMap.put("error", UpgradeMessages.wrapError(throwable));
      }
      reply.reply(hashMap);
   }
}
