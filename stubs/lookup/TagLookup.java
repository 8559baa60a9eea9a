// Stand-in for the DT reporting SDK's tag lookup (lookup.TagLookup): the "flutter_api" tag of a view
// is the page listener attached to that Flutter view (ec.Logger2.attachListener); it keeps no other
// tags.
package lookup;

import ec.Logger2;

public class TagLookup {
    public static Object getTag(Object target, String key) {
        return "flutter_api".equals(key) ? Logger2.listeners.get(target) : null;
    }
}
