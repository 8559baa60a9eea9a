/*
 * Keeps a process-wide ConcurrentHashMap of resolved video info, keyed by vid joined with URL.
 * Only video type 1 with a non-empty key is accepted, and putCache stores a clone of the request
 * rather than the request itself.
 */
package app.vinfo2;

import android.text.TextUtils;

import app.videoinfo.VideoInfo;

import java.util.concurrent.ConcurrentHashMap;

import logging.Logger;

public class VInfoCache {

    public static ConcurrentHashMap<String, VideoInfo> cache = new ConcurrentHashMap<>();

    public static boolean isCacheable(VideoInfo videoInfo) {
        if (videoInfo == null || videoInfo.videoType != 1) {
            return false;
        }
        if (TextUtils.isEmpty(buildCacheKey(videoInfo))) {
            return false;
        }
        return true;
    }

    public static String buildCacheKey(VideoInfo videoInfo) {
        // Plain concatenation, so vid "a" and URL "b" give "ab", and a null part adds the text
        // "null".
        return videoInfo.vid + videoInfo.getUrl();
    }

    public static void putCache(String key, VideoInfo request) {
        // A request that is not cacheable is ignored, and a failing clone is only logged.
        if (!isCacheable(request)) {
            return;
        }
        try {
            VideoInfo clone = (VideoInfo) request.clone();
            cache.put(key, clone);
        } catch (Exception e) {
            Logger.error("b", e.toString());
        }
    }
}
