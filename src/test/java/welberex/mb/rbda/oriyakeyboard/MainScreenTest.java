/*
 * Launches the main activity fresh, as from the launcher, while a different input method is the
 * default, and checks the first-run work. It expects default theme values in the theme
 * preferences, the setup activity started for a result, a leave-confirmation dialog on back, and
 * the main activity finishing once setup returns cancelled.
 */
package welberex.mb.rbda.oriyakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import welberex.mb.rbda.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void firstLaunchWritesDefaultsAndOpensSetupUntilKeyboardIsOn() {
        // Another input method is set as default before launch; with this setting the main
        // activity is expected to start setup.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity main = Robolectric.buildActivity(Activity_createkeyboard_keyboard.class, launch).setup().get();

        SharedPreferences prefs = main.getSharedPreferences(KeyboardConstants.THEME_PREFS, 0);
        // isFirst reads true when absent, so false here proves the launch itself wrote it.
        assertFalse(prefs.getBoolean("isFirst", true));
        assertEquals("0clouds/clouds 1.png", prefs.getString("selectedTheme", null));
        assertEquals("0clouds", prefs.getString("folderName", null));
        assertEquals(main.getPackageName(), prefs.getString("packName", null));

        Intent setup = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Activity_switchkeyboard_keyboard.class.getName(), setup.getComponent().getClassName());
        main.onBackPressed();
        assertEquals("Do you want to leave Oriya Keyboard application ?", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialogtitle)).getText().toString());
        // A cancelled setup result ends the main activity even though the back dialog is still
        // showing.
        shadowOf(main).receiveResult(setup, Activity.RESULT_CANCELED, null);
        assertEquals(true, main.isFinishing());
    }
}
