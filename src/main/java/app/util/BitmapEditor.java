/*
 * Applies image edits to a source bitmap and also serves as a holder for a bridge callback table,
 * a protobuf response decoder and a queue or weak map, depending on how it is built. Every
 * operation reads the single untyped target field and casts it to the type it needs: Bitmap for
 * the image methods, Message for decodeProto, Hashtable for callback registration. The caller must
 * therefore construct the editor, or call resetCache, with a target of the matching type before
 * calling those methods. Each image method draws into a fresh bitmap and leaves the source
 * untouched, while drawTexts relies on drawText and createStaticLayout.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.tencent.qqlive.modules.vb.pb.impl.ResponseClassResolver;
import com.tencent.qqlive.modules.vb.pb.impl.PBResponse;

import app.frame.BlendParams;
import app.frame.ColorFilterParams;
import app.frame.CropParams;
import app.frame.FlipParams;
import app.frame.RotateParams;
import app.frame.ScaleParams;
import app.frame.TextListParams;
import app.frame.TextParams;
import app.bridge.BridgeCallback;
import app.bridge.BridgeMessage;
import app.bridge.JsWrapper;
import app.font.TypefaceCache;
import app.util2.Assertions;
import view.Logger2;
import strings.LogFormatter;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class BitmapEditor {
    /**
     * Shared by every instance method that touches state; a target of the wrong type fails at the
     * cast with ClassCastException.
     */
    public Object target;

    /**
     * Leaves target null, so methods that read target fail until it is assigned; drawText,
     * createStaticLayout, buildResponse, parseBridgeMessage and resetCache do not read it.
     */
    public BitmapEditor() {
    }

    /**
     * Draws one wrapped text block onto a caller-owned canvas. The wrap width runs from x to the
     * canvas's right edge, so a 1080-pixel canvas with x = 40 wraps lines at 1040 pixels.
     */
    public void drawText(TextParams textParams, Canvas canvas) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.argb(textParams.alpha, textParams.red, textParams.green, textParams.blue));
        textPaint.setTextSize(textParams.textSize);
        // fontName must be non-null; an empty name keeps the default typeface, and any exception
        // during the cache lookup is swallowed so the default stays.
        if (textParams.fontName.length() > 0) {
            try {
                String fontKey = textParams.fontName;
                textPaint.setTypeface((Typeface) ((HashMap) TypefaceCache.typefaces).get(fontKey));
            } catch (Exception ignored) {
            }
        }
        StaticLayout layout = createStaticLayout(
                textParams,
                textPaint,
                canvas.getWidth() - textParams.x
        );
        // The layout always draws at its own origin, so the canvas is shifted to (x, y) first and
        // shifted back afterwards, leaving the canvas unchanged for the next text drawn by
        // drawTexts.
        canvas.translate(textParams.x, textParams.y);
        layout.draw(canvas);
        canvas.translate(-textParams.x, -textParams.y);
    }

    /**
     * Uses StaticLayout.Builder from API 23 and the older constructor below that, with normal
     * alignment, line spacing multiplier 1.0, no extra spacing and font padding included.
     */
    public StaticLayout createStaticLayout(TextParams textParams, TextPaint textPaint, int width) {

        return Build.VERSION.SDK_INT >= 23 ?
                StaticLayout.Builder.obtain(
                textParams.text, 0, textParams.text.length(), textPaint, width).build() :
                new StaticLayout(
                        textParams.text,
                        textPaint,
                        width,
                        Layout.Alignment.ALIGN_NORMAL,
                        1.0f, 0.0f,
                        true
        );
    }

    public BitmapEditor(Bitmap bitmap) {
        // The image methods cast target to Bitmap, so a null bitmap is rejected here.
        Assertions.checkNotNullParameter(bitmap, "bitmap");
        this.target = bitmap;
    }

    /**
     * Copies the rectangle starting at (x, y) with the given size, with no transform and no
     * filtering; Bitmap.createBitmap throws IllegalArgumentException if the rectangle extends past
     * the source.
     */
    public Bitmap cropBitmap(CropParams cropParams) {
        Bitmap newBitmap = Bitmap.createBitmap(
                (Bitmap) this.target, cropParams.x,
                cropParams.y, cropParams.width, cropParams.height, null, false
        );
        Assertions.checkNotNullExpression(newBitmap, "createBitmap(bitmap, x, …tion.height, null, false)");
        return newBitmap;
    }

    /**
     * The result keeps the source's size and config, and each source pixel passes through the
     * color matrix once as it is drawn at (0, 0).
     */
    public Bitmap applyColorFilter(ColorFilterParams colorFilterParams) {
        Bitmap newBitmap = Bitmap.createBitmap(
                ((Bitmap) this.target).getWidth(),
                ((Bitmap) this.target).getHeight(), ((Bitmap) this.target).getConfig()
        );
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorFilterParams.colorMatrix));
        canvas.drawBitmap((Bitmap) this.target, 0.0f, 0.0f, paint);
        Assertions.checkNotNullExpression(newBitmap, "newBitmap");
        return newBitmap;
    }

    public Bitmap flipBitmap(FlipParams flipParams) {
        Matrix matrix = new Matrix();
        // A factor of -1 mirrors an axis; for example, horizontal true and vertical false give
        // scale(-1, 1).
        matrix.postScale(flipParams.horizontal ? -1.0f : 1.0f, flipParams.vertical ? -1.0f : 1.0f);
        Bitmap bitmap =(Bitmap) this.target;
        // createBitmap applies the matrix and shifts the mirrored pixels back to the origin, so
        // the output has the same width and height as the source.
        Bitmap flipped = Bitmap.createBitmap(
                (Bitmap) this.target, 0, 0,
                bitmap.getWidth(),
                ((Bitmap) this.target).getHeight(),
                matrix, true
        );
        new Canvas().drawBitmap(flipped, matrix, null);
        Assertions.checkNotNullExpression(flipped, "out");
        return flipped;
    }

    /**
     * Copies the source, then draws a decoded overlay image on top, scaled into a target rectangle
     * and combined through the Porter-Duff mode named by type. The copied source acts as the
     * destination and the overlay as the source of the blend.
     */
    public Bitmap applyBlendMode(BlendParams blendParams) {
        Bitmap newBitmap = Bitmap
                .createBitmap(
                        ((Bitmap) this.target).getWidth(),
                        ((Bitmap) this.target).getHeight(),
                        ((Bitmap) this.target).getConfig()
                );
        Canvas canvas = new Canvas(newBitmap);
        // A null paint copies the base image unchanged; only the overlay draw below uses the blend
        // mode.
        canvas.drawBitmap((Bitmap) this.target, 0.0f, 0.0f, null);
        byte[] imageBytes = blendParams.image;
        Bitmap overlay = BitmapFactory
                .decodeByteArray(
                        imageBytes,
                        0,
                        imageBytes.length
                );
        Paint paint = new Paint();
        String type = blendParams.type;
        Assertions.checkNotNullParameter(type, "type");
        // Unknown blend types fall back to SRC_OVER.
        PorterDuff.Mode mode;
        // Names are matched by hashCode first, and equals then confirms each one because different
        // strings can share a hash. Matching is case-sensitive, so "Multiply" or a hash collision
        // falls back to SRC_OVER.
        switch (type.hashCode()) {
            case -1954086600:
                if (type.equals("srcATop")) {
                    mode = PorterDuff.Mode.SRC_ATOP;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case -1953637160:
                // Both outcomes of this comparison give SRC_OVER, so its result is not needed.
                type.equals("srcOver");
                mode = PorterDuff.Mode.SRC_OVER;
                break;
            case -1338968417:
                if (type.equals("darken")) {
                    mode = PorterDuff.Mode.DARKEN;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case -1322311863:
                if (type.equals("dstOut")) {
                    mode = PorterDuff.Mode.DST_OUT;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case -1091287984:
                if (type.equals("overlay")) {
                    mode = PorterDuff.Mode.OVERLAY;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case -907689876:
                if (type.equals("screen")) {
                    mode = PorterDuff.Mode.SCREEN;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case -894304566:
                if (type.equals("srcOut")) {
                    mode = PorterDuff.Mode.SRC_OUT;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case 99781:
                if (type.equals("dst")) {
                    mode = PorterDuff.Mode.DST;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case 114148:
                if (type.equals("src")) {
                    mode = PorterDuff.Mode.SRC;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case 118875:
                if (type.equals("xor")) {
                    mode = PorterDuff.Mode.XOR;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case 94746189:
                if (type.equals("clear")) {
                    mode = PorterDuff.Mode.CLEAR;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case 95891914:
                if (type.equals("dstIn")) {
                    mode = PorterDuff.Mode.DST_IN;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case 109698601:
                if (type.equals("srcIn")) {
                    mode = PorterDuff.Mode.SRC_IN;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case 170546239:
                if (type.equals("lighten")) {
                    mode = PorterDuff.Mode.LIGHTEN;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case 653829668:
                if (type.equals("multiply")) {
                    mode = PorterDuff.Mode.MULTIPLY;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case 1957556377:
                if (type.equals("dstATop")) {
                    mode = PorterDuff.Mode.DST_ATOP;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            case 1958005817:
                if (type.equals("dstOver")) {
                    mode = PorterDuff.Mode.DST_OVER;
                    break;
                } else {
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                }
            default:
                mode = PorterDuff.Mode.SRC_OVER;
                break;
        }
        paint.setXfermode(new PorterDuffXfermode(mode));
        int left = blendParams.x;
        int top = blendParams.y;
        // A null source rectangle takes the whole overlay and stretches it into the destination;
        // for example, x = 10, y = 20, width = 100 and height = 50 give Rect(10, 20, 110, 70).
        canvas.drawBitmap(
                overlay,
                null,
                new Rect(
                        left,
                        top,
                        blendParams.width + left,
                        blendParams.height + top
                ), paint
        );
        Assertions.checkNotNullExpression(newBitmap, "newBitmap");
        return newBitmap;
    }

    public Bitmap rotateBitmap(RotateParams rotateParams) {
        Matrix matrix = new Matrix();
        // The rotation is about the origin, and createBitmap sizes the output to the rotated
        // bounds; for example, 90 degrees turns a 200x100 source into a 100x200 result.
        matrix.postRotate(rotateParams.degrees);
        Bitmap rotated = Bitmap.createBitmap(
                (Bitmap) this.target, 0, 0,
                ((Bitmap) this.target).getWidth(),
                ((Bitmap) this.target).getHeight(), matrix, true
        );
        new Canvas().drawBitmap(rotated, matrix, null);
        Assertions.checkNotNullExpression(rotated, "out");
        return rotated;
    }

    /**
     * Draws the source scaled into a new ARGB_8888 bitmap, whatever the source config. With
     * keepAspectRatio, one requested side is replaced so the source ratio is kept.
     */
    public Bitmap scaleBitmap(ScaleParams scaleParams) {
        int targetWidth = scaleParams.width;
        int targetHeight = scaleParams.height;
        if (scaleParams.keepAspectRatio) {
            // For example, with a 400x200 source the ratio is 2.0: fitWidth with width 300 gives
            // height 150, and otherwise height 300 gives width 600, with the int cast truncating
            // fractions.
            float aspectRatio = (float) ((Bitmap) this.target).getWidth() / ((Bitmap) this.target).getHeight();
            if (scaleParams.fitWidth) {
                targetHeight = (int) (targetWidth / aspectRatio);
            } else {
                targetWidth = (int) (targetHeight * aspectRatio);
            }
        }
        // Bitmap.createBitmap throws IllegalArgumentException if either derived dimension is zero
        // or negative.
        Bitmap newBitmap = Bitmap.createBitmap(
                targetWidth, targetHeight, Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        Matrix matrix = new Matrix();
        int sourceWidth = ((Bitmap) this.target).getWidth();
        int sourceHeight = ((Bitmap) this.target).getHeight();
        // When the sizes already match, the matrix stays identity and the source is drawn one to
        // one.
        if (sourceWidth != targetWidth || sourceHeight != targetHeight) {
            matrix.setScale((float) targetWidth / sourceWidth, (float) targetHeight / sourceHeight);
        }
        canvas.drawBitmap((Bitmap) this.target, matrix, paint);
        Assertions.checkNotNullExpression(newBitmap, "newBitmap");
        return newBitmap;
    }

    /**
     * Draws the texts in list order over a same-size copy of the source, so a later text paints
     * over an earlier one where they overlap.
     */
    public Bitmap drawTexts(TextListParams textListParams) {
        Bitmap newBitmap = Bitmap.createBitmap(
                ((Bitmap) this.target).getWidth(),
                ((Bitmap) this.target).getHeight(),
                ((Bitmap) this.target).getConfig()
        );
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(
                (Bitmap) this.target,
                0.0f, 0.0f,
                new Paint()
        );
        for (TextParams text : textListParams.texts) {
            // A null element in the list is rejected here before it reaches drawText.
            Assertions.checkNotNullExpression(text, "text");
            drawText(text, canvas);
        }
        Assertions.checkNotNullExpression(newBitmap, "newBitmap");
        return newBitmap;
    }

    public BitmapEditor(Object obj) {
        this.target = new JsWrapper(obj);
    }

    /**
     * Serializes a two-key JSON object holding code and result; for example, "0" and "ok" produce
     * an object with "code":"0" and "result":"ok", and the key order follows the map, not the
     * order of the put calls.
     */
    public static String buildResponse(String code, Object result) {
        HashMap map = new HashMap();
        map.put("code", code);
        map.put("result", result);
        return new JSONObject(map).toString();
    }

    public BitmapEditor(Object target, LogFormatter logFormatter) {
        // Stores target exactly as passed.
        this.target = target;
    }

    /**
     * Decodes the bytes with the protobuf adapter registered for the target message's class and
     * reports the outcome as a result code. The codes are -1001 for empty input, -1002 when no
     * adapter is found, -1003 when decoding fails, and 0 with data set on success.
     */
    public PBResponse decodeProto(byte[] bytes) {
        PBResponse response = new PBResponse();
        if (bytes == null || bytes.length == 0) {
            response.resultCode = -1001;
            response.error = new RuntimeException("byte[] 转 PB Message,Response byte[] 为空");
            return response;
        }
        Class<? extends Message> cls = ((Message) this.target).getClass();
        // Adapters are cached per message class. On a miss, the static ADAPTER field of the
        // resolved response class is read once, and only a non-null adapter is cached, so a failed
        // lookup is retried on the next call.
        ProtoAdapter protoAdapter = (ProtoAdapter) ((HashMap) ResponseClassResolver.adapterMap).get(cls);
        if (protoAdapter == null) {
            // Read the generated ADAPTER of the response class and cache it.
            Class<?> responseClass = ResponseClassResolver.getResponseClass(cls);
            if (responseClass != null) {
                try {
                    Field declaredField = responseClass.getDeclaredField("ADAPTER");
                    declaredField.setAccessible(true);
                    // ADAPTER is read as a static field, so the object argument passed to get is
                    // ignored.
                    protoAdapter = (ProtoAdapter) declaredField.get(responseClass);
                } catch (Exception e) {
                    e.printStackTrace();
                    protoAdapter = null;
                }
            } else {
                protoAdapter = null;
            }
            if (protoAdapter != null) {
                ((HashMap) ResponseClassResolver.adapterMap).put(cls, protoAdapter);
            }
        }
        if (protoAdapter == null) {
            response.resultCode = -1002;
            response.error = new RuntimeException("byte[] 转 PB Message,Response 解析器为空");
            return response;
        }
        try {
            // Any Throwable from decode, not just IOException, becomes code -1003, and the trace
            // is printed first.
            response.data = (Message) protoAdapter.decode(bytes);
            response.resultCode = 0;
            return response;
        } catch (Throwable e) {
            e.printStackTrace();
            response.resultCode = -1003;
            response.error = new RuntimeException("byte[] 转 PB Message,Response 解析错误");
            return response;
        }
    }
    /**
     * Replaces target with an empty Hashtable, which registerCallback and unregisterCallback
     * require; any earlier target is dropped.
     */
    public void resetCache() { this.target = new Hashtable(); }

    /**
     * Parses a JSON bridge message. A missing handlerName or callbackId becomes an empty string,
     * and missing data becomes an empty object. Any parse failure is logged remotely and returns
     * null, so callers must check for null.
     */
    public BridgeMessage parseBridgeMessage(String message) {
        try {
            JSONObject json = new JSONObject(message);
            String handlerName = json.optString("handlerName");
            String callbackId = json.optString("callbackId");
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            // The callback id is copied into the data so handlers can reply with only the data
            // object.
            data.put("callbackId", callbackId);
            return new BridgeMessage(
                    handlerName, callbackId,
                    data
            );
        } catch (Exception ignored) {
            Logger2.logErrorRemote("JsBridgeControllerV2", "parse message error ");
            return null;
        }
    }

    /**
     * Registering an existing name replaces the earlier callback. Because target is a Hashtable, a
     * null name or callback throws NullPointerException.
     */
    public void registerCallback(String name, BridgeCallback bridgeCallback) {
        ((Hashtable) this.target).put(name, bridgeCallback);
    }

    /**
     * Removing a name that is not registered does nothing.
     */
    public void unregisterCallback(String name) { ((Hashtable) this.target).remove(name); }

    // Kind 5 holds a weak map; every other kind holds a deque.
    public BitmapEditor(int i) {
        // Only the exact value 5 selects the map; any other value, such as 0 or -1, gives a deque.
        if (i != 5) {
            this.target = new ArrayDeque();
        } else {
            this.target = new WeakHashMap();
        }
    }
}
