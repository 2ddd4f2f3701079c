package com.lordatra.lordatra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordatra.lordatra.main.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.internal.TextListener;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): runs the stand-in servers, then the app under Robolectric from its launcher
 * activity, lets the sockets deliver for a few seconds, prints the texts shown and saves a
 * screenshot to target/start.png. Not a test: surefire does not pick it up by name.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart extends Live {

    public static void main(String[] args) {
        // As surefire does (pom): autobahn picks its Android logger and main-looper delivery by it.
        System.setProperty("java.vendor", "The Android Project");
        JUnitCore core = new JUnitCore();
        core.addListener(new TextListener(System.out));
        // The exit code is 0 only when the run succeeded, so a script can check it.
        System.exit(core.run(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void runTheApp() throws Exception {
        MainActivity main = open(MainActivity.class, null);
        // Five seconds of real time for socket replies to arrive before the screen is read.
        run(5000);
        View root = main.getWindow().getDecorView();
        print(root);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File file = new File("target/start.png");
        // Creates target/ when the run starts outside a build.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // A hidden view is skipped with its whole subtree, so only what is on screen gets printed.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
