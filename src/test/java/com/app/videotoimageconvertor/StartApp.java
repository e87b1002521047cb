/*
 * Before opening the launcher, storage is granted and three coloured JPEGs are saved in MyLibrary,
 * so the library screens have content to list. The launcher is then set up, and settle lets its
 * AsyncTasks and what they post run before the window is read and drawn.
 */
package com.app.videotoimageconvertor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -B test -Dtest=StartApp` opens the launcher activity in Robolectric, prints the
 * texts on the screen and writes target/start.png. A plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.grantStorage();
        Host.addLibraryImages(0xFFC62828, 0xFF1565C0, 0xFFF9A825);
        Intent launch = Host.app().getPackageManager().getLaunchIntentForPackage(Host.app().getPackageName());
        // The class comes from the launch intent, so this test follows whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Three rounds of draining the serial AsyncTask executor and idling the main looper.
        Host.settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + launcher.getSimpleName() + "; on screen:\n" + Host.texts(root));
        // NATIVE graphics mode makes draw paint real pixels into this bitmap, which is sized to
        // the decor view.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to target/start.png");
    }
}
