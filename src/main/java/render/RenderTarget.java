/*
 * Abstracts a drawing destination: it exposes its Surface and View, accepts listeners, reports
 * readiness and takes a size.
 */
package render;

import android.view.Surface;
import android.view.View;

/** Where a player draws. */
public interface RenderTarget {
    Surface getSurface();

    View getRenderView();

    void addListener(RenderTargetListener listener);

    void removeListener(RenderTargetListener listener);

    boolean isReady();

    void setSize(int width, int height);

    String getLogTag();

    interface RenderTargetListener {
    }
}
