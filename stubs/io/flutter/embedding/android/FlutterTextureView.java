// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterTextureView: the
// TextureView a Flutter container renders into in RenderMode.texture.
package io.flutter.embedding.android;

import android.content.Context;
import android.view.TextureView;

public class FlutterTextureView extends TextureView {
    public FlutterTextureView(Context context) {
        super(context);
    }
}
