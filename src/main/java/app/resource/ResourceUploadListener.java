/*
 * Turns upload callbacks into a Flutter method-call reply. onSuccess and onFailure answer the
 * pending MethodChannel.Result with true or false. Every callback may also log a line tagged
 * ResourceUtils to Logger and forward it to LogDispatcher, depending on VbLogger.config.
 */
package app.resource;

import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.log.VbLogger;
import com.tencent.tddiag.protocol.UploadListener;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;
// TDDiagnose SDK 上传回调监听（将日志上传结果封装成 platform-channel 回调）
public final class ResourceUploadListener implements UploadListener {
    /**
     * Only onSuccess and onFailure use this reply handle, so onStart and onProgress never answer
     * the Flutter call.
     */
    public final MethodChannel.Result result;

    public ResourceUploadListener(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onSuccess() {
        result.success(true);

        LogConfig config = VbLogger.config;
        // The line is logged at level 1 when there is no config or when writeToLogcat is set.
        // Forwarding also needs a non-null config with dispatchToListeners, so a null config logs
        // the line but never dispatches it.
        if (config == null || config.writeToLogcat) {
            Logger.getInstance().log(null, "ResourceUtils", "success", 1);
            LogConfig config2 = VbLogger.config;
            if (config2 != null && config2.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{"ResourceUtils"}, "success");
            }
        }
    }

    @Override
    public void onStart() {
        LogConfig config = VbLogger.config;
        if (config == null || config.writeToLogcat) {
            Logger.getInstance().log(null, "ResourceUtils", "start", 1);
            LogConfig config2 = VbLogger.config;
            if (config2 != null && config2.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{"ResourceUtils"}, "start");
            }
        }
    }

    @Override
    public void onFailure(int reason) {
        this.result.success(false);

        String msg = Intrinsics.stringPlus("fail reason = ", reason);
        // Failures log at level 4 whatever the config says. They are dispatched only when the
        // config is non-null and both writeToLogcat and dispatchToListeners are set.
        Logger.getInstance().log(null, "ResourceUtils", msg, 4);
        LogConfig config = VbLogger.config;

        if (config != null) {
            if (config.writeToLogcat && config.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{"ResourceUtils"}, msg);
            }
        }
    }

    @Override
    public void onProgress(int percent) {
        // For percent 40 the message reads "progress percent = 40". It then goes through the same
        // config checks as onStart.
        String msg = Intrinsics.stringPlus("progress percent = ", percent);
        LogConfig config = VbLogger.config;
        if (config == null || config.writeToLogcat) {
            Logger.getInstance().log(null, "ResourceUtils", msg, 1);
            LogConfig config2 = VbLogger.config;
            if (config2 != null && config2.dispatchToListeners) {
                LogDispatcher.dispatch(new String[]{"ResourceUtils"}, msg);
            }
        }
    }
}
