package com.tencent.tddiag.core;

import kotlin.jvm.internal.Intrinsics;
import functions.Invokable;

public final class InvokeRunnable implements Runnable {

    public final Invokable function;

    public InvokeRunnable(Invokable function) {
        this.function = function;
    }

    @Override
    public final void run() {
        // Fails if the wrapped function returns null instead of silently ignoring the result.
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(), "invoke(...)");
    }
}
