/*
 * Resolves a play request for a vid, first trying a process-wide cache of earlier results and
 * otherwise sending a new request through the loader's requester. A valid cache hit goes straight
 * to the loader's listener. A miss builds a player video info, a player context with user info and
 * a config, then calls requestVInfo. The original request rides along as the config tag so the
 * result can be matched back to it. One loader, created in the constructor, serves every call.
 */
package app.vinfo2;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.superplayer.vinfo.ConfigHolder;
import com.tencent.qqlive.superplayer.vinfo.TVKPlayerVideoInfo;
import com.tencent.qqlive.superplayer.vinfo.TVKUserInfo;

import app.videoinfo.CacheInfo;
import app.videoinfo.VideoInfo;
import app.model.PlayerContext;
import app.vinfostate.VInfoState;

import logging.Logger;

public class EventListeners {

    public VInfoLoader loader;

    public EventListeners(Context context, Looper looper) {
        // The loader owns the requester and the listener used by every request made here.
        this.loader = new VInfoLoader(context, looper);
    }

    /**
     * Handles only sourceType 1 (a vid). A fresh cached entry goes straight to the listener; otherwise
     * the video type is remapped and a new request is sent through the loader.
     */
    public void requestVideoInfo(VideoInfo request) {
        if (request.sourceType != 1) {
            return;
        }
        VideoInfo cached;
        // Only requests that isCacheable accepts are looked up; all others go straight to a new
        // request.
        if (VInfoCache.isCacheable(request)) {
            String key = VInfoCache.buildCacheKey(request);
            cached = VInfoCache.cache.get(key);
            if (cached != null) {
                CacheInfo cacheInfo = cached.cacheInfo;
                boolean valid;
                // An entry with no cacheInfo counts as expired.
                if (cacheInfo != null) {
                    // cached entries are used for two hours
                    valid = System.currentTimeMillis() - cacheInfo.updateTime < 7200000L;
                } else {
                    valid = false;
                }
                if (valid) {
                    Logger.info("b", "DemoPlayer换链命中本地缓存, cacheInfo = " + cached.toString());
                } else {
                    // Expired entries are removed so a fresh result can take their key.
                    VInfoCache.cache.remove(key);
                    cached = null;
                }
            }
        } else {
            cached = null;
        }
        // A hit is only used when a listener is set; without one, a new request is sent anyway.
        if (cached != null) {
            VideoInfoCallback listener = loader.listener;
            if (listener != null) {
                listener.onSuccess(cached);
                return;
            }
        }
        // The player video type is swapped, so request type 1 becomes 2 and type 2 becomes 1. Any
        // other value is logged and the request ends with no callback.
        int videoType = request.videoType;
        if (videoType != 1) {
            if (videoType != 2) {
                Logger.error("a", "doGetVInfo() playerVideoInfo.getVideoType() is ERROR = " + request.videoType);
                return;
            } else {
                videoType = 1;
            }
        } else {
            videoType = 2;
        }
        TVKPlayerVideoInfo playerVideoInfo = new TVKPlayerVideoInfo(videoType, request.vid, null);
        if (!TextUtils.isEmpty(null)) {
            if (playerVideoInfo.platform == 1) {
                playerVideoInfo.extraParams.put("livepid", null);
            }
            if (playerVideoInfo.platform == 1) {
                playerVideoInfo.requestParams.put("livepid", null);
            }
        }
        playerVideoInfo.mode = request.option;
        PlayerContext context = new PlayerContext();
        context.context = loader.context;
        TVKUserInfo userInfo = new TVKUserInfo();
        userInfo.token = null;
        context.userInfo = userInfo;

        VInfoState previousState = context.callback;
        if (previousState != null) {
            previousState.params.clear();
        }
        context.videoInfo = playerVideoInfo;
        // An empty cid falls back to the vid.
        if (TextUtils.isEmpty(playerVideoInfo.cid)) {
            context.videoInfo.cid = context.videoInfo.vid;
        }

        context.setUrl(request.getUrl());
        context.callback = new VInfoState(playerVideoInfo);
        if (context.userInfo != null) {
            context.callback.params.clear();
        }

        ConfigHolder holder = new ConfigHolder();
        holder.config.appId = null;
        holder.config.appVersion = context.url;
        // Only types 1 and 2 get this far, so type 1 gets timeoutMs 0 and type 2 gets 2.
        if (request.videoType == 1) {
            holder.config.timeoutMs = 0;
        } else {
            holder.config.timeoutMs = 2;
        }
        // The loader's callback casts this tag back to VideoInfo to fill it in, cache it and
        // report it.
        holder.config.tag = request;

        loader.player.requestVInfo(0, context, holder);
    }

    /**
     * Receives either the resolved video info or the original request with an event code, an error
     * code and a message.
     */
    public interface VideoInfoCallback {

        void onSuccess(VideoInfo videoInfo);

        void onError(VideoInfo request, int eventCode, int errorCode, String message);
    }
}
