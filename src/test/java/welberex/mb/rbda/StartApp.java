/*
 * Launches whatever activity the package manager gives as the launcher entry, drains the main
 * looper and saves the window as a PNG. It then creates KeyboardService directly, lays out its
 * input view at screen width and saves that too. save draws an already laid-out view into an ARGB
 * bitmap, so every view passed to it must be measured and laid out first.
 */
package welberex.mb.rbda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import welberex.mb.rbda.oriyakeyboard.KeyboardService;

/**
 * Starts the app as the launcher does, under Robolectric, and writes a picture of the launcher
 * activity's window (target/start-main-screen.png) and of the keyboard (target/start-keyboard.png).
 * Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // a device as it comes: the stock keyboard is the current input method
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
        // The launcher intent comes from the manifest, so the screen captured follows the manifest
        // rather than a class named here.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs work queued on the main looper during start-up, so it shows in the picture.
        shadowOf(Looper.getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), "target/start-main-screen.png");

        KeyboardService keyboard = Robolectric.buildService(KeyboardService.class).create().get();
        View input = keyboard.onCreateInputView();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Width is fixed to the display; height is left unspecified so the view chooses its own.
        input.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Without layout the view keeps zero size, and createBitmap in save would throw.
        input.layout(0, 0, width, input.getMeasuredHeight());
        save(input, "target/start-keyboard.png");
    }

    static void save(View view, String path) throws Exception {
        // Throws for a view of zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws.
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("wrote " + path);
    }
}
