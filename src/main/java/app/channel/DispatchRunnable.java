package app.channel;

import app.callback.TaggedCallback;

import app.reply.ReplyAdapter;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerImplInternal;
import com.google.android.exoplayer2.x;
import com.tencent.qqlive.videoupload.VideoUploadApi;
import com.tencent.qqlive.videoupload.VideoUploadManager;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;

import player.events.EventQueue;

import player.messages.PlayerInstance;

import player.util.PlayerLog;

import player.video.VideoEventListener;
import player.video.VideoSize;

import upload.task.UploadTask;

// Posted task; kind selects how payload is delivered to source.
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object source;
    public final Object payload;

    public DispatchRunnable(Object source, Object payload, int kind) {
        this.kind = kind;
        this.source = source;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // A null Result, for example from an already emptied holder, drops the payload.
                MethodChannel.Result result = (MethodChannel.Result) source;
                if (result != null) {
                    result.success(payload);
                }
                break;
            }
            case 1: {
                ExoPlayerImplInternal internal = (ExoPlayerImplInternal) source;
                x message = (x) payload;
                Objects.requireNonNull(internal);
                // The checked exception is logged, then rethrown unchecked, so it propagates out
                // of run on the thread executing this task.
                try {
                    internal.b(message);
                    break;
                } catch (ExoPlaybackException e) {
                    PlayerLog.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            }
            case 2: {
                com.google.android.exoplayer2.audio.b_2.a_2 dispatcher = (com.google.android.exoplayer2.audio.b_2.a_2) source;
                dispatcher.b.l((Exception) payload);
                break;
            }
            case 3: {
                com.google.android.exoplayer2.drm.c_2.a_2 dispatcher = (com.google.android.exoplayer2.drm.c_2.a_2) source;
                ((com.google.android.exoplayer2.drm.c_2) payload).J(dispatcher.a, dispatcher.b);
                break;
            }
            case 4: {
                VideoEventListener.Dispatcher dispatcher = (VideoEventListener.Dispatcher) source;
                dispatcher.listener.onVideoSizeChanged((VideoSize) payload);
                break;
            }
            case 5: {
                VideoEventListener.Dispatcher dispatcher = (VideoEventListener.Dispatcher) source;
                dispatcher.listener.onVideoError((Exception) payload);
                break;
            }
            case 6: {
                PlayerInstance player = (PlayerInstance) source;
                Map map = (Map) payload;
                EventQueue eventSink = player.eventSink;
                // Once the sink is done, the map is dropped, but flush still runs.
                if (!eventSink.done) {
                    eventSink.events.add(map);
                }
                eventSink.flush();
                break;
            }
            default: {
                // Upload progress goes to Flutter on a new BasicMessageChannel for every update.
                // It uses the fixed pigeon channel name and sends the list [taskId, progress].
                VideoUploadManager manager = (VideoUploadManager) source;
                UploadTask task = (UploadTask) payload;
                VideoUploadApi.VideoUploadFlutterApi flutterApi = manager.flutterApi;
                String taskId = task.getTaskId();
                VideoUploadApi.UploadProgress progress = manager.toProgressMessage(task);
                TaggedCallback callback = new TaggedCallback(manager, "onUploadProgressChanged", 6);
                new BasicMessageChannel<>(flutterApi.binaryMessenger, "dev.flutter.pigeon.VideoUploadFlutterApi.onUploadProgressChanged",
                        VideoUploadApi.VideoUploadFlutterApiCodec.INSTANCE).send(new ArrayList(Arrays.asList(taskId, progress)), new ReplyAdapter(callback, 9));
            }
        }
    }
}
