package report;

import android.util.Log;

/**
 * The QQ Connect share statistics: one line per report.
 */
public class ShareReporter {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final ShareReporter instance = new ShareReporter();

    public static ShareReporter getInstance() {
        return instance;
    }

    public void report(String openId, String appId, String... values) {
        // Values are joined with '|'; with no values the line ends in a space.
        Log.i("ShareReporter", "report openId=" + openId + " appId=" + appId + " " + String.join("|", values));
    }
}
