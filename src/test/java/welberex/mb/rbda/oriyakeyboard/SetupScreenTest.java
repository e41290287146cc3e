/*
 * Walks the setup activity through its two steps. Choosing before enabling only shows a toast, and
 * the enable button opens the system input method settings. With only the first keyboard flag set,
 * the screen stays open and posts a reminder notification once stopped. With both flags set and
 * window focus regained, it finishes with RESULT_OK.
 */
package welberex.mb.rbda.oriyakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import welberex.mb.rbda.R;

@RunWith(RobolectricTestRunner.class)
public class SetupScreenTest {

    @Test
    public void enableThenChooseTheKeyboard() {
        Device.keyboard(false, false);
        ActivityController<Activity_switchkeyboard_keyboard> controller =
                Robolectric.buildActivity(Activity_switchkeyboard_keyboard.class).setup();
        Activity setup = controller.get();

        setup.findViewById(R.id.rippleView2).performClick();
        // Choosing before enabling is refused with a toast.
        assertEquals("Please Enable Keyboard", ShadowToast.getTextOfLatestToast());

        setup.findViewById(R.id.rippleView1).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(setup).getNextStartedActivityForResult().intent.getAction());

        Device.keyboard(true, false);
        // Focus is reported by hand because the keyboard state changed outside the activity; with
        // only the first flag set, the screen must not finish.
        setup.onWindowFocusChanged(true);
        assertFalse(setup.isFinishing());
        // Stopping the activity in this half-done state leaves the Set Input Method notification.
        controller.pause().stop();
        NotificationManager notifications = (NotificationManager) setup.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Set Input Method", shadowOf(notifications)
                .getNotification(KeyboardConstants.NOTIFICATION_ID).extras.getString("android.title"));

        controller.start().resume();
        Device.keyboard(true, true);
        setup.onWindowFocusChanged(true);
        assertTrue(setup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
    }
}
