/*
 * Callbacks for loaded theme lists, given as names or models, and for network availability.
 */
package welberex.mb.rbda.oriyakeyboard;

import java.util.ArrayList;

public  interface LoadUtils {
	 void onlistLoaded(String[] array);
	 void onlistLoaded(ArrayList<app_keypad_thememodel> list);
	 void isInternetAvailable(boolean isEnabled);
}
