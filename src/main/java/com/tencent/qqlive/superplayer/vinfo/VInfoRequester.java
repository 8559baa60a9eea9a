/*
 * Starts one video-info load per call and adapts the loader's listener to the Callback interface.
 * requestVInfo creates a fresh VideoInfoLoader and attaches a ListenerAdapter holding the config
 * tag of the holder. It returns the id that buildRequest gives. When the loader reports back, the
 * adapter takes the resolved TVKVideoInfo out of the shared VideoInfoSession.results map by that
 * id. It then calls onSuccess or onFailure with the same tag.
 */
package com.tencent.qqlive.superplayer.vinfo;

import android.os.Handler;
import android.os.Looper;

import app.model.PlayerContext;
import app.videoinfo.VideoInfo;
import app.vinfo.VideoInfoLoader;
import app.vinfo.VideoInfoSession;

import listener.VideoInfoListener;

/**
 * Sends video-info requests (VideoInfoLoader) and tells the callback, on the looper given, the
 * resolved video or the error, with the request's config tag.
 */
public class VInfoRequester {
    public final Handler handler;
    public final Callback callback;

    public VInfoRequester(Looper looper, Callback callback) {
        this.handler = new Handler(looper);
        this.callback = callback;
    }

    /** Returns the request id. The definition asked for is the tagged video's. */
    public int requestVInfo(int requestSource, PlayerContext context, ConfigHolder holder) {
        Object tag = holder.config.tag;
        VideoInfoLoader loader = new VideoInfoLoader(context.context);
        loader.listener = new ListenerAdapter(this, tag);
        // Any other tag, null included, asks for the empty definition.
        String definition = tag instanceof VideoInfo ? ((VideoInfo) tag).definition : "";
        return loader.buildRequest(context.userInfo, context.videoInfo, definition, 0, requestSource);
    }

    public interface Callback {
        void onSuccess(int requestId, Object tag, TVKVideoInfo videoInfo);

        void onFailure(int requestId, Object tag, int errType, int errCode, String errMsg);
    }

    public static class ListenerAdapter implements VideoInfoListener {
        public final VInfoRequester outer;
        public final Object tag;

        public ListenerAdapter(VInfoRequester outer, Object tag) {
            this.outer = outer;
            this.tag = tag;
        }

        @Override
        public void onResult(int errType, int errCode, String errMsg, int id, String uniqueId) {
            // remove, not get, takes the entry out of the shared map once it is handled, so
            // results do not pile up there by id.
            TVKVideoInfo videoInfo = VideoInfoSession.results.remove(id);
            // Success needs both errType 0 and a stored result; errType 0 with no entry in the map
            // is reported through onFailure with errType 0.
            if (errType == 0 && videoInfo != null) {
                outer.callback.onSuccess(id, tag, videoInfo);
            } else {
                outer.callback.onFailure(id, tag, errType, errCode, errMsg);
            }
        }
    }
}
