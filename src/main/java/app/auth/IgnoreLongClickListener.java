/*
 * Consumes every long click by returning true, so no other long-press handling runs.
 */
package app.auth;

import android.view.View;

public class IgnoreLongClickListener implements View.OnLongClickListener {
    public IgnoreLongClickListener(LogConfig owner) {
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
