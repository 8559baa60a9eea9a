package service;

import android.content.Context;

import diag.logconfig.AppEnv;

/**
 * Shared preferences of the access scheduling: one file common to all processes, or one per
 * process.
 */
public class Prefs {

    public static String getName(boolean common) {
        // The common file is shared by all processes. The per-process file is "hlacc_prefs_"
        // followed by the process name.
        return common ? "hlacc_prefs" : "hlacc_prefs_" + AppEnv.getProcessName();
    }

    public static void save(String key, String value, boolean common) {
        // apply writes in the background, but later reads in this process already see the value.
        AppEnv.getContext().getSharedPreferences(getName(common), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
