/*
 * Bundles what image decoding needs: header parsers, a media cache, a Glide ArrayPool, a content
 * resolver and a RejectPolicy shared by every instance.
 */
package app.imaging;

import android.content.ContentResolver;

import app.ui.RejectPolicy;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.util.List;

public class ImageDecoderContext {
    /**
     * A single static instance is created once and assigned to arrayPool in every context.
     */
    public static final RejectPolicy defaultPool = new RejectPolicy(1);
    public final MediaCache mediaCache;
    public final ContentResolver contentResolver;
    public final List<ImageHeaderParser> headerParsers;
    public final ArrayPool bitmapPool;
    public final RejectPolicy arrayPool = defaultPool;

    public ImageDecoderContext(
            List<ImageHeaderParser> list,
            MediaCache mediaCache,
            ArrayPool bitmapPool,
            ContentResolver contentResolver) {
        this.mediaCache = mediaCache;
        this.bitmapPool = bitmapPool;
        this.contentResolver = contentResolver;
        this.headerParsers = list;
    }
}
