/*
 * Encodes a bitmap as JPEG bytes no larger than maxSize. It first crops the centered square, then
 * lowers JPEG quality from 90 in steps of 5. When quality reaches 0 it discards those bytes and
 * instead shrinks the crop by a further 0.8 per pass at quality 100. Returns null for a null or
 * recycled input.
 */
package app.share;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

import view.Logger2;
public class BitmapCompressor {

    public static byte[] convertBitmapToBytes2(Bitmap bitmap, int maxSize){
        if (bitmap == null || bitmap.isRecycled()) {
            Logger2.logVerboseRemote("NXShare_Assistant", "convertBitmapToBytes() bitmap is null or recycled");
            return null;
        }
        byte[] bytes = null;
        ByteArrayOutputStream os = null;
        int size = Integer.MAX_VALUE;
        Bitmap newBitmap = null;
        try {
            Matrix matrix = new Matrix();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // side of the centered square crop
            int w = Math.min(bitmapWidth, bitmapHeight);
            // h is the x offset and hh the y offset: a 400x300 bitmap gives w 300, h 50, hh 0, so
            // the crop is 300x300 at (50, 0).
            int h = bitmapWidth > bitmapHeight ? (bitmapWidth - bitmapHeight) / 2 : 0;
            int hh = bitmapWidth > bitmapHeight ? 0 : (bitmapHeight - bitmapWidth) / 2;
            if (bitmapWidth > w) {
                bitmapWidth = w;
            }
            // The matrix is still identity here, so the crop is unscaled; the same matrix is
            // reused below for shrinking.
            newBitmap = Bitmap.createBitmap(bitmap, h, hh, bitmapWidth, w, matrix, true);

            int quality = 90;
            int count = 0;
            os = new ByteArrayOutputStream();
            // size starts at Integer.MAX_VALUE so the first pass compresses for any smaller
            // maxSize.
            while (true) {
                if (size <= maxSize) {
                    break;
                }
                os.reset();
                // Quality runs 90, 85, and so on down to 5; on the nineteenth pass, with count 18,
                // it reaches 0.
                quality = 90 - 5 * count;
                if (quality > 0) {
                    boolean res = newBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
                    bytes = os.toByteArray();
                    size = bytes.length;
                    Logger2.logRemote("NXShare_Assistant", "convertBitmapToBytes() quality:" + quality + ",isCompress:" + res + " ,size:" + size);
                    count++;
                } else {
                    // quality exhausted: discard the result and fall back to scaling
                    bytes = null;
                    break;
                }
            }
            if (bytes == null) {
                // size still holds the last oversized result, so this loop starts at once.
                while (true) {
                    if (size <= maxSize) {
                        break;
                    }
                    // postScale multiplies into the matrix, so scales compound: a 300x300 crop
                    // encodes at 240x240, then 192x192, each time from the unscaled crop.
                    matrix.postScale(0.8f, 0.8f);
                    int bw = newBitmap.getWidth();
                    int bh = newBitmap.getHeight();
                    Bitmap scaled = Bitmap.createBitmap(newBitmap, 0, 0, bw, bh, matrix, true);
                    os.reset();
                    scaled.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    bytes = os.toByteArray();
                    size = bytes.length;
                    Logger2.logRemote("NXShare_Assistant", "convertBitmapToBytes() scale, width:" + bw + ",height:" + bh + " ,size:" + size);
                    scaled.recycle(); // 回收临时bitmap
                }
            }
            // 清理中间bitmap
            if (newBitmap != bitmap) {
                // The crop is recycled only when createBitmap returned a new object, leaving the
                // caller's bitmap intact.
                Logger2.logRemote("NXShare_Assistant", "convertBitmapToBytes() crop bitmap recycle");
                newBitmap.recycle();
            }

        } catch (Exception e) {
            // On any exception the bytes from the last finished encode, or null, are what gets
            // returned.
            Logger2.logRemoteWithThrowable("NXShare_Assistant", "convertBitmapToBytes():", e);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }
}
