// Stand-in for the player SDK's remote-config keys by platform: the app registers none.
package playerconfig;

import android.util.SparseArray;

/** The remote config key of each platform; the app knows none. */
public class PlatformKeys {
    public static final SparseArray<String> keys = new SparseArray<>();
}
