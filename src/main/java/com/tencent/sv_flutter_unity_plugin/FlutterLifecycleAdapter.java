/*
 * Extracts the androidx Lifecycle of the activity that a Flutter plugin is bound to.
 */
package com.tencent.sv_flutter_unity_plugin;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;

public class FlutterLifecycleAdapter {
  private static final String TAG = "FlutterLifecycleAdapter";

  public static Lifecycle getActivityLifecycle(ActivityPluginBinding activityPluginBinding) {
    // The binding returns an opaque object, and this cast assumes it is a
    // HiddenLifecycleReference; any other type throws ClassCastException.
    HiddenLifecycleReference reference = (HiddenLifecycleReference) activityPluginBinding.getLifecycle();
    return reference.getLifecycle();
  }
}
