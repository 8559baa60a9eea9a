package com.tencent.qqlive.superplayer.vinfo.vod;

import app.vinfo.VideoRequest;

import com.tencent.qqlive.superplayer.vinfo.TVKNetVideoInfo;
import com.tencent.qqlive.superplayer.vinfo.TVKVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the video-info server's answer to a request: ret (0 = found) and msg, then the vid,
 * duration (ms), file size, and the play URL with its definition and format.
 */
public class TVKCGIVideoInfoBuilder {
    public VideoRequest request;

    public TVKVideoInfo build(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        TVKVideoInfo info = new TVKVideoInfo();
        // getInt throws JSONException when ret is missing or not a number. optString gives "" when
        // msg is absent.
        info.state = json.getInt("ret");
        info.ready = info.state == 0;
        info.extras.put(0, json.optString("msg"));
        // A non-zero ret stops here, leaving vid, duration and the URL unset.
        if (!info.ready) {
            return info;
        }
        // On success, vid, duration, format and url are required, and a missing one throws.
        // filesize falls back to 0.
        info.vodId = json.getString("vid");
        info.videoId = info.vodId;
        info.duration = json.getInt("duration");
        info.fileSize = json.optInt("filesize");
        TVKNetVideoInfo.DefnInfo defn = new TVKNetVideoInfo.DefnInfo();
        // Without defn in the body, the request's definition is used, or "" when no request is
        // set.
        defn.definition = json.optString("defn", request != null ? request.definition : "");
        // The format number is kept as text, so 2 becomes "2".
        defn.format = String.valueOf(json.getInt("format"));
        defn.fileUrl = json.getString("url");
        info.currentDefn = defn;
        return info;
    }
}
