package com.tencent.tddiag.core;

import kotlin.jvm.internal.Intrinsics;
import functions.Invokable;

public final class InvokeAlternateRunnable implements Runnable {

    public final Invokable function;

    public InvokeAlternateRunnable(Invokable function) {
        this.function = function;
    }

    @Override
    public final void run() {
        // Same as InvokeRunnable: a null result from the function raises rather than being
        // dropped.
        Intrinsics.checkNotNullExpressionValue(this.function.invoke(), "invoke(...)");
    }
}
