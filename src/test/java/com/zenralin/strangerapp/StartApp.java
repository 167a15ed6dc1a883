/*
 * Runs the whole app inside Robolectric without the test suite's shared backend: it starts its own
 * backend on a chosen port and points the app at it. It then opens each activity the app asks for,
 * in turn, until no new one appears. The last screen reached is then reported through its visible
 * texts and drawn into a bitmap, and the backend is stopped at the end.
 */
package com.zenralin.strangerapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.standin.backend.StubBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program (README): the stub backend, then the launcher activity the manifest names,
 * following each screen it opens until it settles; prints the screen reached and saves a PNG of it.
 * Not part of the test run (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port comes from the backend.port system property, defaulting to 8585, and the URL
        // property is set before any screen builds the app's client.
        StubBackend backend = StubBackend.start(Integer.getInteger("backend.port", 8585));
        System.setProperty("stranger.backend.url", backend.baseUrl());
        System.out.println("Backend: " + backend.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        // quiet counts polls in which no new activity started; it resets to 0 on each new start,
        // so the walk ends after about 100 polls of at least 30 ms, roughly 3 seconds, on the same
        // screen.
        for (int quiet = 0; quiet < 100 && intent != null; ) {
            // A started intent with no component, such as a view intent, is not opened but still
            // restarts the wait.
            if (intent.getComponent() != null) {
                screen = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                System.out.println("Opened " + screen.getClass().getSimpleName());
            }
            intent = null;
            while (intent == null && quiet++ < 100) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (intent != null) quiet = 0;
        }
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen reached: " + screen.getClass().getName());
        printTexts(root);
        try {
            // Math.max keeps both sizes at least 1, since a root that was never laid out can
            // report 0 and a bitmap cannot be empty.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            File png = new File("target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png.getAbsolutePath());
        } catch (Throwable t) {
            System.out.println("No PNG: native graphics did not draw here (" + t + ")");
        }
        backend.stop();
    }

    private static void printTexts(View view) {
        // An invisible view hides its whole subtree; texts are printed depth first in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
