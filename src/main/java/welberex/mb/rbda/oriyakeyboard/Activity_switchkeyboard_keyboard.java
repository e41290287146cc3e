/*
 * Guides the user through enabling this keyboard and making it the default input method, then
 * closes with RESULT_OK once both hold. onCreate reads the two states and sets the buttons from
 * them. On Android M and up it asks for storage permission before creating the root folder and
 * calling setPhoto; below M that work runs at once. The enable button opens input method settings
 * and starts a polling CustomTimerTask on the shared KeyboardConstants.timer, which stops itself
 * once Settings is in front with the keyboard enabled. onWindowFocusChanged rechecks both states
 * each time the screen regains focus, and onStop posts or clears a reminder notification.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Timer;

public class Activity_switchkeyboard_keyboard extends Activity {
    ImageButton btnEnableKeyboard, btnSwitchKeyboard;
    RippleView rv_btnEnable, rv_btnswitch;
    TextView st1, st2;
    TextView tex3;
    TextView txt_agree;
    String checklang;
    /**
     * Cached results of KeyboardIsEnabled and KeyboardIsSet, refreshed in onCreate and
     * onWindowFocusChanged, and read by onStop to choose between posting and clearing the
     * reminder.
     */
    boolean isKeyboardEnabled, isKeyboardSet;
    /**
     * Created in onCreate but not scheduled there; only the enable button's listener schedules it,
     * and several lifecycle methods cancel it.
     */
    CustomTimerTask imchange;

    protected void onDestroy() {
        try {
            // Cancelling stops the polling task so the shared timer no longer runs it after this
            // screen is gone; any exception is ignored.
            if (imchange != null)
                imchange.cancel();
        } catch (Exception e) {
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switchkeyboard_keyboard);
        AdView mAdview = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);
        // Nothing polls until the enable button is tapped, because this task is not put on a timer
        // here.
        imchange = new CustomTimerTask(getApplicationContext(), true);
        btnEnableKeyboard = (ImageButton) findViewById(R.id.btnEnableKeyboard);
        btnSwitchKeyboard = (ImageButton) findViewById(R.id.btnSetKeyboard);
        rv_btnEnable = (RippleView) findViewById(R.id.rippleView1);
        rv_btnswitch = (RippleView) findViewById(R.id.rippleView2);
        st1 = (TextView) findViewById(R.id.st1);
        st2 = (TextView) findViewById(R.id.st2);
        // From Android M, storage access is granted at runtime, so folder creation and setPhoto
        // wait for onRequestPermissionsResult with request code 101; earlier versions have the
        // permission from install and do the work here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        } else {
            File f = new File(KeyboardConstants.rootPath);
            Log.e("f path", f.getAbsolutePath() + "-");
            if (!f.mkdir()) {
                f.mkdir();
            }
            KeyboardConstants.setPhoto(getApplicationContext(), 0);
        }
        isKeyboardEnabled = KeyboardIsEnabled();
        isKeyboardSet = KeyboardIsSet();
        Typeface font = Typeface.createFromAsset(getAssets(), "designfont.ttf");
        st1.setTypeface(font);
        st2.setTypeface(font);
        // Worked states: when not enabled, the enable button is on and the switch button is on
        // only if this keyboard is already the default; when enabled, both are off, since
        // !isKeyboardEnabled is then false.
        btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
        if (!isKeyboardEnabled)
            btnSwitchKeyboard.setEnabled(isKeyboardSet);
        else
            btnSwitchKeyboard.setEnabled(!isKeyboardEnabled);
        // Shows the pressed image for a keyboard that is already enabled, calling
        // KeyboardIsEnabled again rather than reading the cached field.
        if (KeyboardIsEnabled()) {
            btnEnableKeyboard.setBackgroundResource(R.drawable.start_keyboard_press);
        }
        // Opens input method settings and restarts polling. The shared Timer is cancelled, purged
        // and replaced, and a new task checks every 500 ms, after a first 500 ms delay. A cancelled
        // TimerTask cannot be scheduled again, so a new instance is created.
        rv_btnEnable.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView mrippleView) {
                btnEnableKeyboard.setBackgroundResource(R.drawable.start_keyboard_press);
                Intent intent = new Intent(android.provider.Settings.ACTION_INPUT_METHOD_SETTINGS);
                startActivityForResult(intent, 123);
                KeyboardConstants.timer.cancel();
                KeyboardConstants.timer.purge();
                KeyboardConstants.timer = new Timer();
                if (imchange != null)
                    imchange.cancel();
                imchange = new CustomTimerTask(getApplicationContext(), true);
                KeyboardConstants.timer.scheduleAtFixedRate(imchange, 500, 500);
            }
        });
        rv_btnswitch.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView mrippleView) {
                // Checks live instead of using isKeyboardEnabled, because the user may have
                // enabled the keyboard in settings since onCreate.
                if (KeyboardIsEnabled()) {
                    btnSwitchKeyboard.setBackgroundResource(R.drawable.change_keyboard_presed);

                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imeManager != null) {
                        // The system picker lets the user choose the default input method; the
                        // choice is picked up by onWindowFocusChanged once focus returns to this
                        // screen.
                        imeManager.showInputMethodPicker();
                    } else {
                        Toast.makeText(Activity_switchkeyboard_keyboard.this, "Error", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(Activity_switchkeyboard_keyboard.this, "Please Enable Keyboard", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, matching the single permission requested with code 101;
        // an empty result array does nothing.
        if (grantResults != null && grantResults.length > 0) {
            if (requestCode == 101) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    File f = new File(KeyboardConstants.rootPath);
                    Log.e("f path", f.getAbsolutePath() + "-");
                    if (!f.mkdir()) {
                        f.mkdir();
                    }
                    KeyboardConstants.setPhoto(getApplicationContext(), 0);
                } else {
                    Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Matches by substring: the package name is looked for in the text form of the enabled input
     * method list, which contains each method's id, and each id starts with its package.
     */
    private boolean KeyboardIsEnabled() {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        String enable = imeManager.getEnabledInputMethodList().toString();
        return (enable.contains(getApplicationContext().getPackageName()));
    }

    /**
     * DEFAULT_INPUT_METHOD holds a flattened component name, and unflattenFromString expands a
     * leading dot. So a value like welberex.mb.rbda.oriyakeyboard/.KeyboardService equals this
     * app's KeyboardService component, while a value without a slash unflattens to null and
     * compares false.
     */
    private boolean KeyboardIsSet() {
        String defaultInputMethod = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        ComponentName componentName = ComponentName.unflattenFromString(defaultInputMethod);
        ComponentName component = new ComponentName(getApplicationContext(), KeyboardService.class);
        return component.equals(componentName);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on each focus change, including the return from settings or the picker, so this is
        // where progress through the two steps is detected.
        isKeyboardEnabled = KeyboardIsEnabled();
        // Once the keyboard is enabled, polling is no longer needed and is stopped.
        if (isKeyboardEnabled)
            try {
                if (imchange != null)
                    imchange.cancel();
            } catch (Exception e) {
            }
        isKeyboardSet = KeyboardIsSet();
        // Not enabled: only the enable button is turned on. Enabled but not default: enable is
        // turned off and switch is turned on. Enabled and default: setup is complete, so the
        // activity reports RESULT_OK to its caller and finishes.
        if (!isKeyboardEnabled) {
            btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
        } else {
            if (!isKeyboardSet) {
                btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
                btnSwitchKeyboard.setEnabled(!isKeyboardSet);
            } else {
                setResult(RESULT_OK);
                finish();
                super.onWindowFocusChanged(hasFocus);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Stops polling before leaving; finish and super.onBackPressed both end this activity.
        try {
            if (imchange != null)
                imchange.cancel();
        } catch (Exception e) {
        }
        finish();
        super.onBackPressed();
    }

    protected void onResume() {
        // TimerTask.cancel returns false when the task was never scheduled or is already
        // cancelled, and then a fresh unscheduled task replaces it. When it returns true, a
        // scheduled task has just been stopped and that cancelled instance stays in the field.
        if (!imchange.cancel()) {
            imchange = new CustomTimerTask(getApplicationContext(), true);
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        try {
            KeyboardConstants.getCurrentProcess(getApplicationContext());
            // Leaving with the keyboard enabled but not default posts a reminder; any other state
            // clears one posted earlier. Both use NOTIFICATION_ID, so they refer to the same
            // notification. Exceptions are swallowed so they do not stop super.onStop.
            if (isKeyboardEnabled && !isKeyboardSet) {

                sendNotification();
            } else {
                NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancel(KeyboardConstants.NOTIFICATION_ID);
            }
        } catch (Exception e) {

        }
        super.onStop();
    }


    public void sendNotification() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Notification channels exist from Android O, and the builder below posts to the same
        // "default" id, so on those versions the channel is created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "default",
                    "Channel name",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel description");
            mNotificationManager.createNotificationChannel(channel);
        }


        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "default");

        builder.setSmallIcon(R.drawable.notificationicon);


        // Tapping the notification reopens this screen so setup can continue, and setAutoCancel
        // removes the notification on tap.
        Intent intent = new Intent(getApplicationContext(), Activity_switchkeyboard_keyboard.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setContentIntent(pendingIntent);

        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
        builder.setLargeIcon(icon);

        builder.setContentTitle("Set Input Method");
        builder.setContentText("you did not set input method of this keyboard");
        builder.setSubText("Tap to set it now.");

        builder.setAutoCancel(true);

        mNotificationManager.notify(KeyboardConstants.NOTIFICATION_ID, builder.build());
        Vibrator mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 400 ms alongside the post.
        mVibrator.vibrate(400);
    }

    /**
     * Returns the locale string of the active input method subtype, whichever input method is
     * current, and logs it.
     */
    public String CurrentSelectedLang() {
        String selectedlang = "";
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Current Locale
        selectedlang = imeManager.getCurrentInputMethodSubtype().getLocale();
        Log.e("Current Selected Language :", selectedlang + "");
        return selectedlang;
    }
}
