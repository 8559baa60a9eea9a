/*
 * A clickable span that, when tapped, asks the host accessibility node to perform actionId. The
 * span's id goes in the arguments, so whatever handles the action can tell which span was clicked.
 */
package ui.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibleClickSpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityNodeInfoCompat host;
    public final int actionId;

    @Override
    public void onClick(View v) {
        // 构造当前 Span 的点击参数
        Bundle args = new Bundle();
        args.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", spanId);
        // The View argument is not used; the action always goes to the node given at construction.
        host.performAction(actionId, args);
    }

    public AccessibleClickSpan(int spanId, AccessibilityNodeInfoCompat host, int actionId) {
        this.spanId = spanId;
        this.host = host;
        this.actionId = actionId;
    }
}
