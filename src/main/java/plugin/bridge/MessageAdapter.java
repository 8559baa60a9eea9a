/*
 * Acts as a Flutter message handler and channel reply, with behavior chosen by the mode. In
 * onMessage, mode 6 passes the first list element to the upgrade API's startDownload, and every
 * other mode passes it to the upload listener's uploadFile; both then answer with a "result" or
 * "error" map. In reply, mode 2 only logs, mode 7 forwards null to a messenger reply, and every
 * other mode does nothing.
 */
package plugin.bridge;

import android.util.Log;

import com.tencent.qqlive.videoupload.VideoUploadApi;

import flutter.upgrade.UpgradeMessages;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import pbservice.PBMessages;
import pbservice.PBServiceImpl;

import shareservice.MessengerHolder;

public final class MessageAdapter implements BasicMessageChannel.Reply, BasicMessageChannel.MessageHandler {
   // selects which callback body runs
   public final int mode;
   public final Object target;


   public MessageAdapter (Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }


   @Override
   public void onMessage (Object message, BasicMessageChannel.Reply reply) {
      switch (mode) {
         case 6:
            flutter.upgrade.UpgradeMessages.UpgradeHostApi upgradeHostApi = (flutter.upgrade.UpgradeMessages.UpgradeHostApi)target;
            HashMap hashMap = new HashMap<>();
            try {
               // If the message is null or the list is empty, the failure happens inside the try
               // and is answered with an error map.
               UpgradeMessages.UrlMessage urlMessage = (UpgradeMessages.UrlMessage)((ArrayList)message).get(0);
               if (urlMessage != null) {
                  upgradeHostApi.startDownload(urlMessage);
                  hashMap.put("result", null);
               }
               else {
                  throw new NullPointerException("downloadParamArg unexpectedly null.");
               }
            }
            catch (Error | RuntimeException throwable) {
               hashMap.put("error", UpgradeMessages.wrapError(throwable));
            }
            reply.reply(hashMap);
            return;
         // Every mode except 6 lands here, so the target must be an UploadListener2 for any other
         // handler mode. Its cast sits outside the try, so a wrong target throws to the caller and
         // no reply is sent.
         default:
            VideoUploadApi.UploadListener2 uploadApi = (VideoUploadApi.UploadListener2)target;
            HashMap hashMap1 = new HashMap<>();
            try {
               VideoUploadApi.UploadRequest uploadRequest = (VideoUploadApi.UploadRequest)((ArrayList)message).get(0);
               if (uploadRequest != null) {
                  uploadApi.uploadFile(uploadRequest);
                  hashMap1.put("result", null);
               }
               else {
                  throw new NullPointerException("taskInfoArg unexpectedly null.");
               }
            }
            catch (Error | RuntimeException throwable0) {
               hashMap1.put("error", VideoUploadApi.wrapError(throwable0));
            }
            reply.reply(hashMap1);
            return;
      }
   }


   @Override
   public void reply (Object target) {
      switch (mode) {
         case 2:
            // The target is only cast and null-checked, and the received value is ignored apart
            // from the debug log.
            Objects.requireNonNull((PBServiceImpl)(PBMessages.FlutterApi.Reply)this.target);
            Log.d("PBServiceImpl", "native receive reply");
            return;
         case 7:
            // The value received is dropped, and null is passed on in its place.
            MessengerHolder.Reply shareReply = (MessengerHolder.Reply)this.target;
            shareReply.reply(null);
            return;
         default:
            // the upload manager's reply log read its deferred call (analytics.DeferredCall: the manager and the
            // Flutter API method), which the tree does not hold; tasks.ProgressTask.send logs its replies itself
            return;
      }
   }
}
