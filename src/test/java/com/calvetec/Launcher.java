/*
 * Runs two manual demos under Robolectric with native graphics. start builds the activity named by
 * a system property, answers the scan screens' camera request through CameraUser, and renders the
 * decor view into a PNG. example mounts each of the package's views in its own activity with
 * props, makes the window visible, grants the camera, shows a QR frame and prints each call the
 * React context recorded for JavaScript.
 */
package com.calvetec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.google.zxing.BarcodeFormat;
import com.tt.ecoolscan.EcoolScanPackage;
import com.tt.ecoolscan.view.CameraUser;
import com.tt.ecoolscan.zbar.BarCodeActivity;
import com.tt.ecoolscan.zxing.QrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start, under Robolectric (left out of the plain test run).
 * start: opens -Dactivity (MainActivity, BarCodeActivity or QrCodeActivity), allows its camera
 * request and saves a PNG of its window under target/.
 * example: React Native's part for the scanner package's two views, each shown a QR code of -Dtext;
 * prints the events that reach JavaScript.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        String name = System.getProperty("activity", "MainActivity");
        // Any other value, including the default, opens MainActivity.
        Class<? extends Activity> screen = name.equals("BarCodeActivity") ? BarCodeActivity.class
                : name.equals("QrCodeActivity") ? QrCodeActivity.class : MainActivity.class;
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // The scan screens start a camera request during setup, and answer reads the next activity
        // started for a result, so it runs only for them.
        if (screen != MainActivity.class) {
            CameraUser.answer(activity, true);
        }
        View window = activity.getWindow().getDecorView();
        // Sized from the decor view after setup has laid it out; a zero size would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream constructor throws
        // FileNotFoundException.
        File file = new File("target", screen.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath());
    }

    @Test
    public void example() throws Exception {
        String text = System.getProperty("text", "hello");
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        for (ViewManager manager : new EcoolScanPackage().createViewManagers(reactContext)) {
            // A fresh activity for each manager keeps each view's window and camera separate.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            View view = manager.createView(new ThemedReactContext(activity));
            manager.updateProperty(view, "vibrator", true);
            manager.updateProperty(view, "desc", "将二维码放入框内");
            manager.updateProperty(view, "intervalTime", 500);
            activity.setContentView(view);
            // The window is made visible before the camera is answered and frames are shown, as
            // ReactScanViewsTest.mount also does.
            CameraUser.setWindowVisible(activity, true);
            CameraUser.answer(activity, true);
            CameraUser.show(view, CameraUser.frame(text, BarcodeFormat.QR_CODE));
            // Each recorded call holds the event name at index 0 and its payload at index 1; the
            // list is cleared afterwards so the next manager prints only its own events.
            for (Object[] event : reactContext.jsCalls) {
                System.out.println(manager.getName() + " sent JavaScript " + event[0] + " " + event[1]);
            }
            reactContext.jsCalls.clear();
        }
    }
}
