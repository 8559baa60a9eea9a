package app.upload;

/**
 * Holds only the path of the video to upload; the duration travels separately in DurationInfo.
 */
public class UploadVideoInfo {
    public final String filePath;
    // the duration argument is not stored; toString always reports 0
    public UploadVideoInfo(String filePath, long duration) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "UploadVideoInfo{" +
                "filePath='" + filePath + '\'' +
                ", duration=" + 0L +
                '}';
    }
}
