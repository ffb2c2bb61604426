/*
 * Runs as a plain Java program. main starts a StubServer seeded from stubs/server/seed.json on the
 * port in the proxii.port property (8765 by default), then has JUnit run this class's single test
 * in the same JVM. It prints each failure's trace, stops the server and exits with 0 only if the
 * test passed. The test resolves the launcher activity and starts it through
 * AppTestBase.startActivity. For five seconds it then keeps starting whatever activity the app
 * asks for, so the last one started is the one named and drawn.
 */
package com.cynolix.proxii;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: with the stand-in server on this machine, starts the manifest's LAUNCHER
 * activity under Robolectric as Android would, follows the screens it opens while the splash
 * timer runs, prints the name of the activity showing and saves a PNG of its window.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(Paths.get("stubs/server/seed.json"));
        server.start(Integer.parseInt(System.getProperty("proxii.port", "8765")));
        // Failures are collected into the Result rather than thrown, so the server is still
        // stopped and the exit code reflects the outcome.
        Result result = JUnitCore.runClasses(LaunchApp.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws when no activity in the package declares MAIN with LAUNCHER; when several
        // do, the first one the package manager returns is used.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, launcher.activityInfo.name);
        Activity shown = AppTestBase.startActivity(intent);
        // The five seconds are JVM wall-clock time, and the loop always runs for the whole span,
        // however soon the app settles.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each pass follows at most
            // one requested start. A second start from the same pass is picked up on the next
            // pass.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                shown = AppTestBase.startActivity(next);
            }
            Thread.sleep(50);
        }
        System.out.println("Showing: " + shown.getClass().getName());
        View window = shown.getWindow().getDecorView();
        // The size is the decor view's size from its last layout; Bitmap.createBitmap throws if
        // either dimension is zero.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // A relative path resolves against the working directory, and FileOutputStream throws if
        // its folder does not exist.
        String file = System.getProperty("proxii.screenshot", "target/screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: " + file);
    }
}
