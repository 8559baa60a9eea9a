// Stand-in for the DT reporting SDK's reporting entry (obfuscated ec.Logger2): an event with its
// params goes to the app's DT report core (reporting.EventReporter), its values as text; the page
// listener attached to a Flutter view is that view's "flutter_api" tag in the app's DT tag store.
package ec;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import reporting.EventReporter;

public class Logger2 {
    public static void report2(String event, Map<String, ?> params) {
        Map<String, String> values = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                values.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
            }
        }
        EventReporter.Holder.instance.report(event, null, values);
    }

    /** A null listener removes the view's. */
    public static void attachListener(View flutterView, Object listener) {
        if (flutterView != null) {
            view.Logger2.setViewTagValue(flutterView, "flutter_api", listener);
        }
    }
}
