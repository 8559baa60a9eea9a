/*
 * Gathers several small callbacks in one class: a Glide encoder and transcoder for GIF drawables,
 * an encode strategy, an executor rejection handler, fixed configuration getters and a log sink.
 * The only state is mode, set once in the constructor. Only the two-argument log methods read it,
 * to decide whether calls with an empty tag or message are dropped. encode and transcode both read
 * the GIF's data through a read-only view of its buffer. encode writes that data to a file and
 * transcode returns it as bytes.
 */
package app.ui;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;
import com.tencent.storyverse.qimei.SVQimeiService;
import com.tencent.tab.sdk.core.export.injector.log.ITabLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

import encoding.EncodeOptions;
import encoding.FileEncoder;
import taskexec.TaskPolicy;
import transcode.Transcoder;

public class RejectPolicy implements FileEncoder, Transcoder, TaskPolicy, video.upload.AppConfig, ITabLog {
    /**
     * Value 7 logs every message; any other value drops messages whose tag or text is empty.
     */
    public final int mode;

    public RejectPolicy(int i) {
        this.mode = i;
    }

    @Override // encoding.FileEncoder
    public boolean encode(Object obj, File file, EncodeOptions options) {
        // The resource must wrap a GifDrawable. Any other type throws ClassCastException.
        GifDrawable gifDrawable = (GifDrawable) ((Resource) obj).get();
        try {
            // The read-only view has its own position, so writing it out does not move the
            // drawable's buffer.
            ByteBufferUtil.toFile(gifDrawable.getBuffer().asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            // The failure is logged only when the GifEncoder tag allows warnings, but false is
            // returned either way.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override // com.tencent.tab.sdk.core.export.injector.log.ITabLog
    public void d(String str, String str2) {
        // Mode 7 logs at once; other modes first drop calls whose tag or message is null or empty,
        // so d("", "x") writes nothing.
        switch (this.mode) {
            case 7:
                Log.d(str, str2);
                return;
            default:
                if (isEitherEmpty(str, str2)) {
                    return;
                }
                break;
        }
        Log.d(str, str2);
    }

    @Override // com.tencent.tab.sdk.core.export.injector.log.ITabLog
    public void e(String str, String str2) {
        switch (this.mode) {
            case 7:
                Log.e(str, str2);
                return;
            default:
                if (isEitherEmpty(str, str2)) {
                    return;
                }
                break;
        }
        Log.e(str, str2);
    }

    @Override // com.tencent.tab.sdk.core.export.injector.log.ITabLog
    public void i(String str, String str2) {
        switch (this.mode) {
            case 7:
                Log.i(str, str2);
                return;
            default:
                if (isEitherEmpty(str, str2)) {
                    return;
                }
                break;
        }
        Log.i(str, str2);
    }

    @Override // com.tencent.tab.sdk.core.export.injector.log.ITabLog
    public void v(String str, String str2) {
        switch (this.mode) {
            // In mode 7 a verbose call is written at info level; other modes write it at verbose
            // level.
            case 7:
                Log.i(str, str2);
                return;
            default:
                if (isEitherEmpty(str, str2)) {
                    return;
                }
                break;
        }
        Log.v(str, str2);
    }

    @Override // com.tencent.tab.sdk.core.export.injector.log.ITabLog
    public void w(String str, String str2) {
        switch (this.mode) {
            case 7:
                Log.w(str, str2);
                return;
            default:
                if (isEitherEmpty(str, str2)) {
                    return;
                }
                break;
        }
        Log.w(str, str2);
    }

    /**
     * Swaps the decoded GIF resource for one holding its encoded bytes.
     */
    @Override // transcode.Transcoder
    public Resource transcode(Resource resource, EncodeOptions options) {
        GifDrawable gifDrawable = (GifDrawable) resource.get();
        // The GIF's raw bytes, copied unless the buffer's backing array is exactly the data.
        byte[] bytes = ByteBufferUtil.toBytes(gifDrawable.getBuffer().asReadOnlyBuffer());
        return new BytesResource(bytes);
    }

    public long getSdkId() {
        return 615996751L;
    }

    /**
     * SOURCE makes Glide cache the original data rather than a transformed result.
     */
    public EncodeStrategy getEncodeStrategy(EncodeOptions options) {
        return EncodeStrategy.SOURCE;
    }

    public String getAppKeyHash() {
        return "YOUR_APP_KEY";
    }

    /**
     * The host app name sent in the PB request head; none is configured.
     */
    public String getChannelName() {
        return "";
    }

    /**
     * The session id that PB trace ids and the head's manifest_guid start with: the device's qimei
     * the app holds ("" until it is known, which gives the trace id prefix "default").
     */
    public String getSessionId() {
        return SVQimeiService.getQimei();
    }

    public String getQqAppId() {
        return "YOUR_QQ_APP_ID";
    }

    /**
     * Always null, so no refresh request is supplied.
     */
    public RefreshTokenRequest getRefreshTokenRequest() {
        return null;
    }

    public String getSignatureHash() {
        return "YOUR_SIGNATURE";
    }

    /**
     * Each call returns a new empty map, so no two callers share one.
     */
    public Map newParamMap() {
        return new HashMap();
    }

    /**
     * There is nothing to clear, since mode is final.
     */
    public void reset() {
    }

    /**
     * Throws rather than running or dropping the task, so the submitter sees the rejection.
     */
    public void rejectExecution(Runnable runnable, ExecutorService executorService) {
        throw new RejectedExecutionException("Task " + runnable.toString() + " rejected from " + executorService.toString());
    }

    public String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    /**
     * Unlike the two-argument forms, this ignores mode and empty strings and always logs.
     */
    @Override // com.tencent.tab.sdk.core.export.injector.log.ITabLog
    public void e(String str, String str2, Throwable th) {
        Log.e(str, str2, th);
    }

    /**
     * TextUtils.isEmpty is true for null or zero-length text, so if either part is missing the
     * call writes nothing.
     */
    public boolean isEitherEmpty(String str, String str2) {
        return TextUtils.isEmpty(str) || TextUtils.isEmpty(str2);
    }
}
