/*
 * Implements RenderTarget without rendering anything: it returns null for surface, view and log
 * tag, and takes no action on listener or size calls.
 */
package player.messages;

import android.view.Surface;
import android.view.View;

import render.RenderTarget;

public class DummyRenderView implements RenderTarget {
    public DummyRenderView(Surface surface) {
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public View getRenderView() {
        return null;
    }

    @Override
    public void addListener(RenderTargetListener listener) {

    }

    @Override
    public void removeListener(RenderTargetListener listener) {

    }

    @Override
    public boolean isReady() {
        // Returns true without any condition, so callers that wait for readiness can go on at
        // once.
        return true;
    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
    public String getLogTag() {
        return null;
    }
}
