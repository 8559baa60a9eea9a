/*
 * Adapts a Lambda0 into a Runnable: running it invokes the function and throws if the function
 * returns null.
 */
package com.tencent.tddiag.core;

import kotlin.jvm.internal.Intrinsics;
import app.func.Lambda0;

public final class InvokeAlternateRunnable implements Runnable {

    public final Lambda0 function;

    public InvokeAlternateRunnable(Lambda0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(), "invoke(...)");
    }
}
