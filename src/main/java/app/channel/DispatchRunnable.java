package app.channel;

import com.tencent.qqlive.videoupload.VideoUploadManager;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import player.events.EventQueue;

import player.messages.PlayerInstance;

import tasks.ProgressTask;

import uploadapi.UploadTaskInfo;

// Posted task; kind selects how payload is delivered to source. Kinds 1 to 5 ran ExoPlayer's internal
// message and event dispatch (ExoPlayerImplInternal, the audio, DRM and video event dispatchers) and are
// left out; the default kind sends upload progress to Dart as tasks.ProgressTask does.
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
                VideoUploadManager manager = (VideoUploadManager) source;
                UploadTaskInfo task = (UploadTaskInfo) payload;
                ProgressTask.send(manager, task.getTaskKey(), manager.toUploadInfo(task));
            }
        }
    }
}
