/*
 * Opens choosekeyboard_keyboard whenever any broadcast reaches it, without checking the intent's
 * action.
 */
package welberex.mb.rbda.keyboarddatareceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import welberex.mb.rbda.oriyakeyboard.choosekeyboard_keyboard;

/**
 * Starts the start-up activity once the device has booted, since a restart clears the alarms it
 * sets.
 */
public class boot_receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver's context is not an activity, so Android requires FLAG_ACTIVITY_NEW_TASK to
        // start an activity from it.
        context.startActivity(new Intent(context, choosekeyboard_keyboard.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
