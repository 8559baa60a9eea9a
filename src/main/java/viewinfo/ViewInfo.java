package viewinfo;

import android.app.Activity;
import android.view.View;

/**
 * A DT page candidate: its activity, root view and name.
 */
public class ViewInfo {
    /**
     * These are plain public fields with no checks; each starts null until set.
     */
    public Activity activity;
    public View view;
    public String name;
}
