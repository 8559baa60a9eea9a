package app.vinfo;

import callback.ResultCallback;

import com.tencent.qqlive.superplayer.vinfo.TVKVideoInfo;
import com.tencent.qqlive.superplayer.vinfo.vod.TVKCGIVideoInfoBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;

/**
 * One video-info request: its id, what it asks, how the answer is read (builder) and who is told
 * (callback). The executor takes the server's answer; a found video waits in results under the id
 * until the listener takes it.
 */
public class VideoInfoSession {
    public static final int ERR_NETWORK = 1;
    public static final int ERR_SERVER = 2;
    public static final int ERR_PARSE = 3;
    public static int sequence;
    /**
     * Written by the executor on a pool thread and read by the listener on another thread, so this
     * is a concurrent map. info is never null here.
     */
    public static final Map<Integer, TVKVideoInfo> results = new ConcurrentHashMap<>();
    public int id;
    public VideoRequest request;
    public ResultCallback callback;
    public TVKCGIVideoInfoBuilder builder;
    public final Executor executor = new Executor();

    public class Executor {
        public void onResponse(String body) {
            TVKVideoInfo info;
            try {
                info = builder.build(body);
            } catch (JSONException e) {
                // -1 means there is no server code, because the body never parsed.
                callback.onResult(ERR_PARSE, -1, e.getMessage(), id, "");
                return;
            }
            // A parsed answer that is not ready is a server error. Its state becomes the code and
            // its first extra the message.
            if (!info.ready) {
                callback.onResult(ERR_SERVER, info.state, info.extras.get(0), id, "");
                return;
            }
            // The video is stored before the callback, so a listener reacting to success finds it
            // under id.
            results.put(id, info);
            callback.onResult(0, 0, "", id, info.vodId);
        }

        public void onFailure(int errType, int errCode, String errMsg) {
            callback.onResult(errType, errCode, errMsg, id, "");
        }
    }
}
