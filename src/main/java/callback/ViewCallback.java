package callback;

import android.view.View;

/**
 * Told of an action on a view.
 */
public interface ViewCallback {
    /**
     * The action arrives as a plain int code.
     */
    void onViewAction(View view, int action);
}
