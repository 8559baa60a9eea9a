package tagging;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The DT data of views and of other objects, held weakly.
 */
public class TagStore {
    public static final Map<Object, ResourceJob> viewStore = new WeakHashMap<>();
    public static final Map<Object, ResourceJob> objectStore = new WeakHashMap<>();

    public static ResourceJob get(Object obj) {
        if (obj == null) {
            return null;
        }
        // Views and other objects are looked up in separate maps, and an entry goes once its key
        // is collected.
        return obj instanceof View ? viewStore.get(obj) : objectStore.get(obj);
    }
}
