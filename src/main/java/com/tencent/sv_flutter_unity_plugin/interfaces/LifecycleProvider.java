/*
 * LifecycleOwner redeclared under its own name; it adds no methods of its own.
 */
package com.tencent.sv_flutter_unity_plugin.interfaces;

import androidx.lifecycle.Lifecycle;

public interface LifecycleProvider extends androidx.lifecycle.LifecycleOwner {
    @Override
    Lifecycle getLifecycle();
}
