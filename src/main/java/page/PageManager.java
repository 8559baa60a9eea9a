/*
 * Singleton map from root views to their page objects; the weak keys let an unused view's entry
 * disappear.
 */
package page;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The DT pages by their root views.
 */
public class PageManager {
    public static class Holder {
        public static final PageManager INSTANCE = new PageManager();
    }

    public final Map<View, Object> pages = new WeakHashMap<>();

    /**
     * A null view finds nothing.
     */
    public Object findPage(View rootView) {
        return rootView == null ? null : pages.get(rootView);
    }
}
