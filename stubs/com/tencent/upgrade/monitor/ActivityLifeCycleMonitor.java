// Stand-in for the upgrade SDK's com.tencent.upgrade.monitor.ActivityLifeCycleMonitor: tells its
// observers (b_2) when the app comes to the foreground (b()) or goes to the background (a()),
// counting started activities. c_2.a is the monitor; a() registers it on the current application.
package com.tencent.upgrade.monitor;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityLifeCycleMonitor {

    public interface b_2 {
        void a();

        void b();
    }

    public static class c_2 implements Application.ActivityLifecycleCallbacks {
        public static final c_2 a = new c_2();

        public final List<b_2> c = new CopyOnWriteArrayList<>();
        private Application application;
        private int started;

        public synchronized void a() {
            Application app = ActivityThread.currentApplication();
            if (app != null && app != application) {
                app.registerActivityLifecycleCallbacks(this);
                application = app;
                started = 0;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0) {
                for (b_2 observer : new ArrayList<>(c)) {
                    observer.b();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (started > 0 && --started == 0) {
                for (b_2 observer : new ArrayList<>(c)) {
                    observer.a();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
