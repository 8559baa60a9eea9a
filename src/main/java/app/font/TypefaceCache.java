package app.font;

import android.graphics.Typeface;

import java.util.HashMap;

/**
 * The fonts the image editor can draw with, by name.
 */
public class TypefaceCache {
    /**
     * A static, shared HashMap; get returns null for an unknown name.
     */
    public static final HashMap<String, Typeface> typefaces = new HashMap<>();
}
