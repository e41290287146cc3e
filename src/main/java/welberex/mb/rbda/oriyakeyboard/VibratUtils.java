/*
 * Wraps the system vibrator in one shared instance that fetches the service on the first
 * getInstance call. hasVibrator calls the platform method through KeyboardConstants reflection
 * helpers and answers false while no vibrator has been obtained.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.content.Context;
import android.os.Vibrator;

import java.lang.reflect.Method;

public class VibratUtils {
    private static final Method METHOD_hasVibrator =KeyboardConstants.getMethod(Vibrator.class, "hasVibrator");

    private static final VibratUtils sInstance = new VibratUtils();
    private Vibrator mVibrator;

    private VibratUtils() {
        // Ensure to keep singleton.
    }

    public static VibratUtils getInstance(final Context context) {
        // Only the first context that yields a non-null service is used; later contexts are
        // ignored.
        if (sInstance.mVibrator == null) {
            sInstance.mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        return sInstance;
    }

    public boolean hasVibrator() {
        if (mVibrator == null) {
            return false;
        }
        return (Boolean) KeyboardConstants.invoke(mVibrator, true, METHOD_hasVibrator);
    }

    public void vibrate(long milliseconds) {
        mVibrator.vibrate(milliseconds);
    }
}
