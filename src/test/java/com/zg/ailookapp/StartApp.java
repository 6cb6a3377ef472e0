/*
 * Starts the app under Robolectric from its manifest's launch intent, builds that activity through
 * setup and runs pending main-thread work. It then prints the visible texts of the window and
 * draws the decor view into target/start.png. Native graphics mode lets drawing produce real
 * pixels.
 */
package com.zg.ailookapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zg.ailookapp.http.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric, the host here, starts the app from its manifest (application,
 * then the launcher activity), prints the texts its first screen shows and saves a PNG of it.
 * The surefire listener backend.BackendListener starts the backend replacement first.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launcher activity comes from the manifest's launch intent, so no class name is fixed
        // here.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws a ClassCastException when the component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs posted main-thread work so the screen reflects start-up tasks.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("started " + RuntimeEnvironment.getApplication().getClass().getName() + " / " + launcher.getName()
                + ", backend replacement at " + Api.baseUrl);
        printTexts(root);
        // createBitmap throws on zero width or height, so this needs the decor view already laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist, as it does under Maven.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> target/start.png");
    }

    private static void printTexts(View view) {
        // Skips hidden or gone views together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty text falls back to the hint; nothing prints when both are missing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                System.out.println("  " + shown);
            }
        } else if (view.getContentDescription() != null) {
            // A view that is not a TextView shows its content description in parentheses.
            System.out.println("  (" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
