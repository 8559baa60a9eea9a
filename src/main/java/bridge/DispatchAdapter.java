/*
 * Answers Flutter messages that stop an upload task. The message's first list element is the task
 * key, target's stopTask handles it, and the reply map carries either "result" or the wrapped
 * "error".
 */
package bridge;

import com.tencent.qqlive.videoupload.VideoUploadApi;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;

/** Mode 10: "VideoUploadServiceApi.stopTask". */
public final class DispatchAdapter implements BasicMessageChannel.MessageHandler {
   public final int mode;
   public final Object target;


   public DispatchAdapter (Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }


   @Override
   public void onMessage (Object message, BasicMessageChannel.Reply reply) {
      VideoUploadApi.UploadListener2 uploadApi = (VideoUploadApi.UploadListener2)target;
      HashMap hashMap = new HashMap<>();
      try {
         // A message that is not a list, is empty, or whose first element is not a String throws
         // here, and the catch answers it as an error reply.
         String taskKey = (String)((ArrayList)message).get(0);
         if (taskKey == null) {
            throw new NullPointerException("taskKeyArg unexpectedly null.");
         }
         hashMap.put("result", uploadApi.stopTask(taskKey));
      }
      catch (Error | RuntimeException throwable) {
         hashMap.put("error", VideoUploadApi.wrapError(throwable));
      }
      reply.reply(hashMap);
   }
}
