/*
 * Opens the app's launcher screen on a Robolectric device of 411x891dp at xxhdpi with native
 * graphics, prints the visible texts and writes a PNG of the screen. start finds the launcher
 * activity through the package manager and brings it through setup. It then hands the decor view
 * to printTexts for a depth-first walk and draws the same view into a bitmap.
 */
package com.app;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part: starts the manifest's launcher activity under Robolectric against the server
 * named by -Ddairyapp.server, prints the texts on the screen and saves target/screen.png.
 * Run it as the README says; the test suite leaves it out (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first match; if no activity answers the launcher intent, get(0) throws
        // IndexOutOfBoundsException.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
        Class<?> start = Class.forName(launcher.activityInfo.name);
        // setup() carries the activity through create, start, resume and visible, so the window is
        // attached before the screen is read.
        android.app.Activity activity = (android.app.Activity) Robolectric.buildActivity(start.asSubclass(android.app.Activity.class)).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen " + start.getSimpleName() + " against " + com.app.utils.Constants.WebServices.WS_BASE_URL);
        printTexts(screen);
        // ARGB_8888 keeps alpha; a zero width or height would make createBitmap throw
        // IllegalArgumentException.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream fails if the target
        // folder is absent.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * A hidden view stops the walk for its whole subtree, because the return comes before the
     * child loop. An empty TextView, EditText included, prints its hint in brackets: an empty
     * field with hint Email prints [Email], and a null hint prints [null].
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            System.out.println("  " + shown);
        } else if (view.getContentDescription() != null) {
            System.out.println("  (" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
