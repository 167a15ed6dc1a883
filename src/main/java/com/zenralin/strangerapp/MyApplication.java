/*
 * Keeps a process-wide count of started activities so any code can ask whether the app is on
 * screen. onCreate stores the singleton and registers lifecycle callbacks. A start raises the
 * counter and a stop lowers it. isAppInForeground reads the counter through the static instance.
 */
package com.zenralin.strangerapp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class MyApplication extends Application {

    private static MyApplication instance;
    private int startedActivities = 0;

    /**
     * Returns false before onCreate has run, because instance is still null then.
     */
    public static boolean isAppInForeground() {
        return instance != null && instance.startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The guard keeps the count at zero or above even if a stop arrives without a
                // matching start.
                if (startedActivities > 0) startedActivities--;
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
        });
    }
}
