/*
 * Puts an activity's window into immersive mode by hiding both the status bar and the navigation
 * bar. It goes through the compat insets controller, so the same call covers all supported API
 * levels. A swipe from the edge shows the bars briefly instead of ending immersive mode.
 */
package com.zenralin.strangerapp.utils;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class ImmersiveModeHelper {

    // Hides the status and navigation bars; a swipe shows them for a moment
    public static void makeImmersive(Activity activity) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
