/*
 * Covers the settings screen storing each choice at once, the start-up activity launched after
 * boot with the reminder alarm it schedules, and the reminder service that posts a notification
 * and sets a daily repeat. The settings test changes controls, then overwrites the static fields
 * in KeyboardConstants and calls setStaticVariables. This proves the values come back from storage
 * rather than memory. booted() sends the boot broadcast and returns the intent its receiver
 * started, so each build of the start-up activity follows a fresh boot.
 */
package welberex.mb.rbda.oriyakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import welberex.mb.rbda.R;
import welberex.mb.rbda.keyboardkeybgcolor.LineColorPicker;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndRemindersTest {

    @Test
    public void settingsAreStoredAtOnceAndReadBack() {
        Activity main = Device.mainScreen();
        main.findViewById(R.id.SettingLay).performClick();
        Activity settings = Robolectric.buildActivity(Activity_settingpage_keyboard.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Before any change, the keyboard height is a third of the screen height.
        assertEquals(main.getResources().getDisplayMetrics().heightPixels / 3, KeyboardConstants.DynamicKeyboardHeight);

        // Each checkbox click flips a stored flag; after the reload, vibration is expected on and
        // sound off.
        settings.findViewById(R.id.checkBox3).performClick();
        settings.findViewById(R.id.checkBox4).performClick();
        SeekBar height = (SeekBar) settings.findViewById(R.id.seekBarHeight);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand to
        // trigger the store that a real drag would.
        height.setProgress(4);
        shadowOf(height).getOnSeekBarChangeListener().onStopTrackingTouch(height);
        SeekBar volume = (SeekBar) settings.findViewById(R.id.seekBar1);
        // Volume progress 30 is expected back as mFxVolume 0.3.
        volume.setProgress(30);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        LineColorPicker picker = (LineColorPicker) settings.findViewById(R.id.picker);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP one pixel inside the picker's right edge selects the colour at that
        // end, expected back as textColorCode.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, picker.getWidth() - 1, 1, 0));
        // Captured before the statics are overwritten, so it holds the height the settings screen
        // derived from progress 4.
        int expectedHeight = KeyboardConstants.DynamicKeyboardHeight;

        // Every static is set to a value other than the chosen one, so only a read from storage
        // can restore the expected values.
        KeyboardConstants.isVibrateOn = false;
        KeyboardConstants.isSoundOn = true;
        KeyboardConstants.DynamicKeyboardHeight = -1;
        KeyboardConstants.progressDefault = 1;
        KeyboardConstants.mFxVolume = 1f;
        KeyboardConstants.textColorCode = 0;
        KeyboardConstants.setStaticVariables(settings);
        assertTrue(KeyboardConstants.isVibrateOn);
        assertFalse(KeyboardConstants.isSoundOn);
        assertEquals(expectedHeight, KeyboardConstants.DynamicKeyboardHeight);
        // Progress 4 gives a height above the default third of the screen.
        assertTrue(expectedHeight > main.getResources().getDisplayMetrics().heightPixels / 3);
        assertEquals(4, KeyboardConstants.progressDefault);
        assertEquals(0.3f, KeyboardConstants.mFxVolume, 0.001f);
        assertEquals(0xFF8D6E63, KeyboardConstants.textColorCode);
    }

    /**
     * The device has booted: the start-up activity it starts, in a new task.
     */
    static Intent booted() {
        // The broadcast is delivered on the main looper, so the looper is idled before the started
        // activity is read from the application shadow.
        Device.context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(choosekeyboard_keyboard.class.getName(), start.getComponent().getClassName());
        // The start comes from a receiver with no activity of its own, so the intent has to carry
        // the new-task flag.
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return start;
    }

    @Test
    public void startUpActivitySchedulesTheReminderOnlyWhenAPhotoIsSet() {
        Context context = Device.context();
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Without a saved photo, the start-up activity finishes and schedules no alarm.
        Activity plain = Robolectric.buildActivity(choosekeyboard_keyboard.class, booted()).setup().get();
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        // With isPhotoSet stored, a new boot schedules an alarm whose pending intent targets
        // NotificationUtils.
        context.getSharedPreferences(KeyboardConstants.THEME_PREFS, 0).edit().putBoolean("isPhotoSet", true).commit();
        Robolectric.buildActivity(choosekeyboard_keyboard.class, booted()).setup();
        assertEquals(NotificationUtils.class.getName(), shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        // With fiveMinNoti set, the stored tomorrowMili becomes the trigger time and the repeat is
        // one day.
        long tomorrow = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
        context.getSharedPreferences(KeyboardConstants.THEME_PREFS, 0).edit()
                .putBoolean("fiveMinNoti", true).putLong("tomorrowMili", tomorrow).commit();
        Robolectric.buildActivity(choosekeyboard_keyboard.class, booted()).setup();
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(tomorrow, reminder.triggerAtTime);
        assertEquals(AlarmManager.INTERVAL_DAY, reminder.interval);
    }

    @Test
    public void reminderServicePostsOnceTheKeyboardIsOnAndSetsTheDailyAlarm() {
        // Both keyboard flags are on, the state in which the service is expected to post.
        Device.keyboard(true, true);
        Context context = Device.context();
        NotificationUtils service = Robolectric.buildService(NotificationUtils.class).create().get();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The service stops itself after its work, so a stopped-service record marks when its
        // results can be checked.
        Device.until(() -> shadowOf(service).getNextStoppedService() != null);

        Notification posted = shadowOf(notifications).getNotification(KeyboardConstants.Noti_ID);
        // The notification opens the preview screen with NotificationFlg true.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Activity_keyboardpreview_keyboard.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("NotificationFlg", false));
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().interval);
        SharedPreferences prefs = context.getSharedPreferences(KeyboardConstants.THEME_PREFS, 0);
        // fiveMinNoti ends up stored true, the flag that makes later boots use tomorrowMili as the
        // alarm start.
        assertTrue(prefs.getBoolean("fiveMinNoti", false));
    }
}
