/*
 * Hands a Flutter method-channel result to the main thread exactly once. Success or error takes
 * the stored result, clears the field, and posts a DispatchRunnable of kind 0 or an
 * ErrorResultRunnable.
 */
package app.channel;

import android.os.Handler;
import android.os.Looper;

import app.util2.Assertions;

import io.flutter.plugin.common.MethodChannel;

public final class ResultHolder {
    public MethodChannel.Result result;
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());

    public ResultHolder(MethodChannel.Result result) {
        this.result = result;
    }

    public final void success(Object object) {
        final MethodChannel.Result result = this.result;
        // Clearing before posting means a second success or error call posts a task holding null,
        // which then replies to nothing.
        this.result = null;

        mainHandler.post(new DispatchRunnable(result, object, 0));
    }

    public final void error(String code, String message, Object details) {
        Assertions.checkNotNullParameter(code, "code");

        final MethodChannel.Result result = this.result;
        this.result = null;

        mainHandler.post(new ErrorResultRunnable(result, code, message, details, 0));
    }
}
