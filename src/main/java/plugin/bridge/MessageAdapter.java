package plugin.bridge;

import analytics.DeferredCall;

import android.util.Log;

import com.google.android.exoplayer2.r_2;
import com.google.android.exoplayer2.w_2;
import com.tencent.qqlive.videoupload.VideoUploadApi;
import com.tencent.qqlive.videoupload.VideoUploadManager;

import flutter.upgrade.UpgradeMessages;
import flutter.upgrade.UpgradePlugin;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.EventListener;

import pbservice.PBMessages;
import pbservice.PBServiceImpl;

import share.ShareApi;

import util.ListenerList;

public final class MessageAdapter implements BasicMessageChannel.Reply, ListenerList.Event, BasicMessageChannel.MessageHandler, EventListener.Factory {
   // selects which callback body runs
   public final int mode;
   public final Object target;


   public MessageAdapter (Object target, int mode) {
      this.mode = mode;
      this.target = target;
   }


   @Override
   public void notifyListener (Object obj) {
      switch (mode) {
         case 3:
            ((w_2.d_2)obj).onMediaMetadataChanged((r_2)target);
            return;
         case 4:
            ((w_2.d_2)obj).onAudioAttributesChanged((com.google.android.exoplayer2.audio.a_2)target);
            return;
         default:
            ((w_2.d_2)obj).onCues((List)target);
            return;
      }
   }


   @Override
   public void onMessage (Object message, BasicMessageChannel.Reply reply) {
      switch (mode) {
         case 6:
            flutter.upgrade.UpgradeMessages.UpgradeHostApi upgradeHostApi = (flutter.upgrade.UpgradeMessages.UpgradeHostApi)target;
            HashMap hashMap = new HashMap<>();
            try {
               UpgradeMessages.UrlMessage urlMessage = (UpgradeMessages.UrlMessage)((ArrayList)message).get(0);
               if (urlMessage != null) {
                  ((UpgradePlugin)upgradeHostApi).startDownload(urlMessage);
                  hashMap.put("result", null);
               }
               else {
                  throw new NullPointerException("downloadParamArg unexpectedly null.");
               }
            }
            catch (Error | RuntimeException throwable) {
               hashMap.put("error", UpgradeMessages.buildErrorMap(throwable));
            }
            reply.reply(hashMap);
            return;
         default:
            VideoUploadApi.UploadListener2 uploadApi = (VideoUploadApi.UploadListener2)target;
            HashMap hashMap1 = new HashMap<>();
            try {
               VideoUploadApi.UploadRequest uploadRequest = (VideoUploadApi.UploadRequest)((ArrayList)message).get(0);
               if (uploadRequest != null) {
                  ((VideoUploadManager)uploadApi).uploadFile(uploadRequest);
                  hashMap1.put("result", null);
               }
               else {
                  throw new NullPointerException("taskInfoArg unexpectedly null.");
               }
            }
            catch (Error | RuntimeException throwable0) {
               hashMap1.put("error", VideoUploadApi.errorToMap(throwable0));
            }
            reply.reply(hashMap1);
            return;
      }
   }


   @Override
   public void reply (Object target) {
      switch (mode) {
         case 2:
            Objects.requireNonNull((PBServiceImpl)(PBMessages.FlutterApi.Reply)this.target);
            Log.d("PBServiceImpl", "native receive reply");
            return;
         case 7:
            ShareApi.Reply shareReply = (ShareApi.Reply)this.target;
            shareReply.reply(null);
            return;
         default:
            DeferredCall call = (DeferredCall)(VideoUploadApi.UploadFlutterApi.Reply)this.target;
            VideoUploadManager manager = (VideoUploadManager)call.receiver;
            String string = (String)call.argument;
            Map<Integer, VideoUploadApi.UploadState> uploadStates = VideoUploadManager.uploadStates;
            Objects.requireNonNull(manager);
            Log.d("VideoUploadManager", string);
            return;
      }
   }


   @Override
   public EventListener create (Call call) {
      return EventListener.a((EventListener)target, call);
   }
}
