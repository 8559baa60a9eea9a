/*
 * Exposes the application's main-thread Handler from AppEnv.
 */
package app.report;

import android.os.Handler;

import diag.logconfig.AppEnv;

public class ReportHub {
    public static Handler handler = AppEnv.mainHandler;
}
