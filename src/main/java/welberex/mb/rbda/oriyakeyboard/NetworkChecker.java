/*
 * Reports whether the device has an active network that is both available and connected.
 * getInstance always returns the same shared object and stores the given context in a static
 * field, while isOnline uses the context passed to it.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class NetworkChecker {

	ConnectivityManager connectivityManager;
	NetworkInfo wifiInfo, mobileInfo;
	boolean isconnected = false;

	private static NetworkChecker instance = new NetworkChecker();
	static Context context;

	public static NetworkChecker getInstance(Context ctx) {
		context = ctx;
		return instance;
	}

	public boolean isOnline(Context context) {
		try {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = connectivityManager
					.getActiveNetworkInfo();
			// Null means there is no active network, so the result is false without reading the
			// other fields.
			isconnected = activeNetwork != null && activeNetwork.isAvailable()
					&& activeNetwork.isConnected();
			return isconnected;
		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: " + e.getMessage());
			Log.e("connectivity", e.toString());
		}

		return isconnected;
	}


}
