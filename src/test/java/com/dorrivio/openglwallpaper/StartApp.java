/*
 * Runs the app's entry path under Robolectric. It opens the launch intent's activity, then the
 * first activity that one started. It walks the second screen's view tree for buttons and draws
 * the decor view into a bitmap.
 */
package com.dorrivio.openglwallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (see the README): opens the launcher activity that the manifest declares, follows it
 * to the screen it opens, prints that screen's class and button labels and saves a screenshot to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static Activity open(Intent intent) throws Exception {
        // The component holds only a class name, so the class is loaded by name; asSubclass throws
        // if it isn't an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so its views exist and are
        // laid out.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printButtons(View view) {
        // A depth-first walk. Buttons inside nested groups are found, and a Button is a leaf, so
        // the search stops there.
        if (view instanceof Button) {
            System.out.println("  button: " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Takes the earliest intent the launcher started, which is taken to be the screen it
        // forwards to.
        Activity screen = open(shadowOf(launcher).getNextStartedActivity());
        System.out.println("Launched " + launcher.getClass().getName() + ", which opened " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        printButtons(root);

        // Uses the size from the layout done in setup; native graphics mode makes the draw produce
        // real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
