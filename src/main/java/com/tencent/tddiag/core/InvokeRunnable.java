/*
 * Wraps a Lambda0 as a Runnable that invokes it once per run and throws when the result is null.
 */
package com.tencent.tddiag.core;

import kotlin.jvm.internal.Intrinsics;
import app.func.Lambda0;

public final class InvokeRunnable implements Runnable {

    public final Lambda0 function;

    public InvokeRunnable(Lambda0 function) {
        this.function = function;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(), "invoke(...)");
    }
}
