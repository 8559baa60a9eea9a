// Stand-in for the player SDK's CKey config parser.
package ckey;

import android.content.Context;
import android.text.TextUtils;

/** Makes the CKey start values; none without a context or an app key. */
public class CKeyConfigParser {
    private static final CKeyConfigParser INSTANCE = new CKeyConfigParser();

    public static CKeyConfigParser getInstance() {
        return INSTANCE;
    }

    public CKeyConfig parse(Context context, String appKey) {
        if (context == null || TextUtils.isEmpty(appKey)) {
            return null;
        }
        return new CKeyConfig(context, appKey);
    }
}
