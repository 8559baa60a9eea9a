/*
 * Told the new maximum UI size type when it changes.
 */
package app.platforminfo.callback;

import com.tencent.qqlive.modules.vb.platforminfo.export.UISizeType;

public interface MaxUiSizeListener {
    void onMaxUiSizeChanged(UISizeType type);
}
