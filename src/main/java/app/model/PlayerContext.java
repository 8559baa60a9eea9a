/*
 * Mutable holder for a player's Android context, state callback, user and video info, and URL.
 */
package app.model;

import android.content.Context;

import app.vinfostate.VInfoState;

import com.tencent.qqlive.superplayer.vinfo.TVKPlayerVideoInfo;
import com.tencent.qqlive.superplayer.vinfo.TVKUserInfo;

public class PlayerContext {

    public VInfoState callback;

    public Context context;

    public TVKUserInfo userInfo = null;

    public TVKPlayerVideoInfo videoInfo = null;

    public String url = "";

    public void setUrl(String url) {
        // Null becomes an empty string, matching the field's initial value.
        this.url = null != url ? url : "";
    }
}
