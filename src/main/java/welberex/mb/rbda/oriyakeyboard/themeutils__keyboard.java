/*
 * Previews one keyboard theme stored as an asset folder and applies it. onCreate reads the folder
 * name and position from the launching intent, lists that folder's images, shows the first one and
 * marks it when it is already the saved theme. A theme is applied from the apply button through
 * onClick, or at once through set_Theme when the ByPass extra is true. Either way the theme's
 * settings are staged on the shared Editor and in static KeyboardConstants fields, a progress
 * dialog is shown, and ApplySingleTheme runs two seconds later to set the background and write the
 * staged settings out. The dialog is hidden at three seconds, or earlier when the screen stops,
 * pauses or is destroyed.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import welberex.mb.rbda.commondataadapter.ImageModel;

/**
 * The Editor is opened once in onCreate and kept in a field, and its commit or apply happens only
 * in ApplySingleTheme or its dialog buttons, so lint's check for an uncommitted edit is silenced.
 */
@SuppressLint("CommitPrefEdits")
public class themeutils__keyboard extends AppCompatActivity implements View.OnClickListener {
    ImageView ivCheckBox, ivTheme;
    ImageButton btn_applyTheme;
    /**
     * Set only when keyboard_image.png exists in internal storage; path and bm stay null
     * otherwise.
     */
    String path = null;
    Bitmap bm = null;
    /**
     * Holds one asset URI per file in the theme folder; only the first entry is read, for the
     * preview, the saved selectedTheme and the check mark.
     */
    ArrayList<ImageModel> gridArray = new ArrayList<>();
    String[] names, themesBg;
    String folderName, packName;
    SharedPreferences prefs;
    /**
     * A single Editor shared by onClick, set_Theme, ApplySingleTheme and both dialog buttons; puts
     * made anywhere stay pending until one of them calls apply or commit.
     */
    Editor edit;
    TextView txt_header;
    ProgressDialog pd;
    /**
     * Static reference to the most recently created instance; the Picasso load and the AlertDialog
     * and setPhoto calls in ApplySingleTheme use it instead of this.
     */
    static Activity act;
    int folderPosition;
    boolean isFromItemClick, isStatic, isSelectedAll, isByPass = false;
    /**
     * A copy of folderPosition made by onClick or set_Theme; it indexes char_colorCodes and is
     * passed to every setPhoto call, the tmpPos extra and the tmpPos preference.
     */
    int tmpPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.theme_keyboard);
        act = this;
        Typeface typeface = Typeface.createFromAsset(getAssets(),
                "designfont.ttf");
        TextView header = (TextView) findViewById(R.id.keyboardstyletext);
        header.setTypeface(typeface);
        findViewById(R.id.BackButton).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        findViewById(R.id.btnkeyboardSetting).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {

                    }
                });

        // Preferences are reached through the theme list activity's static act, so that field must
        // be set before this screen starts, or this line throws.
        prefs = Activity_theme_list_keyboard.act.getSharedPreferences(
                KeyboardConstants.THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();

        isSelectedAll = prefs.getBoolean("isSelectedAll", false);
        String prefFolderName = prefs.getString("folderName", "0clouds");
        // The folderName extra is required; every ".png" is removed and then the first character
        // dropped, e.g. "aclouds.png" becomes "clouds".
        folderName = getIntent().getStringExtra("folderName").replace(".png", "");
        folderName = folderName.substring(1);
        Log.e("folderName", folderName + "-");
        isStatic = getIntent().getBooleanExtra("staticTheme", false);

        // A saved select-all state counts only for the folder it was saved with; opening any other
        // folder turns it off here, e.g. saved "0clouds" against opened "clouds" clears it.
        if (isSelectedAll) {
            if (!folderName.equals(prefFolderName)) {
                isSelectedAll = false;
            }
        }

        folderPosition = getIntent().getIntExtra("folderPosition", 0);

        try {
            // Lists file names under the folder; an empty folder leaves gridArray empty and the
            // later get(0) calls throw, so the folder must hold at least one file.
            names = getImage(folderName);
            themesBg = getImage("select_bg_image");

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        File prevImage = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
        for (int i = 0; i < names.length; i++) {
            ImageModel imageModel = new ImageModel();
            // The same prefix is stripped again before this path is stored as selectedTheme, which
            // keeps the saved value and the grid entries comparable.
            imageModel.itemPath = "file:///android_asset/" + folderName + "/" + names[i];
            gridArray.add(imageModel);
        }
        // The saved value is a path relative to the assets root, turned into the same URI form as
        // the grid entries for the equality check below.
        String prefsSelectedTheme = "file:///android_asset/" + prefs.getString("selectedTheme", "0clouds/clouds 1.png");

        if (prevImage.exists()) {
            path = getFilesDir().getAbsolutePath() + "/keyboard_image.png";

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inPreferredConfig = Config.ARGB_8888;
            // ARGB_8888 decodes each pixel into four bytes.
            bm = BitmapFactory.decodeFile(path, bmOptions);
        }
        ivCheckBox = (ImageView) findViewById(R.id.iv_checkbox);
        ivTheme = (ImageView) findViewById(R.id.ivTheme);
        btn_applyTheme = (ImageButton) findViewById(R.id.ApplyTheme);

        // Builds a capitalised title from the folder name, e.g. "xblue sky" -> "Blue Sky Theme"
        TextView tvThemeName = (TextView) findViewById(R.id.keyboardstyletext);
        // Only the second character and the character after the last space are capitalised, so
        // middle words keep their case, e.g. "xdeep blue sea" gives "Deep blue Sea Theme"; a name
        // shorter than two characters throws and falls back to "Keyboard Theme".
        try {
            if (folderName.contains(" ")) {
                tvThemeName.setText(folderName.toUpperCase().subSequence(1, 2) + folderName.substring(2, folderName.lastIndexOf(" ")) + " "
                        + folderName.substring(folderName.lastIndexOf(" ") + 1, folderName.lastIndexOf(" ") + 2).toUpperCase() + folderName.substring(folderName.lastIndexOf(" ") + 2, folderName.length()) + " Theme");
            } else {
                tvThemeName.setText(folderName.toUpperCase().subSequence(1, 2) + folderName.substring(2, folderName.length()) + " Theme");
            }
        } catch (Exception e) {
            tvThemeName.setText("Keyboard Theme");
        }
        btn_applyTheme.setOnClickListener(this);
        // When this folder's first image already is the saved theme, the check mark shows and the
        // apply button is disabled, so the same theme cannot be applied again from here.
        if (prefsSelectedTheme.equals(gridArray.get(0).itemPath)) {
            ivCheckBox.setVisibility(View.VISIBLE);
            btn_applyTheme.setEnabled(false);
            btn_applyTheme.setClickable(false);
        } else {
            ivCheckBox.setVisibility(View.GONE);
        }

        Picasso.with(act).load(gridArray.get(0).itemPath).into(ivTheme);

        packName = getIntent().getStringExtra("packName").toString();
        // With no ByPass extra the default is true, so the theme is applied as soon as the screen
        // opens.
        isByPass = getIntent().getBooleanExtra("ByPass", true);

        if (isByPass) {
            // finish() comes before the posted runnables fire. Handler messages are not cancelled
            // by finishing, so ApplySingleTheme still runs 2 s later. When ApplySingleTheme will
            // ask about a custom photo or colour, it needs this screen and finishes it itself.
            set_Theme();
            if (!asksAboutCustomBackground())
                finish();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the dialog from outliving the activity window; the hideProgress
        // posted later then finds it not showing and does nothing.
        if (pd != null)
            pd.dismiss();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pd != null)
            pd.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pd != null)
            pd.dismiss();
    }

    /**
     * Returns the file names under the given asset folder, relative to that folder;
     * AssetManager.list throws IOException when the folder cannot be read.
     */
    private String[] getImage(String folderName) throws IOException {

        String[] list = getAssets().list(folderName);
        return list;
    }

    @Override
    public void onClick(View v) {
        // Each put below only stages a value on the shared Editor; nothing is written until
        // ApplySingleTheme commits it two seconds later.
        ivCheckBox.setVisibility(View.VISIBLE);
        isSelectedAll = false;
        KeyboardConstants.isColorCodeChange = false;
        edit.putBoolean("isColorCodeChange", false);
        isFromItemClick = true;
        isFromItemClick = false;
        KeyboardConstants.isStatic = isStatic;
        edit.putInt("theme_no", folderPosition);
        edit.putBoolean("isSelectedAll", false);
        edit.putBoolean("staticTheme", isStatic);
        // Stored as folder/file relative to the assets root, the form onCreate reads back and
        // compares against.
        edit.putString("selectedTheme", gridArray.get(0).itemPath.replace("file:///android_asset/", ""));
        edit.putString("folderName", folderName);
        edit.putInt("folderPosition", folderPosition);
        edit.putBoolean("onlineThemeSelected", false);
        // Key and top-bar transparency both go back to 255, in preferences and in the static
        // fields.
        edit.putInt("KeyTrans", 255);
        KeyboardConstants.transparentKey = 255;
        edit.putInt("transparentTopbg", 255);
        KeyboardConstants.transparentTopbg = 255;
        // Stores this app's own package name, not the packName extra.
        edit.putString("packName", getPackageName());
        KeyboardConstants.onlineThemeSelected = false;

        tmpPos = folderPosition;
        // Each case assigns the value tmpPos already holds, so tmpPos ends equal to folderPosition
        // for every position.
        switch (folderPosition) {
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
            default:
                break;
        }

        // Text and hint colour follow the theme's char_colorCodes entry only when the array has an
        // entry at tmpPos, e.g. position 5 with four entries keeps the current colours.
        if (KeyboardService.char_colorCodes != null && KeyboardService.char_colorCodes.length > tmpPos) {
            KeyboardConstants.textColorCode = KeyboardConstants.hintColorCode = KeyboardService.char_colorCodes[tmpPos];
            edit.putInt("textColorCode", KeyboardService.char_colorCodes[tmpPos]);
            edit.putInt("hintColorCode", KeyboardService.char_colorCodes[tmpPos]);
        }
        // The dialog shows at once; ApplySingleTheme runs at 2000 ms and the dialog is hidden at
        // 3000 ms, both on the looper of the thread that created the Handlers, here the main
        // thread.
        showProgress();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ApplySingleTheme();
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
        // Each call makes a new dialog and replaces pd; it is not cancelable, so the back key
        // cannot close it while the theme is applied.
        pd = new ProgressDialog(this, R.style.AppDialogTheme);
        pd.setMessage("Applying theme...");
        pd.setCancelable(false);
        pd.show();
    }

    private void hideProgress() {
        // Does nothing when no dialog exists or it is already closed, and ignores any exception
        // from dismiss, since this runs from a delayed runnable when the activity may already be
        // finishing.
        try {
            if (pd != null && pd.isShowing())
                pd.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Stages the same settings as onClick and schedules ApplySingleTheme the same way, without a
     * button press; onCreate calls it when the ByPass extra is true.
     */
    public void set_Theme() {
        ivCheckBox.setVisibility(View.VISIBLE);
        isSelectedAll = false;
        KeyboardConstants.isColorCodeChange = false;
        edit.putBoolean("isColorCodeChange", false);
        isFromItemClick = true;
        isFromItemClick = false;
        KeyboardConstants.isStatic = isStatic;
        edit.putInt("theme_no", folderPosition);
        edit.putBoolean("isSelectedAll", false);
        edit.putBoolean("staticTheme", isStatic);
        edit.putString("selectedTheme", gridArray.get(0).itemPath.replace("file:///android_asset/", ""));
        edit.putString("folderName", folderName);
        edit.putInt("folderPosition", folderPosition);
        edit.putBoolean("onlineThemeSelected", false);
        edit.putInt("KeyTrans", 255);
        KeyboardConstants.transparentKey = 255;
        edit.putInt("transparentTopbg", 255);
        KeyboardConstants.transparentTopbg = 255;
        edit.putString("packName", getPackageName());
        KeyboardConstants.onlineThemeSelected = false;

        tmpPos = folderPosition;
        switch (folderPosition) {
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
            default:
                break;
        }

        if (KeyboardService.char_colorCodes != null && KeyboardService.char_colorCodes.length > tmpPos) {
            KeyboardConstants.textColorCode = KeyboardConstants.hintColorCode = KeyboardService.char_colorCodes[tmpPos];
            edit.putInt("textColorCode", KeyboardService.char_colorCodes[tmpPos]);
            edit.putInt("hintColorCode", KeyboardService.char_colorCodes[tmpPos]);
        }
        showProgress();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                ApplySingleTheme();
            }
        }, 2000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        }, 3000);

    }

    /**
     * True when a non-static theme meets a custom photo or background colour, so ApplySingleTheme
     * asks before replacing it.
     */
    private boolean asksAboutCustomBackground() {
        return !isStatic && (KeyboardConstants.isPhotoSet || KeyboardConstants.isLandScapePhotoSet || KeyboardConstants.ispotraitbgcolorchange || KeyboardConstants.islandscapebgcolorchange);
    }

    public void ApplySingleTheme() {

        if (asksAboutCustomBackground()) {
            // Starts the theme list with the tmpPos and isphoto extras before the question dialog
            // is built on act.
            Intent themeList = new Intent(this, Activity_theme_list_keyboard.class);
            themeList.putExtra("tmpPos", tmpPos);
            themeList.putExtra("isphoto", true);
            startActivity(themeList);

            // show returns without waiting for an answer, so the method goes straight on to the
            // tmpPos put and commit below; each button then commits its own changes and finishes
            // the screen.
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
            alertDialog.setCancelable(false);
            alertDialog.setMessage(R.string.Alert_string).setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Yes replaces both custom photos and both custom colours with the
                            // theme for tmpPos and clears all four flags in memory and
                            // preferences.
                            KeyboardConstants.setPhoto(act, tmpPos);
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
                            finish();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // No keeps what is custom: with neither photo flag true the full theme is
                    // applied, with only isPhotoSet true setPhotoLandscapeOnly runs, with only
                    // isLandScapePhotoSet true setPhotoPortraitOnly runs, and with both true no
                    // setPhoto call is made; the colour flags are left as they are.
                    if (!KeyboardConstants.isPhotoSet && !KeyboardConstants.isLandScapePhotoSet) {
                        KeyboardConstants.setPhoto(act, tmpPos);
                        KeyboardConstants.isPhotoSet = false;
                        KeyboardConstants.isLandScapePhotoSet = false;
                        edit.putBoolean("isPhotoSet", false);
                        edit.putBoolean("isLandScapePhotoSet", false);
                    } else if (!KeyboardConstants.isLandScapePhotoSet) {
                        KeyboardConstants.isLandScapePhotoSet = false;
                        edit.putBoolean("isLandScapePhotoSet", false);
                        KeyboardConstants.setPhotoLandscapeOnly(act, tmpPos);
                    } else if (!KeyboardConstants.isPhotoSet) {
                        KeyboardConstants.isPhotoSet = false;
                        edit.putBoolean("isPhotoSet", false);
                        KeyboardConstants.setPhotoPortraitOnly(act, tmpPos);
                    }
                    if (KeyboardConstants.isUpHoneycomb) {
                        edit.apply();
                    } else {
                        edit.commit();
                    }
                    finish();
                }
            }).show();
        } else {
            if (!isStatic) {
                // A non-static theme that is not asked about always clears both custom colour
                // flags before the background is set.
                KeyboardConstants.ispotraitbgcolorchange = false;
                edit.putBoolean("ispotraitbgcolorchange", false);
                KeyboardConstants.islandscapebgcolorchange = false;
                edit.putBoolean("islandscapebgcolorchange", false);
                if (!KeyboardConstants.isPhotoSet && !KeyboardConstants.isLandScapePhotoSet) {
                    KeyboardConstants.setPhoto(act, tmpPos);
                    KeyboardConstants.isPhotoSet = false;
                    KeyboardConstants.isLandScapePhotoSet = false;
                    edit.putBoolean("isPhotoSet", false);
                    edit.putBoolean("isLandScapePhotoSet", false);
                } else if (!KeyboardConstants.isLandScapePhotoSet) {
                    KeyboardConstants.isLandScapePhotoSet = false;
                    edit.putBoolean("isLandScapePhotoSet", false);
                    KeyboardConstants.setPhotoLandscapeOnly(act, tmpPos);
                } else {
                    KeyboardConstants.isPhotoSet = false;
                    edit.putBoolean("isPhotoSet", false);
                    KeyboardConstants.setPhotoPortraitOnly(act, tmpPos);
                }
                if (KeyboardConstants.isUpHoneycomb) {
                    edit.apply();
                } else {
                    edit.commit();
                }
                finish();
            } else {
                // A static theme writes no flag to preferences here; it picks the setPhoto call
                // from the two photo flags the same way the No button does.
                if (!KeyboardConstants.isPhotoSet && !KeyboardConstants.isLandScapePhotoSet) {
                    KeyboardConstants.setPhoto(act, tmpPos);
                } else if (!KeyboardConstants.isLandScapePhotoSet) {
                    KeyboardConstants.isLandScapePhotoSet = false;
                    KeyboardConstants.setPhotoLandscapeOnly(act, tmpPos);
                } else if (!KeyboardConstants.isPhotoSet) {
                    KeyboardConstants.setPhotoPortraitOnly(act, tmpPos);
                }
                finish();
            }
        }
        // Runs on every path, after finish() on the paths that do not ask, since finish only
        // schedules the close; the commit below also writes out every setting staged by onClick or
        // set_Theme.
        edit.putInt("tmpPos", tmpPos);

        KeyboardConstants.selectedThemeNo = folderPosition;
        // apply writes to disk in the background while commit writes synchronously; isUpHoneycomb
        // picks between them.
        if (KeyboardConstants.isUpHoneycomb) {
            edit.apply();
        } else {
            edit.commit();
        }

    }

}
