// Stand-in for the player SDK's CKey start values (context, app key).
package ckey;

import android.content.Context;

/** What the CKey generator starts with: the application context and the app key. */
public class CKeyConfig {
    public final Context context;
    public final String appKey;

    public CKeyConfig(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }
}
