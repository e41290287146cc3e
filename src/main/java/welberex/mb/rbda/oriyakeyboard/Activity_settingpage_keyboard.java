/*
 * Provides a keyboard settings screen that loads the current values from static fields of
 * KeyboardConstants into check boxes, two height seek bars, a volume seek bar and two color
 * pickers. Each control's listener writes a change to both that static field and a private
 * SharedPreferences file. onCreate opens the preferences and then calls MainScreenFindByID, so the
 * shared editor exists before any listener can fire. Keyboard heights are computed from the
 * display size when the screen opens, with five slider positions per orientation adding or
 * subtracting fixed dp offsets. Leaving the screen can relaunch the keyboard-creation activity,
 * depending on an intent extra, and then shows an interstitial ad if one has loaded.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import welberex.mb.rbda.keyboardkeybgcolor.LineColorPicker;
import welberex.mb.rbda.keyboardkeybgcolor.OnColorChangedListener;

public class Activity_settingpage_keyboard extends Activity {
    ImageButton btn_back;
    /**
     * Both height sliders run from 0 to 4 and act only when released; the volume slider runs from
     * 0 to 100.
     */
    SeekBar heightSeeker, landheightSeeker, soundVolume;
    /**
     * Static, so the anonymous listeners and displayColor share one preferences handle and editor;
     * both are assigned in onCreate before any listener is attached.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor edit;
    CheckBox chk_capsOnOffchk, chk_previewOnOffchk, chk_vibrateOnOffchk, chk_soundOnOffchk;
    /**
     * Points at the most recently created instance of this screen; nothing in this class reads it.
     */
    public static Activity_settingpage_keyboard act;
    /**
     * The height bases are computed from the display metrics in MainScreenFindByID; colors holds
     * the last color picked by either picker, until displayColor copies it to the matching target.
     */
    int colors, defaultKeyboardHeight = 0, defaultKeyboardHeightland = 0, screenHieght = 0, landscapeKeyboardHeight = 0;
    /**
     * Set from the "flgbool" intent extra; when true, going back also starts the keyboard-creation
     * activity.
     */
    boolean flg = false;
    private InterstitialAd iad;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settingpage_keyboard);

        // The interstitial is requested as soon as the screen opens so it has time to load before
        // onBackPressed checks isLoaded.
        iad = new InterstitialAd(this);
        iad.setAdUnitId(getString(R.string.Interstitial));
        final AdRequest request1;
        request1 = new AdRequest.Builder().build();
        iad.loadAd(request1);

        //Ad Banner Code
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //to keep screen ON
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        act = this;
        // getExtras() returns null when the activity is started without extras; the empty catch
        // then leaves flg false.
        try {
            flg = getIntent().getExtras().getBoolean("flgbool");
        } catch (Exception ex) {
        }
        // All settings here go to the private preferences file named by
        // KeyboardConstants.THEME_PREFS.
        prefs = getSharedPreferences(
                KeyboardConstants.THEME_PREFS, MODE_PRIVATE);
        edit = prefs.edit();

        // Must run after prefs and edit are assigned, because the listeners it attaches write
        // through edit.
        MainScreenFindByID();
    }

    private void MainScreenFindByID() {
        Typeface face = Typeface.createFromAsset(getAssets(), "designfont.ttf");
        ((TextView) findViewById(R.id.textHeader)).setTypeface(face);
        ((TextView) findViewById(R.id.simpletext3)).setTypeface(face);
        ((TextView) findViewById(R.id.simpletext5)).setTypeface(face);
        ((TextView) findViewById(R.id.simpletext6)).setTypeface(face);
        ((TextView) findViewById(R.id.simpletext13)).setTypeface(face);
        ((TextView) findViewById(R.id.simpletext8)).setTypeface(face);
        ((TextView) findViewById(R.id.simpletext9)).setTypeface(face);
        ((TextView) findViewById(R.id.simpletext11)).setTypeface(face);
        ((TextView) findViewById(R.id.simpletext12)).setTypeface(face);
        ((TextView) findViewById(R.id.textkeysound)).setTypeface(face);


        btn_back = (ImageButton) findViewById(R.id.btnBack);
        chk_capsOnOffchk = (CheckBox) findViewById(R.id.checkBox1);
        chk_previewOnOffchk = (CheckBox) findViewById(R.id.checkBox2);
        chk_vibrateOnOffchk = (CheckBox) findViewById(R.id.checkBox3);
        Display display = ((WindowManager) getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The metrics follow the orientation at the moment the screen opens. On a 1080×1920
        // portrait display the portrait base is 1920/3 = 640 px and the landscape base is 1080/2 =
        // 540 px.
        defaultKeyboardHeight = (displayMetrics.heightPixels / 3);
        defaultKeyboardHeightland = displayMetrics.widthPixels / 2;
        landscapeKeyboardHeight = displayMetrics.widthPixels;
        screenHieght = displayMetrics.heightPixels;
        heightSeeker = (SeekBar) findViewById(R.id.seekBarHeight);
        // A maximum of 4 gives exactly five positions, matching cases 0 to 4 of the release
        // handler below.
        heightSeeker.setMax(4);

        KeyboardConstants.DpToPx(getApplicationContext(), 20);
        // A value of -1 means no height has been chosen yet. The base is then stored and the
        // slider is put at position 1, which is the position whose case maps to the unchanged
        // base; otherwise the saved position is restored.
        if (KeyboardConstants.DynamicKeyboardHeight == -1) {
            KeyboardConstants.DynamicKeyboardHeight = defaultKeyboardHeight;
            heightSeeker.setProgress(1);
        } else
            heightSeeker.setProgress(KeyboardConstants.progressDefault);

        landheightSeeker = (SeekBar) findViewById(R.id.seekBarLandHeight);
        landheightSeeker.setMax(4);
        KeyboardConstants.DpToPx(getApplicationContext(), 20);
        // Landscape uses the same -1 convention, but its unchanged base sits at position 2, in the
        // middle of the range.
        if (KeyboardConstants.DynamicKeyboardHeightLandScape == -1) {
            KeyboardConstants.DpToPx(getApplicationContext(), 20);
            KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
            landheightSeeker.setProgress(2);
        } else
            landheightSeeker.setProgress(KeyboardConstants.progressDefaultLand);

        textColorview = (View) findViewById(R.id.textColorview);
        textColorPicker = (LineColorPicker) findViewById(R.id.picker);
        previewpicker = (LineColorPicker) findViewById(R.id.previewpicker);

        // Color.parseColor turns each "#RRGGBB" string into an opaque ARGB int and throws
        // IllegalArgumentException on a malformed entry, so every palette string must stay in that
        // form.
        int[] colorslist = new int[keyboardcolorpallete.length];
        for (int i = 0; i < colorslist.length; i++) {
            colorslist[i] = Color.parseColor(keyboardcolorpallete[i]);
        }

        textColorPicker.setColors(colorslist);
        // Both pickers start with the first palette entry selected, while the swatches below show
        // the saved colors; the two can differ until the user picks a color.
        textColorPicker.setSelectedColor(colorslist[0]);

        previewpicker.setColors(colorslist);
        previewpicker.setSelectedColor(colorslist[0]);

        previewTextColorview = (View) findViewById(R.id.previewColorview);
        // The cast to GradientDrawable holds only while custom_roundrect inflates as a shape
        // drawable; each swatch gets its own background instance before it is recolored.
        textColorview.setBackgroundResource(R.drawable.custom_roundrect);
        ((GradientDrawable) textColorview.getBackground()).setColor(KeyboardConstants.textColorCode);

        previewTextColorview.setBackgroundResource(R.drawable.custom_roundrect);
        ((GradientDrawable) previewTextColorview.getBackground()).setColor(KeyboardConstants.hintColorCode);

        // Both pickers write into the shared colors field and then call displayColor; the boolean
        // decides whether the text color or the preview (hint) color receives it.
        textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {

            @Override
            public void onColorChanged(int colr) {
                colors = colr;
                displayColor(true);
            }
        });
        previewpicker.setOnColorChangedListener(new OnColorChangedListener() {

            @Override
            public void onColorChanged(int colr) {
                colors = colr;
                displayColor(false);
            }
        });

        // The check boxes are set from the static state before their listeners are attached, so
        // this initial setChecked does not write anything back to preferences.
        if (KeyboardConstants.isVibrateOn)
            chk_vibrateOnOffchk.setChecked(true);
        else
            chk_vibrateOnOffchk.setChecked(false);

        if (KeyboardConstants.isPreviewEnabled)
            chk_previewOnOffchk.setChecked(true);
        else
            chk_previewOnOffchk.setChecked(false);

        if (KeyboardConstants.isCapsOn)
            chk_capsOnOffchk.setChecked(true);
        else
            chk_capsOnOffchk.setChecked(false);


        //setting key sound
        chk_soundOnOffchk = (CheckBox) findViewById(R.id.checkBox4);

        if (KeyboardConstants.isSoundOn)
            chk_soundOnOffchk.setChecked(true);
        else
            chk_soundOnOffchk.setChecked(false);

        // A toggle is persisted under "soundEnable" and mirrored into the static flag, so the new
        // value holds both in this process and after a restart.
        chk_soundOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                edit.putBoolean("soundEnable", arg1);
                edit.commit();
                KeyboardConstants.isSoundOn = arg1;
            }
        });

        soundVolume = (SeekBar) findViewById(R.id.seekBar1);
        soundVolume.setMax(100);
        soundVolume.setProgress(KeyboardConstants.progress);
        soundVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                // The volume is read only when the thumb is released. Progress 75, for example,
                // stores the int 75 and the float 0.75 under separate keys.
                KeyboardConstants.progress = soundVolume.getProgress();
                KeyboardConstants.mFxVolume = KeyboardConstants.progress / 100f;
                edit.putInt("progress", KeyboardConstants.progress);
                edit.putFloat("soundLevel", KeyboardConstants.mFxVolume);
                edit.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {

            }
        });

        chk_capsOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                edit.putBoolean("capsEnable", arg1);
                edit.commit();
                KeyboardConstants.isCapsOn = arg1;
            }
        });
        chk_previewOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                edit.putBoolean("prevEnable", arg1);
                edit.commit();
                KeyboardConstants.isPreviewEnabled = arg1;
            }
        });
        chk_vibrateOnOffchk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                edit.putBoolean("vibEnable", arg1);
                edit.commit();
                KeyboardConstants.isVibrateOn = arg1;
            }
        });



        heightSeeker
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {

                        // The slider position selects a pixel offset from the portrait base. For
                        // example, with a base of 640 and pxFromDp returning 220 for 110 dp,
                        // position 3 stores 860.
                        int progressDefault = heightSeeker.getProgress();
                        switch (progressDefault) {
                            case 0:
                                KeyboardConstants.DynamicKeyboardHeight = (defaultKeyboardHeight - KeyboardConstants
                                        .pxFromDp(getApplicationContext(), 20));
                                break;
                            case 1:
                                KeyboardConstants.DynamicKeyboardHeight = defaultKeyboardHeight;
                                break;
                            case 2:
                                KeyboardConstants.DynamicKeyboardHeight = (defaultKeyboardHeight + KeyboardConstants
                                        .pxFromDp(getApplicationContext(), 60));
                                break;
                            case 3:
                                KeyboardConstants.DynamicKeyboardHeight = (defaultKeyboardHeight + KeyboardConstants
                                        .pxFromDp(getApplicationContext(), 110));
                                break;
                            case 4:
                                KeyboardConstants.DynamicKeyboardHeight = (defaultKeyboardHeight + KeyboardConstants
                                        .pxFromDp(getApplicationContext(), 160));
                                break;
                            // Unreachable while the maximum stays 4; any other position falls back
                            // to the base height.
                            default:
                                KeyboardConstants.DynamicKeyboardHeight = defaultKeyboardHeight;
                                break;
                        }
                        // Both the resulting height in pixels and the slider position are saved,
                        // so the slider can be restored directly without reversing the offset
                        // arithmetic.
                        KeyboardConstants.progressDefault = progressDefault;
                        edit.putInt("keyboardHeight", KeyboardConstants.DynamicKeyboardHeight);
                        edit.putInt("progressDefault", progressDefault);
                        edit.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int arg1,
                                                  boolean arg2) {

                    }

                });

        landheightSeeker
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar arg0) {

                        // Landscape offsets are smaller than the portrait ones: −20, −10, 0, +20
                        // and +40 dp for positions 0 to 4, with position 2 leaving the base
                        // unchanged.
                        int progressDefaultLand = landheightSeeker.getProgress();
                        switch (progressDefaultLand) {
                            case 0:
                                KeyboardConstants.DpToPx(getApplicationContext(), 20);
                                KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - KeyboardConstants.pxFromDp(getApplicationContext(), 20);
                                break;
                            case 1:
                                KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland - KeyboardConstants.pxFromDp(getApplicationContext(), 10);
                                break;
                            case 2:
                                KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                                break;
                            case 3:
                                KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + KeyboardConstants.pxFromDp(getApplicationContext(), 20);
                                break;
                            case 4:
                                KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland + KeyboardConstants.pxFromDp(getApplicationContext(), 40);
                                break;
                            default:
                                KeyboardConstants.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
                                break;
                        }
                        // The position and the pixel height are saved under separate landscape
                        // keys, so the landscape value does not overwrite the portrait height.
                        KeyboardConstants.progressDefaultLand = progressDefaultLand;
                        edit.putInt("keyboardHeightLand", KeyboardConstants.DynamicKeyboardHeightLandScape);
                        edit.putInt("progressDefaultLand", progressDefaultLand);
                        edit.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar arg0) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar arg0, int arg1,
                                                  boolean arg2) {

                    }

                });

        // The on-screen back button goes through onBackPressed, so it gets the same optional
        // relaunch and ad display as the system back key.
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
    }

    View textColorview, previewTextColorview;
    LineColorPicker textColorPicker, previewpicker;

    String keyboardcolorpallete[] = new String[]{"#E64A19", "#FF7043", "#FF6F00", "#FFEB3B", "#FFF59D", "#AEEA00",
            "#C6FF00", "#00C853", "#69F0AE", "#9E9D24", "#D4E157", "#1B5E20", "#4CAF50",
            "#A5D6A7", "#00695C", "#00897B", "#4DB6AC", "#00838F", "#00BCD4", "#4DD0E1",
            "#1565C0", "#2196F3", "#BBDEFB", "#1A237E", "#3F51B5", "#7986CB", "#4527A0",
            "#673AB7", "#B39DDB", "#4A148C", "#8E24AA", "#BA68C8", "#AD1457", "#E91E63", "#F06292",
            "#D50000", "#F44336", "#212121", "#616161", "#9E9E9E", "#FFFFFF", "#3E2723", "#6D4C41", "#8D6E63"};

    /**
     * With true, the text color is stored under both "textColorCode" and "selfontcolorkey" and
     * "isColorCodeChange" is set; with false, only "hintColorCode" changes. The matching swatch is
     * recolored in both branches.
     */
    void displayColor(boolean textcolor) {
        if (textcolor == true) {
            KeyboardConstants.textColorCode = colors;
            edit.putBoolean("isColorCodeChange", true);
            edit.putInt("textColorCode", KeyboardConstants.textColorCode);
            edit.putInt("selfontcolorkey", KeyboardConstants.textColorCode);
            ((GradientDrawable) textColorview.getBackground()).setColor(KeyboardConstants.textColorCode);
        } else {
            KeyboardConstants.hintColorCode = colors;
            ((GradientDrawable) previewTextColorview.getBackground()).setColor(KeyboardConstants.hintColorCode);
            edit.putInt("hintColorCode", KeyboardConstants.hintColorCode);
        }
        // A single synchronous commit covers whichever branch ran, so every key written above is
        // saved together.
        edit.commit();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed(){
        // When opened with the flag set, going back starts the keyboard-creation activity with
        // FLAG_ACTIVITY_NEW_TASK, which is needed because the intent is started from the
        // application context, not from this activity.
        if (flg) {
            Intent intent = new Intent(getApplicationContext(), Activity_createkeyboard_keyboard.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        super.onBackPressed();
        // The interstitial is shown only if it finished loading during this screen's lifetime;
        // otherwise leaving the screen shows nothing.
        if (iad.isLoaded()) {
            iad.show();
        }
    }

}
