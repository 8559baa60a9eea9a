package startup;

import util.AppUtils;

/**
 * Takes the qimei fetched after start, when none was stored yet.
 */
public class QimeiCallbacks {

    /**
     * The one shared instance, and onQimei passes the value to AppUtils unchanged.
     */
    public static final QimeiCallbacks callback = new QimeiCallbacks();

    public void onQimei(String qimei) {
        AppUtils.setQimei(qimei);
    }
}
