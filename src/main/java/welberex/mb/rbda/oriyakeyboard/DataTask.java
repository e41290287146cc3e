/*
 * An AsyncTask that reports a theme list, or the network state, to a LoadUtils listener.
 * Connectivity is checked once, when the task is constructed, not when it runs. The background
 * step prepares a Looper on its thread if it has none and returns false. onPostExecute then calls
 * onlistLoaded with imageUrls when the result is false and with imageUrlsOnline when true, or
 * calls isInternetAvailable(false) when there was no network.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.ArrayList;

public class DataTask extends AsyncTask<Void, Void, Boolean> {
    ArrayList<app_keypad_thememodel> imageUrlsOnline;
    LoadUtils loadInterface;
    Activity activity;
    String[] imageUrls;
    String folderName;
    String subFolderName;

    boolean isavailable;

    public DataTask(Activity activityCon) {
        this.activity = activityCon;
        isavailable = isNetworkAvailable();
        // The listener comes from the static customthemefragment.of, so that field must be set
        // before this constructor runs.
        loadInterface = customthemefragment.of;

    }

    public DataTask(Activity activityCon, String foldername, String subname) {
        this.activity = activityCon;
        isavailable = isNetworkAvailable();
        // The activity must implement LoadUtils, or this cast throws ClassCastException.
        loadInterface = (LoadUtils) activityCon;
        this.folderName = foldername;
        this.subFolderName = subname;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        return false;

    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (isavailable) {

            if (!result) {

                loadInterface.onlistLoaded(imageUrls);

            } else {
                loadInterface.onlistLoaded(imageUrlsOnline);
            }
        } else {
            loadInterface.isInternetAvailable(isavailable);
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network returns null, which counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
