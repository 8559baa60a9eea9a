/*
 * Static registry of router pages: a map by unique id, a stack of open pages in push order, and
 * result callbacks by unique id. removePage drops a page from all three and answers any waiting
 * callback with an empty map, while deliverResult answers it with the real result. Both remove the
 * callback before invoking it, so each callback fires at most once.
 */
package priviren;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.collections.MapsKt;

/**
 * 维护 Flutter 路由页面栈及页面结果回调。
 */
public final class RouteStack {
    public static final RouteStack INSTANCE = null;

    public static final LinkedHashMap<String, RouterPage> pages = new LinkedHashMap<>();
    public static final Stack<RouterPage> pageStack = new Stack<>();
    public static final Map<String, Function1<Map<String, ? extends Object>, Unit>> resultCallbacks = new LinkedHashMap<>();

    public static final void removePage(RouterPage page) {
        pages.remove(page.uniqueId);
        pageStack.remove(page);
        Function1 callback = resultCallbacks.remove(page.uniqueId);
        if (callback != null) {
            callback.invoke(MapsKt.emptyMap());
        }
    }

    public static final void deliverResult(RouterPage page, int requestCode, int resultCode, Map<String, Object> result) {
        // The caller's map is modified in place and must accept puts; the request and result codes
        // are added under fixed keys before the callback sees it.
        result.put("_requestCode__", requestCode);
        result.put("_resultCode__", resultCode);
        Function1 callback = resultCallbacks.remove(page.uniqueId);
        if (callback != null) {
            callback.invoke(result);
        }
    }

    public static final void popPage(RouterPage page) {
        // A page is popped only while it is on top; a page lower in the stack stays until
        // removePage takes it out.
        if (!pageStack.isEmpty()) {
            RouterPage top = pageStack.peek();
            // Compared by reference, so only the same page instance is popped.
            if (top == page) {
                pageStack.pop();
            }
        }
    }

    public static final void pushPage(RouterPage page) {
        pageStack.push(page);
    }
}
