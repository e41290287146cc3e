/*
 * Shared device set-up for the tests: the enabled input-method list and the default input method,
 * the main screen opened with this keyboard, and a polling wait. until alternates between idling
 * the main looper and short sleeps. This lets work on background threads post its results, which
 * the next check then sees.
 */
package welberex.mb.rbda.oriyakeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The device state the tests start from, and waiting for work the app does on other threads.
 */
final class Device {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * This keyboard enabled or not, and the current input method this one or the stock one.
     */
    static void keyboard(boolean enabled, boolean isDefault) {
        Context context = context();
        // Either an enabled list holding only this keyboard, or an empty one.
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(enabled ? Collections.singletonList(new InputMethodInfo(
                        context.getPackageName(), KeyboardService.class.getName(), "Oriya", null))
                        : Collections.<InputMethodInfo>emptyList());
        // flattenToShortString writes package/class, shortening the class to a leading dot when it
        // starts with the package name, the same form as the stock keyboard string.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                isDefault ? new ComponentName(context, KeyboardService.class).flattenToShortString()
                        : "com.android.inputmethod.latin/.LatinIME");
    }

    /**
     * The main screen as the launcher opens it, with this keyboard on and chosen.
     */
    static Activity mainScreen() {
        // Must run before the activity is built, so its start-up sees the keyboard enabled and
        // chosen.
        keyboard(true, true);
        return Robolectric.buildActivity(Activity_createkeyboard_keyboard.class).setup().get();
    }

    /**
     * Runs the main looper until condition holds, while background threads go on.
     */
    static void until(BooleanSupplier condition) {
        // Ten-second limit on wall-clock time, not on the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling before sleeping runs any results already posted before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives background threads time to post.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
