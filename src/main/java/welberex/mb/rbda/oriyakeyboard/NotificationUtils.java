/*
 * A background service that checks every two seconds whether this app's keyboard is both enabled
 * and chosen as the default input method. On the first check that passes, it posts a notification
 * that opens the keyboard preview screen, vibrates, and sets a daily alarm that restarts this
 * service starting one day from now. It also saves that time and a flag in the theme preferences,
 * then stops itself and its timer. unsetAlarm cancels the same alarm.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationUtils extends Service {

    private Timer mTimer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mTimer = new Timer();
        // The first check runs 2 s after creation and repeats every 2 s until a check passes or
        // the service is destroyed.
        mTimer.schedule(timerTask,2000,2000);
    }

    @Override
    public void onDestroy() {
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * Runs on the Timer's own background thread, not the main thread.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            PhotoNotification();
            Log.e("Log", "Running");
        }
    };
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void  PhotoNotification() {
        // If either check fails nothing happens, and the timer simply tries again two seconds
        // later.
        if(KeyboardIsEnabled() && KeyboardIsSet()){
            Intent i = new Intent(this, Activity_keyboardpreview_keyboard.class);
            i.putExtra("NotificationFlg", true);
            NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            Notification notification = new NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(this,0,i,PendingIntent.FLAG_UPDATE_CURRENT))
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.photosetNotificationText))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.icon)
                    .setTicker(getResources().getString(R.string.app_name))
                    .setWhen(System.currentTimeMillis()).build();
            // Reusing KeyboardConstants.Noti_ID means a later post replaces this notification
            // instead of adding a second one.
            nm.notify(KeyboardConstants.Noti_ID, notification);


            Vibrator v = (Vibrator) this.getSystemService(
                    Context.VIBRATOR_SERVICE);
            // Vibrate for 400 milliseconds
            v.vibrate(400);
            // insert into alaram now.
            Intent intent = new Intent(getApplicationContext(), NotificationUtils.class);
            // The same component and request code 0 identify this alarm. Any older pending intent
            // is replaced, and cancelling it first keeps only one repeating alarm.
            PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            SharedPreferences prefs1 = getSharedPreferences(KeyboardConstants.THEME_PREFS,
                    MODE_PRIVATE);
            SharedPreferences.Editor edit1 = prefs1.edit();

            AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarm.cancel(pintent);
            // The first alarm fires one onDayMilisecond after now and then repeats every
            // AlarmManager.INTERVAL_DAY; the same start time is kept in a static field and saved
            // as "tomorrowMili".
            KeyboardConstants.iferaseNoficationThenCallMilliSecond = System.currentTimeMillis() +KeyboardConstants.onDayMilisecond;
            alarm.setRepeating(AlarmManager.RTC_WAKEUP,
                    KeyboardConstants.iferaseNoficationThenCallMilliSecond,
                    AlarmManager.INTERVAL_DAY, pintent);

            edit1.putLong("tomorrowMili",System.currentTimeMillis() +KeyboardConstants.onDayMilisecond);
            Log.d("main","millisecond"+ System.currentTimeMillis() +KeyboardConstants.onDayMilisecond);
            edit1.putBoolean("fiveMinNoti", true);

            if (KeyboardConstants.isUpHoneycomb) {
                edit1.apply();
            }
            edit1.commit();
            // Runs after the preference edits above have been written.
            KeyboardConstants.setStaticVariables(getApplicationContext());
            // Stopping the service and cancelling the timer ends the polling, so this block runs
            // once per service start.
            stopService(new Intent(getApplicationContext(), NotificationUtils.class));
            mTimer.cancel();

        }
    }
    /**
     * Builds a pending intent that matches the one used when scheduling (same service and request
     * code 0), which is what lets the alarm manager find and cancel that alarm.
     */
    public void unsetAlarm() {
        Intent intent = new Intent(getApplicationContext(), NotificationUtils.class);
        PendingIntent pintent = PendingIntent.getService(getApplicationContext(), 0, intent,0);
        AlarmManager alarm = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarm.cancel(pintent);
        Log.v("StopAlaram", "cancelling notification");

    }
    //Check whether our keyboard is Enabled
    private boolean KeyboardIsEnabled(){
        // Treats the keyboard as enabled if this app's package name appears anywhere in the text
        // form of the enabled input-method list.
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> list = mgr.getEnabledInputMethodList();
        String test = list.toString();
        return test.contains(getApplicationContext().getPackageName()) ;
    }
    //Check whether our keyboard is Selected
    private boolean KeyboardIsSet(){
        // The setting holds the default input method as a flattened component name; it must equal
        // this app's KeyboardService component for the check to pass.
        ComponentName currenInputMethod = ComponentName.unflattenFromString(
                Settings.Secure.getString(getApplicationContext().getContentResolver(),
                        Settings.Secure.DEFAULT_INPUT_METHOD));
        ComponentName myInputMethod = new ComponentName(
                getApplicationContext(),  KeyboardService.class);
        return myInputMethod.equals(currenInputMethod);
    }
}
