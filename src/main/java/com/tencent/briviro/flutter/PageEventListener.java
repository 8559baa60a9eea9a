/*
 * Turns page lifecycle actions into report events using the data stored in PageState. Action 4
 * (page out) reports dt_pgout with the measured visit time and one dt_imp_end per stored element
 * entry, then remembers the page id and sends the page-out event. Action 0 (page in) sends the
 * page-in event carrying that remembered id, and is skipped until a page out has happened.
 * getResult exposes the current page info and its pg_id.
 */
package com.tencent.briviro.flutter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import c6.EventSender;
import ec.Logger2;
import flutter.callbacks.FlutterCallbackApi;
import w9.HttpEventListener;

public class PageEventListener implements FlutterCallbackApi {
    private static final String TAG = "com.tencent.briviro.flutter.a";
    private static final String DT_PGID = "dt_pgid";
    private static final String DT_LVTM = "dt_lvtm";
    private static final String PAGE_IN_EVENT = "tencent_dt_report_flutter/flutter_view_page_in";
    private static final String PAGE_OUT_EVENT = "tencent_dt_report_flutter/flutter_view_page_out";
    private static final String LAST_FLUTTER_PAGE_ID = "last_flutter_page_id";

    /**
     * Empty until the first page out, and that emptiness gates action 0.
     */
    public String lastPageId = "";
    /**
     * Weak, so the listener does not keep the Context alive; the toast is skipped once the Context
     * is collected.
     */
    public final WeakReference<Context> contextRef;

    public PageEventListener(Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public HttpEventListener getResult() {
        // Reads pg_id from the latest page_info stored by handleTask, which gives null if the key
        // is missing.
        Map<String, Object> info = PageState.instance.pageInfo;
        String pid = (String) info.get("pg_id");
        return new HttpEventListener(null, null, pid, info, null);
    }

    @Override
    public void dispatch(int action) {
        Map<String, Object> eventParams = null;
        String eventName = null;
        switch (action) {
            case 0:
                if (lastPageId.isEmpty()) {
                    return;
                }
                eventName = PAGE_IN_EVENT;
                eventParams = new HashMap<>();
                // Page in carries the id of the page that was last left, under
                // last_flutter_page_id.
                eventParams.put(LAST_FLUTTER_PAGE_ID, lastPageId);
                break;
            case 4:
                // eventParams stays null here, so the page-out event is sent with no parameters
                // after the detailed reports below.
                eventName = PAGE_OUT_EVENT;

                Map<String, Object> o = PageState.instance.pageOutParams;
                String currentPageId;
                try {
                    currentPageId = (String) o.get(DT_PGID);
                } catch (ClassCastException e) {
                    // A non-String id is logged and replaced by "unknown" so reporting still
                    // proceeds.
                    Log.e(TAG, "page id must be a String");
                    currentPageId = "unknown";
                }

                long currentTime = System.currentTimeMillis();

                long lastVisitTime = 0;
                try {
                    lastVisitTime = (long) o.get(DT_LVTM);
                } catch (ClassCastException e) {
                    // A wrong type leaves lastVisitTime at 0, so the visit time becomes the full
                    // current epoch time.
                    Log.e(TAG, "page lvtm must be a long");
                }
                // For example, a stored 1000 and a current time of 6000 give a visit time of 5000
                // ms, which is reported as dt_lvtm in a copy of the shared map.
                long visitTime = currentTime - lastVisitTime;
                // Copying keeps the dt_lvtm replacement from overwriting the stored timestamp in
                // PageState.
                Map<String, Object> report = new HashMap<>(o);
                report.put(DT_LVTM, visitTime);
                Logger2.report2("dt_pgout", report);

                // The list is not cleared, so the same entries are reported again on a later page
                // out unless setInfo replaces them.
                List<Map<String, String>> paramsList = PageState.instance.elementsImpEndParams;
                for (Map<String, String> dp : paramsList) {
                    Logger2.report2("dt_imp_end", dp);
                }

                // Stored so the next action 0 can report which page was left.
                lastPageId = currentPageId;
                final String log = currentPageId + " page out";
                if (contextRef != null) {
                    final Context ctx = contextRef.get();
                    // The toast appears only in debuggable builds.
                    if (ctx != null &&
                        (contextRef.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        Toast.makeText(ctx.getApplicationContext(), log, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            // Any other action sends nothing.
            default:
                return;
        }
        EventSender.send(eventName, eventParams);
    }
}
