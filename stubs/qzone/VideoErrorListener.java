package qzone;

import android.media.MediaPlayer;

import com.tencent.rdelivery.reshub.report.ErrorInfo;

import callback.ReshubListener;

/** Stands in for the QQ Connect SDK's video check failure: the listener gets error -5. */
public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    private final ReshubListener listener;

    public VideoErrorListener(QzonePublish publish, ReshubListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mp.release();
        listener.onReport(new ErrorInfo(-5, "video error", what + ":" + extra));
        return true;
    }
}
