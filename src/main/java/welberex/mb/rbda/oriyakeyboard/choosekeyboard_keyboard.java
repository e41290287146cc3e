/*
 * Start-up activity that shows nothing: onCreate clears KeyboardConstants.dictionaryisLoad, loads
 * static settings through KeyboardConstants.setStaticVariables, sets isFromBoot when the stored
 * isSelectedAll preference is true, reschedules the reminder alarm and finishes at once. Pause and
 * resume override the transition animations with none.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.Calendar;

public class choosekeyboard_keyboard extends Activity {
    /**
     * Static handle set in onCreate before setStaticVariables receives it.
     */
    public static choosekeyboard_keyboard act;

    @Override
    protected void onDestroy() {
        // System.gc only requests a collection; the runtime may ignore it.
        System.gc();
        super.onDestroy();

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        KeyboardConstants.dictionaryisLoad = false;

        act = this;
        KeyboardConstants.setStaticVariables(act);

        if (act.getSharedPreferences(KeyboardConstants.THEME_PREFS,
                MODE_PRIVATE).getBoolean("isSelectedAll", false)) {

            KeyboardConstants.isFromBoot = true;

        }
        NotificationSet();
        finish();


    }


    @Override
    protected void onPause() {
        super.onPause();
        {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Configures the global Universal Image Loader singleton: loading threads at NORM_PRIORITY
     * minus 2, one cached size per image in memory, disc cache files named by an MD5 of the URI,
     * and newest requests served first. ImageLoader needs this init before it displays images.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    /**
     * Both branches build the same PendingIntent for the NotificationUtils service (request code
     * 0, FLAG_CANCEL_CURRENT) and cancel any alarm held for it, so only one daily RTC_WAKEUP alarm
     * remains; nothing is scheduled unless a portrait or landscape photo flag is set.
     */
    private void NotificationSet() {
        Log.v("SetAlaram", "Set notification");
        if (KeyboardConstants.isPhotoSet || (KeyboardConstants.isLandScapePhotoSet)) {


            if (KeyboardConstants.fiveminNofication) {
                KeyboardConstants.isComeFromBootingActivity = false;
                Log.v("FiveMin", "Set notification");

                Intent i = new Intent(getApplicationContext(),
                        NotificationUtils.class);
                PendingIntent pi = PendingIntent.getService(
                        getApplicationContext(), 0, i,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                am.cancel(pi);
                // For RTC_WAKEUP the first value is a wall-clock time: the stored first-fire time
                // of the reminder service's daily alarm, which repeats daily as that one does.
                am.setRepeating(AlarmManager.RTC_WAKEUP,
                        KeyboardConstants.iferaseNoficationThenCallMilliSecond, AlarmManager.INTERVAL_DAY, pi);
            } else {

                Log.v("SevenDay", "Set notification");
                KeyboardConstants.isComeFromBootingActivity = false;
                Intent i = new Intent(getApplicationContext(),
                        NotificationUtils.class);
                PendingIntent pi = PendingIntent.getService(
                        getApplicationContext(), 0, i,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                am.cancel(pi);
                Calendar calendar = Calendar.getInstance();
                // First fire is the stored portrait time plus sevendayMillisecond, then the hour,
                // minute and second are replaced by the configured ones while the date and
                // milliseconds stay; e.g. with a seven-day offset, day D at 15:42 and 9:00:00
                // configured gives day D+7 at 09:00:00. A time already past makes AlarmManager
                // fire immediately.
                calendar.setTimeInMillis((KeyboardConstants.afterthisdayShowNotificationForPotrait + KeyboardConstants.sevendayMillisecond));

                calendar.set(Calendar.HOUR_OF_DAY, KeyboardConstants.HourNotification);
                calendar.set(Calendar.MINUTE, KeyboardConstants.MinuteNotification);
                calendar.set(Calendar.SECOND, KeyboardConstants.SecondNotification);
                am.setRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);


            }

        }
    }
}
