package app.vinfostate;

import com.tencent.qqlive.superplayer.vinfo.TVKPlayerVideoInfo;

import java.util.HashMap;
import java.util.Map;

/** The state of one video-info request: the video asked for and the parameters gathered for it. */
public class VInfoState {
    public final TVKPlayerVideoInfo videoInfo;
    /**
     * Starts empty. The field is final, but the map stays mutable and unsynchronized.
     */
    public final Map<String, String> params = new HashMap<>();

    public VInfoState(TVKPlayerVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
