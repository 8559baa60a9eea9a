/*
 * Holds one video-info request's parameters as final fields. A caller fills the mutable
 * VideoRequestBuilder field by field, then passes it to the VideoRequest constructor, which copies
 * every field across.
 */
package app.vinfo;

import java.util.Map;

/** What a video-info request asks for: the vid and the user, device and network it plays on. */
public class VideoRequest {
    public final String vid;
    public final String userId;
    public final int requestType;
    public final int format;
    public final int encrypt;
    public final Map<String, String> statParams;
    public final Map<String, String> requestParams;
    public final String token;
    public final String definition;
    public final int convertedMode;
    public final int mode;
    public final int requestSource;
    public final String key;
    public final int deviceLevel;
    public final String version;
    public final int platformId;
    public final int networkCode;
    public final String refreshToken;
    public final String sign;

    /**
     * Takes the builder's values once, at construction. The two maps are taken by reference, so
     * later changes to their contents made through the builder still show up in this request.
     */
    public VideoRequest(VideoRequestBuilder builder) {
        vid = builder.vid;
        userId = builder.userId;
        requestType = builder.requestType;
        format = builder.format;
        encrypt = builder.encrypt;
        statParams = builder.statParams;
        requestParams = builder.requestParams;
        token = builder.token;
        definition = builder.definition;
        convertedMode = builder.convertedMode;
        mode = builder.mode;
        requestSource = builder.requestSource;
        key = builder.key;
        deviceLevel = builder.deviceLevel;
        version = builder.version;
        platformId = builder.platformId;
        networkCode = builder.networkCode;
        refreshToken = builder.refreshToken;
        sign = builder.sign;
    }

    /**
     * Has no build method and no setters: fields are assigned directly, and any field left unset
     * reaches the request as 0 or null.
     */
    public static class VideoRequestBuilder {
        public final String vid;
        public String userId;
        public int requestType;
        public int format;
        public int encrypt;
        public Map<String, String> statParams;
        public Map<String, String> requestParams;
        public String token;
        public String definition;
        public int convertedMode;
        public int mode;
        public int requestSource;
        public String key;
        public int deviceLevel;
        public String version;
        public int platformId;
        public int networkCode;
        public String refreshToken;
        public String sign;

        /**
         * vid is the only value required up front, and it is the only builder field that cannot be
         * reassigned.
         */
        public VideoRequestBuilder(String vid) {
            this.vid = vid;
        }
    }
}
