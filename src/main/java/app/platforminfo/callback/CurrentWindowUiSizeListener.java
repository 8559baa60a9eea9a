/*
 * Told the current window's new UI size type when it changes.
 */
package app.platforminfo.callback;

import com.tencent.qqlive.modules.vb.platforminfo.export.UISizeType;

public interface CurrentWindowUiSizeListener {
    void onCurrentWindowUiSizeChanged(UISizeType type);
}
