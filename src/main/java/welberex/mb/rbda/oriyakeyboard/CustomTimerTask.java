/*
 * Runs on a Timer to find which app is in front, and cancels itself once Settings is in front
 * while this keyboard appears in the enabled input method list. On Lollipop and up, run() takes
 * the first running app process name; below Lollipop it takes the top task's package. If that
 * fails it tries getRunningTasks(0), and if that also fails it assumes Settings, so a failed
 * lookup still reaches the enabled check.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.view.inputmethod.InputMethodManager;

import java.util.List;
import java.util.TimerTask;

public class CustomTimerTask extends TimerTask {
	Context context;
	ActivityManager activityManager;
	boolean isfromapp;

	public CustomTimerTask(Context c, boolean isfromapp) {
		context = c;
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

	}

	@Override
	public void run() {

		String currentApp = "";


		try {

			List<ActivityManager.RunningTaskInfo> taskInfo = activityManager .getRunningTasks(1);
			if (!taskInfo.isEmpty()) {
				ComponentName componentName = taskInfo.get(0).topActivity;
				if (componentName.getPackageName().equals(context.getPackageName())) {
					currentApp = "";
				}
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				currentApp = activityManager.getRunningAppProcesses().get(0).processName;
			} else {
				currentApp = activityManager.getRunningTasks(1).get(0).topActivity
						.getPackageName();
			}
		}
		catch (Exception e) {
			try {


				currentApp = activityManager.getRunningTasks(0).get(0).topActivity
						.getPackageName();
			}
			catch (Exception e2) {
				currentApp = "com.android.settings";
			}
		}
		if (currentApp.equals("com.android.settings")) {
			if (KeyboardIsEnabled(context)) {
				// Cancelling stops further runs of this task; the timer itself keeps running.
				cancel();
			}

		}

	}

	private boolean KeyboardIsEnabled(Context context) {
		InputMethodManager imeManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		String enable = imeManager.getEnabledInputMethodList().toString();


		return (enable.contains(context.getPackageName()));

	}
}
