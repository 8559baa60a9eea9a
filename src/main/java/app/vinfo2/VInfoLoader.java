package app.vinfo2;

import android.content.Context;
import android.os.Looper;

import app.videoinfo.CacheInfo;
import app.videoinfo.VideoInfo;

import com.tencent.qqlive.superplayer.vinfo.TVKVideoInfo;
import com.tencent.qqlive.superplayer.vinfo.VInfoRequester;

public class VInfoLoader {

    public Context context;

    public VInfoRequester player;

    public EventListeners.VideoInfoCallback listener;

    /**
     * The requester is bound to the given looper. listener starts null, and EventListeners skips
     * cache hits while it is.
     */
    public VInfoLoader(Context context, Looper looper) {
        this.context = context;
        this.player = new VInfoRequester(looper, new PlayerCallback());
    }

    public static final int STATE_IDLE = 0;

    /**
     * The requested video (the request's tag) gets its play URL, format, duration, file size and
     * cache time, goes into the cache under the key it was looked up by, and is handed to the
     * listener; an error goes to the listener as is.
     */
    public class PlayerCallback implements VInfoRequester.Callback {
        @Override
        public void onSuccess(int requestId, Object tag, TVKVideoInfo videoInfo) {
            VideoInfo request = (VideoInfo) tag;
            // the cache is looked up by the request as it was asked, before the play URL is known
            String cacheKey = VInfoCache.buildCacheKey(request);
            request.setUrl(videoInfo.currentDefn.fileUrl);
            request.status = 1;
            request.format = Integer.parseInt(videoInfo.currentDefn.format);
            request.mediaInfo.duration = videoInfo.duration;
            request.mediaInfo.fileSize = videoInfo.fileSize;
            request.cacheInfo = new CacheInfo(System.currentTimeMillis());
            VInfoCache.putCache(cacheKey, request);
            if (listener != null) {
                listener.onSuccess(request);
            }
        }

        @Override
        public void onFailure(int requestId, Object tag, int errType, int errCode, String errMsg) {
            if (listener != null) {
                listener.onError((VideoInfo) tag, errType, errCode, errMsg);
            }
        }
    }
}
