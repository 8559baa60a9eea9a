package common;

import android.content.SharedPreferences;

/**
 * The DT reporter's preferences, loaded at start by PrefsInitTask.
 */
public final class ReportPrefs {
    /**
     * volatile, so a value set by PrefsInitTask on another thread is seen by readers.
     */
    public static volatile SharedPreferences preferences;
}
