// Stand-in for the Flutter embedding's io.flutter.view.TextureRegistry: textures a plug-in draws
// into (a video player's frames); nothing composes them here.
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {
    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }
}
