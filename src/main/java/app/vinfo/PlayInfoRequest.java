/*
 * Turns a PlayInfoRequestBuilder into an ordered map of query parameters: fixed keys first, then
 * statParams, then requestParams. Numbers become decimal strings and playEnabled becomes "1" or
 * "0". String fields are copied as they are, null included.
 */
package app.vinfo;

import java.util.LinkedHashMap;
import java.util.Map;

/** The play-info request sent to the video-info server, as query parameters. */
public class PlayInfoRequest {
    /**
     * LinkedHashMap keeps insertion order, so the parameters come out in the order they are put
     * below.
     */
    public final Map<String, String> params = new LinkedHashMap<>();

    public PlayInfoRequest(PlayInfoRequestBuilder builder) {
        params.put("vid", builder.vid);
        params.put("uid", builder.userId);
        params.put("fmt", String.valueOf(builder.format));
        params.put("reqtype", String.valueOf(builder.requestType));
        params.put("encrypt", String.valueOf(builder.encrypt));
        params.put("filetype", String.valueOf(builder.fileType));
        params.put("defn", builder.definition);
        params.put("mode", String.valueOf(builder.mode));
        params.put("cmode", String.valueOf(builder.convertedMode));
        params.put("token", builder.token);
        params.put("key", builder.key);
        params.put("device", String.valueOf(builder.deviceLevel));
        params.put("requestid", builder.requestId);
        params.put("source", String.valueOf(builder.requestSource));
        params.put("appver", builder.version);
        params.put("platform", String.valueOf(builder.platformId));
        params.put("nettype", String.valueOf(builder.networkCode));
        params.put("refresh_token", builder.refreshToken);
        params.put("sign", builder.sign);
        params.put("play", builder.playEnabled ? "1" : "0");
        // putAll overwrites keys already present, so statParams can replace fixed keys and
        // requestParams can replace both. Example: format 2 with requestParams {fmt=5} sends
        // fmt=5.
        if (builder.statParams != null) {
            params.putAll(builder.statParams);
        }
        if (builder.requestParams != null) {
            params.putAll(builder.requestParams);
        }
    }

    /**
     * Only vid is set at construction; every other field is assigned directly and otherwise stays
     * null, 0 or false.
     */
    public static class PlayInfoRequestBuilder {
        public final String vid;
        public String userId;
        public int format;
        public int requestType;
        public int encrypt;
        public int fileType;
        public Map<String, String> statParams;
        public Map<String, String> requestParams;
        public String key;
        public String definition;
        public int mode;
        public String token;
        public int convertedMode;
        public int deviceLevel;
        public String requestId;
        public int requestSource;
        public String version;
        public int platformId;
        public int networkCode;
        public String refreshToken;
        public String sign;
        public boolean playEnabled;

        public PlayInfoRequestBuilder(String vid) {
            this.vid = vid;
        }
    }
}
