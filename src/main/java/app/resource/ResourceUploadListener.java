package app.resource;

import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.a_2;
import com.tencent.qqlive.modules.vb.log.j_2;
import com.tencent.qqlive.modules.vb.log.k_2;
import com.tencent.tddiag.protocol.UploadListener;

import io.flutter.plugin.common.MethodChannel;

import util.Assertions;

// TDDiagnose SDK 上传回调监听（将日志上传结果封装成 platform-channel 回调）
public final class ResourceUploadListener implements UploadListener {
    /**
     * The Flutter result is answered exactly once per upload, true from onSuccess and false from
     * onFailure; onStart and onProgress never touch it.
     */
    public final MethodChannel.Result result;

    public ResourceUploadListener(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onSuccess() {
        // The result is answered before any logging, so a logging failure cannot leave the Dart
        // caller waiting.
        result.success(true);

        k_2 config = j_2.a;
        // With no config the info log still goes out; the extra a_2 output needs both c and g set.
        if (config == null || config.c) {
            Logger.getInstance().log(null, "ResourceUtils", "success", 1);
            k_2 config2 = j_2.a;
            if (config2 != null && config2.g) {
                a_2.a(new String[]{"ResourceUtils"}, "success");
            }
        }
    }

    @Override
    public void onStart() {
        k_2 config = j_2.a;
        if (config == null || config.c) {
            Logger.getInstance().log(null, "ResourceUtils", "start", 1);
            k_2 config2 = j_2.a;
            if (config2 != null && config2.g) {
                a_2.a(new String[]{"ResourceUtils"}, "start");
            }
        }
    }

    @Override
    public void onFailure(int reason) {
        this.result.success(false);

        String msg = Assertions.concat("fail reason = ", reason);
        // Failures are always written at level 4, whatever the config; only the a_2 copy depends
        // on c and g.
        Logger.getInstance().log(null, "ResourceUtils", msg, 4);
        k_2 config = j_2.a;

        if (config != null) {
            // Unlike the other callbacks, a null config here skips the a_2 copy entirely.
            if (config.c && config.g) {
                a_2.a(new String[]{"ResourceUtils"}, msg);
            }
        }
    }

    @Override
    public void onProgress(int percent) {
        String msg = Assertions.concat("progress percent = ", percent);
        k_2 config = j_2.a;
        if (config == null || config.c) {
            Logger.getInstance().log(null, "ResourceUtils", msg, 1);
            k_2 config2 = j_2.a;
            if (config2 != null && config2.g) {
                a_2.a(new String[]{"ResourceUtils"}, msg);
            }
        }
    }
}
