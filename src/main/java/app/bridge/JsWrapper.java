package app.bridge;

/**
 * Wraps the object a JS bridge talks to.
 */
public class JsWrapper {
    /**
     * Held strongly, so the wrapper keeps the target alive.
     */
    public final Object target;

    public JsWrapper(Object target) {
        this.target = target;
    }
}
