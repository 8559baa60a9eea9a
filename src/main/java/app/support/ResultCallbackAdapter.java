/*
 * Holds a Flutter MethodChannel result so it can be passed where an AuthHelper callback is
 * expected.
 */
package app.support;

import io.flutter.plugin.common.MethodChannel;

public final class ResultCallbackAdapter implements AuthHelper.Callback {
    public final MethodChannel.Result result;

    public ResultCallbackAdapter(final MethodChannel.Result result) {
        this.result = result;
    }

}
