package com.tencent.sv_flutter_unity_plugin.interfaces;

import androidx.lifecycle.Lifecycle;

public interface LifecycleProvider {
    /**
     * Supplies the lifecycle that hosted views follow.
     */
    Lifecycle getLifecycle();
}
