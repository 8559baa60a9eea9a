/*
 * Posted task that replies with an error on a Flutter method-channel result. It does nothing when
 * the result is null.
 */
package app.channel;

import app.util2.Assertions;

import io.flutter.plugin.common.MethodChannel;

public final class ErrorResultRunnable implements Runnable {

    /**
     * Kept but not read by run.
     */
    public final int kind;
    public final MethodChannel.Result result;
    public final String code;
    public final String message;
    public final Object details;

    public ErrorResultRunnable(MethodChannel.Result result, String code, String message, Object details, int type) {
        this.kind = type;
        this.result = result;
        this.code = code;
        this.message = message;
        this.details = details;
    }

    @Override
    public final void run() {
        String code = this.code;
        // The code must be non-null before it reaches result.error.
        Assertions.checkNotNullParameter(code, "$code");
        if (this.result != null) {
            this.result.error(code, message, details);
        }
    }
}
