/*
 * Shows the first thumbnail of a downloaded theme pack and, when apply is pressed, records that
 * pack as the current theme in the theme preferences and broadcasts KEYBOARD_THEME_CHANGED.
 * onCreate turns the "packName" extra into the pack directory, lists its themethumb folder into
 * gridArray, and marks the theme as applied when the first entry matches the stored selectedTheme.
 * onClick saves preferences and shows a progress dialog; ApplyDownloadedTheme runs two seconds
 * later and the dialog hides after three. ApplyDownloadedTheme may first ask whether to drop a
 * custom photo or background colour, and each of its paths ends in onBackPressed.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class applytheme_keyboard extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static handle to the most recently created instance, set in onCreate and passed to the
     * constUtils loader.
     */
    public static applytheme_keyboard acty;
    String packName;
    ImageView ivTheme;
    ProgressDialog pd;
    String[] names;
    ImageButton applyTheme;
    ArrayList<String> gridArray = new ArrayList<String>();
    Bitmap bm = null;
    String path = null;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    boolean isfromdownload = false;
    boolean isFromItemClick;
    ImageView ivCheckBox;
    boolean isSelectedAll;
    int tmpPos;
    TextView txt_header;
    constUtils loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.theme_keyboard);
        // The "packName" extra must be present and contain a "/": the last path segment is cut
        // off, so "/packs/0summer sea/x" becomes the pack directory "/packs/0summer sea".
        packName = getIntent().getStringExtra("packName").toString();
        try {
            isfromdownload = getIntent().getBooleanExtra("frmDownload", false);
        } catch (Exception e) {
        }
        packName = packName.substring(0, packName.lastIndexOf("/"));

        findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.btnkeyboardSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        acty = this;
        loader = new constUtils(acty, packName);

        prefs = getSharedPreferences(KeyboardConstants.THEME_PREFS,
                Context.MODE_PRIVATE);
        editor = prefs.edit();

        isSelectedAll = prefs.getBoolean("isSelectedAll", false);

        String folderName = prefs.getString("folderName", "0clouds");
        // isSelectedAll stays true only when the stored flag is true, this pack equals the stored
        // folderName and KeyboardConstants.isStatic is false; a stored true for "0clouds" while
        // viewing another pack gives false.
        if (!(isSelectedAll && packName.equals(folderName))
                || KeyboardConstants.isStatic)
            isSelectedAll = false;

        // getImage catches its own errors, so names is always a seven-slot array; slots beyond the
        // files found stay null and are copied into gridArray too.
        try {
            names = getImage("themethumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < names.length; i++) {
            gridArray.add(names[i]);
        }
        String selectedTheme = prefs.getString("selectedTheme", "");

        if (new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png")
                .exists()) {

            path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bm = BitmapFactory.decodeFile(path, options);
        }

        ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
        ivTheme = (ImageView) findViewById(R.id.ivTheme);
        applyTheme = (ImageButton) findViewById(R.id.ApplyTheme);
        txt_header = (TextView)findViewById(R.id.keyboardstyletext);

        String packFolder = packName.substring(packName.lastIndexOf("/") + 1, packName.length());

        try
        {
        // The header skips the folder name's first character and capitalises the second and the
        // first letter after the last space: "0summer sea" becomes "Summer Sea Theme", "0clouds"
        // becomes "Clouds Theme". Names too short for these substrings throw and fall back to
        // "Keyboard Theme".
        if (packFolder.contains(" ")) {

            txt_header.setText(
                    packFolder.toUpperCase().subSequence(1, 2)
                            + packFolder.substring(2, packFolder.lastIndexOf(" "))
                            +" "
                            + packFolder.substring(packFolder.lastIndexOf(" ")+1, packFolder.lastIndexOf(" ")+2).toUpperCase()
                            + packFolder.substring(packFolder.lastIndexOf(" ")+2, packFolder.length())
                            + " Theme");
        } else {

            txt_header.setText(
                    packFolder.toUpperCase().subSequence(1, 2)
                            + packFolder.substring(2, packFolder.length())
                            + " Theme");
        }}
        catch (Exception e)
        {
            txt_header.setText("Keyboard Theme");
        }


        applyTheme.setOnClickListener(this);

        // Only the first thumbnail is offered; if it already equals the stored selectedTheme, the
        // check mark shows and apply is disabled. A null first slot never matches, since the
        // stored default is an empty string.
        if (selectedTheme.equals(gridArray.get(0))) {
            ivCheckBox.setVisibility(View.VISIBLE);
            applyTheme.setEnabled(false);
            applyTheme.setClickable(false);
        } else {
            ivCheckBox.setVisibility(View.GONE);
        }

        loader.DisplayImage(gridArray.get(0), ivTheme);

    }

    @Override
    public void onBackPressed() {
        // From the download flow, returns to the theme list on tab 1; FLAG_ACTIVITY_CLEAR_TOP
        // reuses an existing list activity and removes those above it rather than stacking a new
        // one. This activity finishes either way.
        if (isfromdownload) {
            Intent i = new Intent(getApplicationContext(), Activity_theme_list_keyboard.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            i.putExtra("TabPosition", 1);
            startActivity(i);

        }
        finish();
    }

    /**
     * Collects absolute paths of the files in packName/foldername into a fixed seven-slot array,
     * in listFiles order. A missing folder leaves every slot null; an eighth file overflows the
     * array, the exception is caught, and the first seven paths are kept.
     */
    private String[] getImage(String foldername) throws IOException {

        File list;
        String[] s = new String[7];

        try {
            list = new File(packName + "/" + foldername);
            if (list.exists() && list.isDirectory()) {
                int i = 0;
                File[] list1 = list.listFiles();
                for (File k : list1) {
                    s[i] = k.getAbsolutePath().toString();
                    i++;

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }


    @Override
    public void onClick(View v) {
        ivCheckBox.setVisibility(v.VISIBLE);


                isSelectedAll = false;
                isFromItemClick = true;
                isFromItemClick = false;


                // Resets the colour, select-all and static flags, records this pack as both
                // packName and folderName, and sets both transparency values to 255 in preferences
                // and in KeyboardConstants so stored and in-memory values match.
                editor.putBoolean("isColorCodeChange", false);

                editor.putBoolean("isSelectedAll", false);
                editor.putBoolean("staticTheme", false);

                editor.putString("packName", packName);

                editor.putString("folderName", packName);
                editor.putInt("KeyTrans", 255);
                KeyboardConstants.transparentKey = 255;
                editor.putInt("transparentTopbg", 255);
                KeyboardConstants.transparentTopbg = 255;
                editor.putString("selectedTheme", gridArray.get(0));

                // apply writes to disk asynchronously and commit synchronously;
                // KeyboardConstants.isUpHoneycomb picks which.
                if (KeyboardConstants.isUpHoneycomb)
                    editor.apply();
                else
                    editor.commit();

                // Both Handlers are created on the UI thread, so their runnables run there:
                // ApplyDownloadedTheme at 2000 ms and hideProgress at 3000 ms, unless
                // ApplyDownloadedTheme hides the dialog first.
                showProgress();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ApplyDownloadedTheme();
                    }
                }, 2000);
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                    }
                }, 3000);



    }

    private void showProgress() {
        // Non-cancelable, so it stays until hideProgress; each call creates a new dialog and
        // replaces pd.
        pd = new ProgressDialog(this, R.style.AppDialogTheme);
        pd.setMessage("Applying theme...");
        pd.setCancelable(false);
        pd.setTitle(getResources().getString(R.string.app_name));
        pd.show();
    }

    private void hideProgress() {
        // Does nothing when pd is null or not showing, and any exception from dismiss is
        // swallowed, so the timed call after an earlier hide has no effect.
        try {
            if (pd != null && pd.isShowing())
                pd.dismiss();
        } catch (Exception e) {
        }
    }

     public void ApplyDownloadedTheme() {
        // Tells the keyboard to use theme number 0 of this pack as an online theme without
        // select-all.
        Intent intent = new Intent("KEYBOARD_THEME_CHANGED");
        intent.putExtra("isOnline", true);
        intent.putExtra("isSelectAll", false);
        intent.putExtra("onlineSelectedPackageName", packName);
        intent.putExtra("packName", packName);
        intent.putExtra("folderName", packName);
        intent.putExtra("onlineSelectedThemeNo", 0);
        // The text colour is the centre pixel of theme0/colorcode.png, e.g. pixel (50, 20) of a
        // 100x40 image; if the file cannot be decoded, bm is null, the exception is caught and
        // white is kept.
        int colorcode = Color.WHITE;
        try {
            Bitmap bm = BitmapFactory.decodeFile(packName + "/theme0/colorcode.png");
            colorcode = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);

        } catch (Exception e) {

        }
        intent.putExtra("textColorCode", colorcode);

        // With a portrait or landscape photo or a custom background colour set, an alert asks
        // before broadcasting: Yes clears all four flags and sets photochange true; No keeps them
        // and sets photochange false.
        if ((KeyboardConstants.isPhotoSet || KeyboardConstants.isLandScapePhotoSet || KeyboardConstants.ispotraitbgcolorchange || KeyboardConstants.islandscapebgcolorchange)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            {
                builder.setCancelable(false);
                builder.setMessage(R.string.Alert_string)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                KeyboardConstants.isPhotoSet = false;
                                KeyboardConstants.isLandScapePhotoSet = false;
                                editor.putBoolean("isPhotoSet", false);
                                editor.putBoolean("isLandScapePhotoSet", false);
                                editor.putBoolean("photochange", true);
                                KeyboardConstants.ispotraitbgcolorchange = false;
                                editor.putBoolean("ispotraitbgcolorchange", false);
                                KeyboardConstants.islandscapebgcolorchange = false;
                                editor.putBoolean("islandscapebgcolorchange", false);
                                if (KeyboardConstants.isUpHoneycomb)
                                    editor.apply();
                                else
                                    editor.commit();
                                sendBroadcast(intent);
                                onBackPressed();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                editor.putBoolean("photochange", false);
                                // On No, the KeyboardConstants photo setters run for each
                                // orientation without a user photo; each check reads the current
                                // static flags, so with no photo at all all three calls run.
                                if (!(KeyboardConstants.isPhotoSet || KeyboardConstants.isLandScapePhotoSet)) {
                                    KeyboardConstants.setPhotoFromOnlineTheme(getApplicationContext());

                                }
                                if (!KeyboardConstants.isLandScapePhotoSet) {
                                    KeyboardConstants.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
                                }

                                if (!KeyboardConstants.isPhotoSet) {
                                    KeyboardConstants.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
                                }

                                if (KeyboardConstants.isUpHoneycomb)
                                    editor.apply();
                                else
                                    editor.commit();
                                sendBroadcast(intent);
                                onBackPressed();

                            }
                        }).show();

            }
        } else {
            // Reached only when all four flags are false; colour and photo flags are stored as
            // false and photochange as true.
            KeyboardConstants.ispotraitbgcolorchange = false;
            editor.putBoolean("ispotraitbgcolorchange", false);
            KeyboardConstants.islandscapebgcolorchange = false;
            editor.putBoolean("islandscapebgcolorchange", false);
            if (!KeyboardConstants.isPhotoSet && !KeyboardConstants.isLandScapePhotoSet) {
                KeyboardConstants.isPhotoSet = false;
                KeyboardConstants.isLandScapePhotoSet = false;
                editor.putBoolean("isPhotoSet", false);
                editor.putBoolean("isLandScapePhotoSet", false);
            } else if (!KeyboardConstants.isLandScapePhotoSet) {
                KeyboardConstants.isLandScapePhotoSet = false;
                editor.putBoolean("isLandScapePhotoSet", false);

            } else {
                KeyboardConstants.isPhotoSet = false;
                editor.putBoolean("isPhotoSet", false);
            }
            editor.putBoolean("photochange", true);

            if (KeyboardConstants.isUpHoneycomb)
                editor.apply();
            else
                editor.commit();
            sendBroadcast(intent);
            hideProgress();
            onBackPressed();
        }

        // These run right after the alert is shown, before the user answers, so the in-memory
        // selection changes on every path.
        KeyboardConstants.selectedOnlineThemeNo = 0;
        KeyboardConstants.onlineSelectedThemePackageName = packName;

    }
}
