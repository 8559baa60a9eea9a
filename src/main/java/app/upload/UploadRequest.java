/*
 * Immutable bundle of what one upload needs: video and server info, upload key and token,
 * thumbnail and cover bytes, duration and a request id. The fields are final, but the byte arrays
 * are held by reference, so later changes the caller makes to them show through.
 */
package app.upload;

public class UploadRequest {
    public final UploadVideoInfo videoInfo;
    public final ServerInfo serverInfo;
    public final String uploadKey;
    public final String uploadToken;
    public final byte[] thumbnailData;
    public final byte[] coverData;
    public final DurationInfo durationInfo;
    public final String requestId;

    public UploadRequest(UploadVideoInfo videoInfo, ServerInfo serverInfo, String uploadKey, String uploadToken,
                         byte[] thumbnailData, byte[] coverData, DurationInfo durationInfo,
                         String requestId) {
        this.videoInfo = videoInfo;
        this.serverInfo = serverInfo;
        this.uploadKey = uploadKey;
        this.uploadToken = uploadToken;
        this.thumbnailData = thumbnailData;
        this.coverData = coverData;
        this.durationInfo = durationInfo;
        this.requestId = requestId;
    }
}
