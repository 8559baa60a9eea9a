// Stand-in for the Flutter embedding's
// io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding: the activity an engine is
// shown in, and its lifecycle wrapped in a HiddenLifecycleReference.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

/**
 * Unlike Flutter's binding, this one takes no activity-result or permission listeners.
 */
public class ActivityPluginBinding {
    private final Activity activity;
    private final Object lifecycle;

    public ActivityPluginBinding(Activity activity, Object lifecycle) {
        this.activity = activity;
        this.lifecycle = lifecycle;
    }

    public Activity getActivity() {
        return activity;
    }

    public Object getLifecycle() {
        return lifecycle;
    }
}
