package app.videoinfo;

/**
 * A video to play or download: a vid (sourceType 1, resolved to a play URL through the video-info
 * request) or a plain URL (sourceType 2), with what the resolution fills in.
 */
public class VideoInfo implements Cloneable {
    public int sourceType;
    public int videoType;
    public int platform;
    public String vid;
    public String url;
    public int urlType;
    public Object urlExtra;
    public String definition;
    public int option;
    /** 1 once the play URL is known. */
    public int status;
    public int format;
    /**
     * Non-null from construction, so callers can set duration and fileSize directly.
     */
    public MediaInfo mediaInfo = new MediaInfo();
    public CacheInfo cacheInfo;

    /**
     * Only sourceType is set here; vid and url stay null until filled in.
     */
    public VideoInfo(int sourceType) {
        this.sourceType = sourceType;
    }

    public VideoInfo(int sourceType, int videoType, int platform, String vid) {
        this.sourceType = sourceType;
        this.videoType = videoType;
        this.platform = platform;
        this.vid = vid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Shallow copy: mediaInfo, cacheInfo and urlExtra are shared with the clone. Setting
     * mediaInfo.duration on one changes both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // platform, option, urlType and mediaInfo are left out.
        return "VideoInfo{sourceType=" + sourceType + ", videoType=" + videoType + ", vid=" + vid + ", url=" + url
                + ", definition=" + definition + ", status=" + status + ", format=" + format + "}";
    }

    public static class MediaInfo {
        public long duration;
        public long fileSize;
    }
}
