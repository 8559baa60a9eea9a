/*
 * Duration is MediaPlayer's value in milliseconds. The player is released before publishing, so
 * only the params carry the result onward.
 */
package qzone;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import java.io.File;

import callback.ReshubListener;

/** Stands in for the QQ Connect SDK's video check before a QZone video publish: adds length and size, then publishes. */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    private final QzonePublish publish;
    private final String videoPath;
    private final Bundle params;
    private final Activity activity;
    private final ReshubListener listener;

    public VideoPreparedListener(QzonePublish publish, String videoPath, Bundle params, Activity activity, ReshubListener listener) {
        this.publish = publish;
        this.videoPath = videoPath;
        this.params = params;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        params.putLong("videoDuration", mp.getDuration());
        params.putLong("videoSize", new File(videoPath).length());
        mp.release();
        publish.publish(activity, params, listener);
    }
}
