package ld;

import callback.ReshubListener;

/**
 * Stands in for the QQ Connect SDK's pre-call check of a share (true: the call is refused and the
 * listener has been told). The stand-in refuses nothing.
 */
public final class AppCacheHolder {
    public static boolean checkListener(String tag, ReshubListener listener) {
        return false;
    }
}
