// Stand-in for the player SDK's TVideo manager: keeps the application context and the CKey parameters by
// platform.
package tvideo;

import android.content.Context;
import android.util.SparseArray;

import app.model.PlaybackParams;

/** The TVideo manager's values: the application context and the CKey parameters by platform. */
public class ParamUtils {
    public static Context appContext;
    public static SparseArray<PlaybackParams> platformParams;

    public static void initTVideoMgr(Context context, int platform, String qimei) {
        appContext = context;
    }
}
