/*
 * Pairs one task manager with one delegate per holder, plus a static component config naming the
 * upload service.
 */
package video.upload;

import com.tencent.raft.measure.config.RAFTComConfig;

public class UploadServiceHolder {

    public static final RAFTComConfig config = new RAFTComConfig("VBVideoUploadService", "0.0.4.0");

    public final UploadTaskManager manager = new UploadTaskManager();

    public final HwSdkDelegate delegate = new HwSdkDelegate();
}
