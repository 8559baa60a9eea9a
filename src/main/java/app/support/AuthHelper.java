package app.support;

/**
 * Holds the callback type that ResultCallbackAdapter implements (nothing in the tree calls a member of it).
 */
public final class AuthHelper {
    /**
     * Has no members, so implementing it requires no methods.
     */
    public interface Callback {
    }
}
