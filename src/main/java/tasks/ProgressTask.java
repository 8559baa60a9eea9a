/*
 * Casts the stored source and payload to an upload manager and a task, then posts the task's
 * upload info to Dart on a Flutter basic message channel, logging when Dart replies.
 */
package tasks;

import android.util.Log;

import com.tencent.qqlive.videoupload.VideoUploadApi;
import com.tencent.qqlive.videoupload.VideoUploadManager;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.ArrayList;
import java.util.Arrays;

import uploadapi.UploadTaskInfo;

/**
 * Sends an upload task's progress to Dart, [taskKey, UploadInfo] on
 * "dev.flutter.pigeon.VideoUploadFlutterApi.onUploadProgressChanged" (app.channel.DispatchRunnable's
 * default kind sends the same through send).
 */
public final class ProgressTask implements Runnable {
    public final Object source;
    public final Object payload;
    public final int kind;

    public ProgressTask(Object source, Object payload, int kind) {
        this.source = source;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Casts assume source is a VideoUploadManager and payload an UploadTaskInfo; any other
        // types throw ClassCastException when the task runs.
        VideoUploadManager manager = (VideoUploadManager) source;
        UploadTaskInfo task = (UploadTaskInfo) payload;
        send(manager, task.getTaskKey(), manager.toUploadInfo(task));
    }

    /**
     * A new channel is built on each call from the manager's messenger. The message is a
     * two-element list, task key first and info second, encoded with the UploadInfo codec so the
     * info object can be decoded on the Dart side.
     */
    public static void send(VideoUploadManager manager, String taskKey, VideoUploadApi.UploadInfo info) {
        new BasicMessageChannel<>(manager.messengerHolder.messenger, "dev.flutter.pigeon.VideoUploadFlutterApi.onUploadProgressChanged",
                VideoUploadApi.UploadInfoCodec.INSTANCE).send(new ArrayList<>(Arrays.asList(taskKey, info)),
                reply -> Log.d("VideoUploadManager", "onUploadProgressChanged"));
    }
}
