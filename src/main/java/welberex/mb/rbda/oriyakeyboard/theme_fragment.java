/*
 * Shows keyboard themes in a grid and handles picking one. The grid holds the bundled images under
 * the theme_selection asset folder, followed by one png for each subfolder of
 * KeyboardConstants.SDPATH. onCreateView inflates the layout and opens the THEME_PREFS
 * preferences. Each onStart reloads the selected-theme key from those preferences and runs
 * GetTHemes, which fills listData off the main thread and then binds a ThemeAdapter that receives
 * the key. State passes through the shared editor, listData, names and static KeyboardConstants
 * fields, so a tap only acts once the task has finished and installed the click listener.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class theme_fragment extends Fragment{
    View v;
    GridView gv;
    int width;
    int height;
    /**
     * Key handed to ThemeAdapter: an asset png URL, an online pack name, or the literal "Static
     * Selected" when a static theme is on.
     */
    String selectedPackName;
    int i = 0;
    /**
     * Asset file names under theme_selection, in the same order as the first entries of listData,
     * so an asset item's grid position also indexes this array.
     */
    String[] names;
    /**
     * Cleared in onStart and appended to by GetTHemes, asset entries first and folder entries
     * after them.
     */
    ArrayList<KeyboardModel> listData = new ArrayList<KeyboardModel>();
    ThemeAdapter adapter;
    SharedPreferences prefs;
    /**
     * One editor is reused by every method; its pending changes reach storage only at the apply or
     * commit calls.
     */
    SharedPreferences.Editor edit;
    private String THEME_PREFS = "THEME_PREFS";
    ProgressDialog pd;
    boolean isOnlineSelected;
    boolean is_photo_set = false;
    /**
     * Position kept in a field so the dialog button listeners in photo_popup can read it after
     * this method returns.
     */
    int tmpPos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v =  inflater.inflate(R.layout.theme_fragment, container, false);
        // Preferences come from the activity held in Activity_theme_list_keyboard.act, which must
        // already be set when the view is created.
        prefs = Activity_theme_list_keyboard.act.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        selectedPackName = prefs.getString("selectedTheme", "0diwali");
        isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
        if (!isOnlineSelected) {
            selectedPackName = "file:///android_asset/theme_selection" + prefs.getString("folderName", "0diwali") + ".png";
        } else {
            selectedPackName = prefs.getString("packName", Activity_theme_list_keyboard.act.getPackageName());
            Log.e("selectedPackName", selectedPackName + "-");
        }
        gv = (GridView) v.findViewById(R.id.gridView1);

        return v;
    }

    private void showProgress() {
        pd = new ProgressDialog(getActivity(), R.style.AppDialogTheme);
        pd.setMessage("Applying New Theme . . . ");
        pd.setCancelable(false);
        pd.show();
    }

    private void hideProgress() {
        try {
            if (pd != null && pd.isShowing())
                pd.dismiss();
        } catch (Exception e) {
        }
    }

    public void showToast(String string) {
        Toast.makeText(Activity_theme_list_keyboard.act, "" + string, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStart() {
        // doInBackground only appends, so without this clear each return to the fragment would
        // list every theme again.
        if (listData != null) {
            listData.clear();
        }
        if (prefs != null) {
            selectedPackName = prefs.getString("selectedTheme", "0diwali");
            isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
            if (!isOnlineSelected) {
                selectedPackName = "file:///android_asset/theme_selection/" + prefs.getString("folderName", "0diwali") + ".png";
            } else {
                selectedPackName = prefs.getString("packName", Activity_theme_list_keyboard.act.getPackageName());
            }
            // Read here because onPostExecute uses it to replace the selected key.
            KeyboardConstants.isStatic = prefs.getBoolean("staticTheme", false);
        }

        // On newer platforms the thread pool runs the task in parallel, so it does not wait behind
        // other AsyncTasks queued on the default serial executor.
        if (KeyboardConstants.isUpHoneycomb) {
            new GetTHemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new GetTHemes().execute();
        }
        super.onStart();
    }

    private class GetTHemes extends AsyncTask<String, Void, ArrayList<KeyboardModel>> implements AdapterView.OnItemClickListener {
        @Override
        protected void onPreExecute() {
            // The grid is disabled while listData is being filled in the background, so taps
            // cannot reach a list that is still changing.
            Activity_theme_list_keyboard.act.showProgressBar();
            gv.setEnabled(false);
            super.onPreExecute();
        }

        @Override
        protected ArrayList<KeyboardModel> doInBackground(String... params) {
            Activity_theme_list_keyboard.act.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            Activity_theme_list_keyboard.act.getPackageName();
            try {
                names = getImage("theme_selection");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Asset entries go first, which keeps their positions equal to their index in names.
            for (int i = 0; i < names.length; i++) {
                KeyboardModel fo = new KeyboardModel("file:///android_asset/theme_selection/" + names[i], true);
                listData.add(fo);
            }
            // Folder themes follow the assets; for example, 5 assets and 2 folders give asset
            // positions 0 to 4 and folder positions 5 and 6.
            if (countFolder() > 0) {
                ArrayList<String> themePath = getThemePath();
                for (int cnt = 0; cnt < themePath.size(); cnt++) {
                    KeyboardModel fo = new KeyboardModel(themePath.get(cnt), false);
                    listData.add(fo);
                }
            }
            return listData;
        }

        /**
         * Counts only subdirectories of SDPATH, and returns 0 when the path is missing, is not a
         * directory or cannot be read.
         */
        public int countFolder() {
            File file = new File(KeyboardConstants.SDPATH);
            int files = 0;
            File[] list = file.listFiles();
            if (file.exists() && file.isDirectory() && list != null) {
                for (File f : list)
                    if (f.isDirectory())
                        files++;
            }
            return files;
        }

        private ArrayList<String> getThemePath() {
            ArrayList<String> themePath = new ArrayList<String>();
            File file = new File(KeyboardConstants.SDPATH);
            File[] list = file.listFiles();
            if (file.exists() && file.isDirectory() && list != null) {
                for (File f : list) {
                    if (f.isDirectory()) {
                        // A subfolder named neon yields SDPATH/neon/neon.png, so each folder must
                        // hold a png named after itself.
                        String path = file.getAbsolutePath() + "/" + f.getName() + "/" + f.getName() + ".png";
                        themePath.add(path);
                    }
                }
            }
            return themePath;
        }

        @Override
        protected void onPostExecute(ArrayList<KeyboardModel> keyboardModel) {
            // A static theme overrides the key read in onStart.
            if (KeyboardConstants.isStatic) {
                selectedPackName = "Static Selected";
            }
            adapter = new ThemeAdapter(Activity_theme_list_keyboard.act, listData, selectedPackName);
            gv.setAdapter(adapter);
            gv.setEnabled(true);
            // The listener is attached only after the adapter holds the finished list.
            gv.setOnItemClickListener(this);
            Activity_theme_list_keyboard.act.hideProgressBar();
            super.onPostExecute(keyboardModel);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // Set on every tap, whichever kind of theme was picked.
            Activity_keyboardpreview_keyboard.isthemesel = true;
            try {
                final KeyboardModel packName = listData.get(position);
                if (packName.isFromAsset) {
                    showProgress();
                    // The work runs two seconds after the tap while the progress dialog shows; the
                    // second runnable closes the dialog at three seconds, one second after the
                    // work.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // If any custom photo or background-colour flag is on, the user is
                            // asked through photo_popup instead of the theme being applied
                            // directly.
                            if (KeyboardConstants.isPhotoSet || KeyboardConstants.isLandScapePhotoSet || KeyboardConstants.ispotraitbgcolorchange || KeyboardConstants.islandscapebgcolorchange) {
                                photo_popup(position);
                            } else {
                                Log.e("packName.packName", packName.packName);
                                Log.e("folderName", names[position] + "-");
                                Log.e("folderPosition", (position) + "-");
                                Intent i = new Intent(getActivity(), themeutils__keyboard.class);
                                i.putExtra("packName", packName.packName);
                                // names[position] matches because asset items come before folder
                                // items in listData.
                                i.putExtra("folderName", names[position]);
                                i.putExtra("folderPosition", (position));
                                i.putExtra("ByPass", true);
                                startActivity(i);
                            }
                            Log.e("selectedThemeNo", position + "-");
                            // The tapped position is saved in both branches, then the adapter is
                            // refreshed to redraw the selection.
                            edit.putInt("selectedThemeNo", position);
                            if (KeyboardConstants.isUpHoneycomb) {
                                edit.apply();
                            } else {
                                edit.commit();
                            }
                            KeyboardConstants.selectedThemeNo = position;
                            adapter.notifyDataSetChanged();
                        }
                    }, 2000L);

                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    }, 3000L);
                } else {
                    // A folder theme goes straight to applytheme_keyboard, with its png path sent
                    // as packName.
                    Intent i = new Intent(getActivity(), applytheme_keyboard.class);
                    i.putExtra("packName", packName.packName);
                    startActivity(i);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resets colour, transparency and online-theme state for the tapped asset theme and takes the
     * text and hint colour from KeyboardService.char_colorCodes at that position. It then shows a
     * dialog; the resets are saved at once by the apply or commit after show, before the user
     * answers.
     */
    public void photo_popup(int pos) {
        KeyboardConstants.isColorCodeChange = false;
        edit.putBoolean("isColorCodeChange", false);
        edit.putBoolean("isSelectedAll", false);
        edit.putBoolean("onlineThemeSelected", false);
        // Key and top-bar transparency are both reset to 255, in the preferences and in the live
        // constants.
        edit.putInt("KeyTrans", 255);
        KeyboardConstants.transparentKey = 255;
        edit.putInt("transparentTopbg", 255);
        KeyboardConstants.transparentTopbg = 255;
        KeyboardConstants.onlineThemeSelected = false;
        tmpPos = pos;
        switch (pos) {
            case 0:
                tmpPos = 0;
                break;

            case 1:
                tmpPos = 1;
                break;

            case 2:
                tmpPos = 2;
                break;

            case 3:
                tmpPos = 3;
                break;
        }

        // The length check keeps tmpPos inside the array; at a larger position the text and hint
        // colours are left unchanged.
        if (KeyboardService.char_colorCodes != null && KeyboardService.char_colorCodes.length > tmpPos) {
            KeyboardConstants.textColorCode = KeyboardConstants.hintColorCode = KeyboardService.char_colorCodes[tmpPos];
            edit.putInt("textColorCode", KeyboardService.char_colorCodes[tmpPos]);
            edit.putInt("hintColorCode", KeyboardService.char_colorCodes[tmpPos]);
        }

        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity(), R.style.ThemeBackgroundChange);
        ad.setCancelable(false);
        // Yes applies the theme's photo through setPhoto and clears all four photo and
        // background-colour flags, so the custom background is dropped in both orientations.
        ad.setMessage(R.string.Alert_string).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeyboardConstants.setPhoto(getActivity(), tmpPos);
                        KeyboardConstants.isPhotoSet = false;
                        KeyboardConstants.isLandScapePhotoSet = false;
                        edit.putBoolean("isPhotoSet", false);
                        edit.putBoolean("isLandScapePhotoSet", false);
                        KeyboardConstants.ispotraitbgcolorchange = false;
                        edit.putBoolean("ispotraitbgcolorchange", false);
                        KeyboardConstants.islandscapebgcolorchange = false;
                        edit.putBoolean("islandscapebgcolorchange", false);
                        if (KeyboardConstants.isUpHoneycomb) {
                            edit.apply();
                        } else {
                            edit.commit();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
        ).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No keeps whatever is still custom. With no photo set, the full theme
                        // photo is applied. With only a portrait photo, only landscape takes the
                        // theme. The branch below covers the landscape-only case.
                        if (!KeyboardConstants.isPhotoSet && !KeyboardConstants.isLandScapePhotoSet) {
                            KeyboardConstants.setPhoto(getActivity(), tmpPos);
                            KeyboardConstants.isPhotoSet = false;
                            KeyboardConstants.isLandScapePhotoSet = false;
                            edit.putBoolean("isPhotoSet", false);
                            edit.putBoolean("isLandScapePhotoSet", false);
                        } else if (!KeyboardConstants.isLandScapePhotoSet) {
                            KeyboardConstants.isLandScapePhotoSet = false;
                            edit.putBoolean("isLandScapePhotoSet", false);
                            KeyboardConstants.setPhotoLandscapeOnly(getActivity(), tmpPos);
                        } else if (!KeyboardConstants.isPhotoSet) {
                            // Reached when only a landscape photo is set. With both set, both
                            // stay.
                            KeyboardConstants.isPhotoSet = false;
                            edit.putBoolean("isPhotoSet", false);
                            KeyboardConstants.setPhotoPortraitOnly(getActivity(), tmpPos);
                        }

                        // Saves the flag changes made by whichever branch ran.
                        if (KeyboardConstants.isUpHoneycomb) {
                            edit.apply();
                        } else {
                            edit.commit();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
        ).show();
        // Runs as soon as the dialog appears, not after a button is pressed, so selectedThemeNo
        // already holds the new position while the dialog is open.
        Log.e("tmpPos", tmpPos + "-");
        edit.putInt("tmpPos", tmpPos);
        KeyboardConstants.selectedThemeNo = tmpPos;
        if (KeyboardConstants.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }

    }

    /**
     * Returns bare file names inside the given asset folder, which is why doInBackground adds the
     * asset URL prefix to each one.
     */
    private String[] getImage(String string) throws IOException {
        return Activity_theme_list_keyboard.act.getAssets().list(string);
    }
}
