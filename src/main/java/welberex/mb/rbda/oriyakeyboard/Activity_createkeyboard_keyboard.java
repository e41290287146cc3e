/*
 * Acts as the home screen for the keyboard app: it sets up the toolbar, navigation drawer, banner
 * ad and menu tiles, then prepares state that other screens read from static fields of
 * KeyboardConstants and from the theme preferences. onCreate picks a storage folder and creates
 * it, writes first-run defaults into SharedPreferences, and records the screen size and file
 * paths. It then asks the input method service whether this app's keyboard is both enabled and the
 * default. If either check fails, it opens the switch screen for a result and closes itself when
 * that screen returns anything other than RESULT_OK. Tiles and drawer rows open the theme, image,
 * font and settings screens or store and share intents, and back asks for confirmation in a
 * dialog.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.List;

public class Activity_createkeyboard_keyboard extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so other screens can reach it through the class; onCreate points it at a temp JPEG
     * in the external storage root when storage is mounted, otherwise in the app's internal files
     * folder.
     */
    public static File mFileTemp;
    /**
     * Set to the running instance in onCreate so other classes can reach this activity without a
     * reference being passed to them.
     */
    public static Activity act;
    /**
     * Loaded from R.string.app_name in onCreate; it names the hidden data folder (a dot plus the
     * name) and appears in the exit dialog question.
     */
    public static String appname;
    String[] fileNames;
    TextView themetext, keyboardstyletext, fonttext, settingtext, rateustext, moreappstext;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    RippleView rateuskeyboard, selecttheme, keyboardfont, keyboardstyle, keyboardsetting, moreappsoption;
    RelativeLayout kbdshareval, kbdRateval, kbdMoreval, kbdPrivacyval;
    /**
     * Results of the two input-method checks, taken once in onCreate and not refreshed when the
     * user returns from the switch screen.
     */
    boolean isKeyboardEnabled, isKeyboardSet;
    public static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
    /**
     * Request code for the switch-keyboard screen; onActivityResult compares against it to decide
     * whether to close this activity.
     */
    private int REQ_ENABLE_KEYBOARD = 123;
    File mfile;
    ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    Toolbar toolbar;
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;

    /**
     * Order matters here: the toolbar must be installed before getSupportActionBar is used and
     * before the drawer toggle is built, because the toggle reads the toolbar field; SDPATH must
     * be settled before its folder is created and before it is saved to preferences.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.createkeyboard_keyboard);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Both titles start as the activity title; setTitle later replaces only mTitle.
        mTitle = mDrawerTitle = getTitle();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupToolbar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        setupDrawerToggle();
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Configures the global ImageLoader here, so screens opened from this one can load images
        // through it.
        initImageLoader(getApplicationContext());
        Typeface face = Typeface.createFromAsset(getAssets(),
                "designfont.ttf");
        appname = getResources().getString(R.string.app_name);
        keyboardstyletext = (TextView) findViewById(R.id.txtimages);
        themetext = (TextView) findViewById(R.id.txttheme);
        fonttext = (TextView) findViewById(R.id.txtlan);
        settingtext = (TextView) findViewById(R.id.txtsetting);
        rateustext = (TextView) findViewById(R.id.txtrateus);
        moreappstext = (TextView) findViewById(R.id.txtmoreapp);

        kbdshareval = (RelativeLayout) findViewById(R.id.relativeShare);
        kbdRateval = (RelativeLayout) findViewById(R.id.relativeRate);
        kbdMoreval = (RelativeLayout) findViewById(R.id.relativeMore);
        kbdPrivacyval = (RelativeLayout) findViewById(R.id.relativePrivacy);

        keyboardstyletext.setTypeface(face);
        themetext.setTypeface(face);
        fonttext.setTypeface(face);
        settingtext.setTypeface(face);
        rateustext.setTypeface(face);
        moreappstext.setTypeface(face);

        // Each label is an English word followed by a localized string resource.
        themetext.setText("Theme " + getResources().getString(R.string.str2));
        keyboardstyletext.setText("Images " + getResources().getString(R.string.str1));
        fonttext.setText("Font " + getResources().getString(R.string.str3));
        settingtext.setText("Setting " + getResources().getString(R.string.str4));
        rateustext.setText("Rate Us " + getResources().getString(R.string.str5));
        moreappstext.setText("More Apps " + getResources().getString(R.string.str6));
        // On Honeycomb and later, the preference writes below are flushed with apply(), which
        // writes in the background, instead of commit(), which blocks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            KeyboardConstants.isUpHoneycomb = true;

        // With mounted storage, SDPATH is the app-specific external files folder; if
        // getExternalFilesDir returns null, getAbsolutePath throws and the catch falls back to the
        // internal files folder. With app name Foo, SDPATH ends in "/.Foo" either way.
        if (Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(),
                    TEMP_PHOTO_FILE_NAME);
            try {
                KeyboardConstants.SDPATH = getExternalFilesDir(null).getAbsolutePath()
                        .toString() + "/."
                        + appname;
            } catch (Exception ex) {
                KeyboardConstants.SDPATH = getFilesDir().getAbsolutePath().toString() + "/."
                        + appname;
            }
        } else {
            // Without mounted storage, both the temp photo and SDPATH use internal storage.
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
            KeyboardConstants.
                    SDPATH = getFilesDir().getAbsolutePath().toString() + "/."
                    + appname;

        }

        prefs = getSharedPreferences(KeyboardConstants.THEME_PREFS, MODE_PRIVATE);
        edit = prefs.edit();


        // Creates the SDPATH folder if it is missing; if that throws, SDPATH is switched to the
        // internal files folder and that folder is created instead.
        try {
            File dir = new File(KeyboardConstants.SDPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception ex) {
            KeyboardConstants.SDPATH = getFilesDir().getAbsolutePath().toString() + "/."
                    + appname;
            File dir = new File(KeyboardConstants.SDPATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // isFirst is only cleared in the defaults block further down, so on a first launch both
        // this check and that later one see true; on later launches the sdpath saved on the first
        // run is left unchanged.
        if (prefs.getBoolean("isFirst", true)) {
            edit.putString("sdpath", KeyboardConstants.SDPATH);
        }
        act = this;
        // Flushes the sdpath write now; the first-run defaults below go through the same editor
        // and are flushed separately.
        if (KeyboardConstants.isUpHoneycomb)
            edit.apply();
        else
            edit.commit();
        KeyboardConstants.setStaticVariables(this);
        // Records the full display size in pixels, e.g. a 1080x1920 portrait screen gives w = 1080
        // and h = 1920; these values are written only here in onCreate.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        KeyboardConstants.w = metrics.widthPixels;
        KeyboardConstants.h = metrics.heightPixels;
        KeyboardConstants.rootPath = getFilesDir().getAbsolutePath();
        mfile = new File(KeyboardConstants.rootPath + "/keyboard_image.png");


        // If the keyboard is not enabled in system settings or is not the current default, the
        // switch screen is opened for a result; onActivityResult then closes this activity unless
        // it returns RESULT_OK.
        isKeyboardEnabled = KeyboardIsEnabled();
        isKeyboardSet = KeyboardIsSet();
        if (!isKeyboardEnabled || !isKeyboardSet) {
            Intent i = new Intent(getApplicationContext(), Activity_switchkeyboard_keyboard.class);
            startActivityForResult(i, REQ_ENABLE_KEYBOARD);
        }

        selecttheme = (RippleView) findViewById(R.id.ThemeLay);
        keyboardstyle = (RippleView) findViewById(R.id.ImageLay);
        keyboardfont = (RippleView) findViewById(R.id.FontLay);
        keyboardsetting = (RippleView) findViewById(R.id.SettingLay);
        rateuskeyboard = (RippleView) findViewById(R.id.RateUsLay);
        moreappsoption = (RippleView) findViewById(R.id.moreappLay);

        // Each ripple listener runs after its animation completes rather than on touch. The theme
        // and image screens use request codes 6 and 7, which onActivityResult only passes on to
        // super.
        selecttheme.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {

                Intent in = new Intent(getApplicationContext(), Activity_theme_list_keyboard.class);
                startActivityForResult(in, 6);

            }
        });
        keyboardstyle.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView view) {
                Intent intent = new Intent(getApplicationContext(), Activity_keyboardpreview_keyboard.class);
                intent.putExtra("NotificationFlg", false);
                startActivityForResult(intent, 7);
            }
        });
        // Opens the developer's store page in whichever app handles the view intent.
        moreappsoption.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Example Developer");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            }
        });

        // With fontflg false, the font screen's back handling skips its own extra finish() call
        // and relies on the normal back path.
        keyboardfont.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView view) {
                Intent i = new Intent(getApplicationContext(), Activity_keyboardfont_keyboard.class);
                i.putExtra("fontflg", false);
                startActivity(i);
            }
        });
        keyboardsetting.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView v) {
                Intent i = new Intent(Activity_createkeyboard_keyboard.this, Activity_settingpage_keyboard.class);
                i.putExtra("backflg", false);
                startActivity(i);
            }
        });
        rateuskeyboard.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {

            @Override
            public void onComplete(RippleView rippleView) {
                // Store link built from this app's package name, so it always points to the
                // installed app's own listing.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + getPackageName())));

            }
        });

        // First-run defaults: theme 0 using the clouds image in folder 0clouds, folder position 0,
        // white key text and the emoji flag. isFirst is set false here, so this block runs once
        // per install, or again after the preferences are cleared.
        if (prefs.getBoolean("isFirst", true)) {
            edit.putInt("theme_no", 0);
            edit.putBoolean("isSelectedAll", false);
            edit.putBoolean("staticTheme", false);
            edit.putString("selectedTheme", "0clouds/clouds 1.png");
            edit.putString("folderName", "0clouds");
            edit.putInt("folderPosition", 0);
            edit.putString("packName", getPackageName());
            edit.putBoolean("isFirst", false);
            edit.putInt("textColorCode", Color.WHITE);
            edit.putInt("tmpPos", 0);
            // emojiSupported adds its flag to this same editor without flushing, so it must run
            // before the apply or commit below.
            emojiSupported();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                KeyboardConstants.isUpHoneycomb = true;
            if (KeyboardConstants.isUpHoneycomb)
                edit.apply();
            else
                edit.commit();
        }
        // Only these four drawer rows are routed to this activity's onClick; the tiles above use
        // ripple listeners instead.
        kbdshareval.setOnClickListener(this);
        kbdRateval.setOnClickListener(this);
        kbdMoreval.setOnClickListener(this);
        kbdPrivacyval.setOnClickListener(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps mTitle in step with the toolbar title; mDrawerTitle is left unchanged.
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Must run before setupDrawerToggle, which passes the toolbar field to the toggle.
     */
    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setBackgroundResource(R.drawable.custom_head_bg);
    }

    /**
     * Both accessibility strings are the app name; the drawer icon is tinted white to match the
     * toolbar title.
     */
    void setupDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        mDrawerToggle.getDrawerArrowDrawable().setColor(Color.WHITE);
        mDrawerToggle.syncState();
    }

    /**
     * Sets emojisupport to true on KitKat and later, and to false below that or if the check
     * throws. The value is queued under "emojisupport" in the shared editor but not flushed, so
     * the caller must apply or commit.
     */
    private void emojiSupported() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                KeyboardConstants.emojisupport = true;
            } else {
                KeyboardConstants.emojisupport = false;
            }
        } catch (Exception e) {
            KeyboardConstants.emojisupport = false;
        }

        edit.putBoolean("emojisupport", KeyboardConstants.emojisupport);
    }


    /**
     * Detects enablement by searching the string form of the enabled input-method list for this
     * package name. A substring match anywhere in that text is enough to return true.
     */
    private boolean KeyboardIsEnabled() {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        List<InputMethodInfo> mInputMethodProperties = imeManager.getEnabledInputMethodList();
        String check = mInputMethodProperties.toString();

        if (check.contains(getApplicationContext().getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only on the enable-keyboard request: any result other than RESULT_OK, including backing
     * out with RESULT_CANCELED, closes this screen; other request codes just reach super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_ENABLE_KEYBOARD) {
            if (resultCode != RESULT_OK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the default input method id from secure settings in package/class form, parses it into
     * a ComponentName and compares it with this app's KeyboardService component. An id without a
     * slash parses to null, and equals() returns false for null.
     */
    private boolean KeyboardIsSet() {
        String curInputMethodId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        final ComponentName cn = ComponentName.unflattenFromString(curInputMethodId);
        final ComponentName mKeyboardComponent = new ComponentName(getApplicationContext(), KeyboardService.class);
        if (mKeyboardComponent.equals(cn)) {
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * Switches on the clicked view's id; each drawer row starts its intent and then closes the
     * drawer from the start edge.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ImageLay:
                Intent intent = new Intent(getApplicationContext(), Activity_keyboardpreview_keyboard.class);
                intent.putExtra("NotificationFlg", false);
                startActivityForResult(intent, 7);
                break;
            case R.id.ThemeLay:
                Intent in = new Intent(getApplicationContext(), Activity_theme_list_keyboard.class);
                startActivityForResult(in, 6);
                break;
            case R.id.FontLay:
                Intent i = new Intent(getApplicationContext(), Activity_keyboardfont_keyboard.class);
                i.putExtra("fontflg", false);
                startActivity(i);
                break;
            case R.id.SettingLay:
                Intent is = new Intent(Activity_createkeyboard_keyboard.this, Activity_settingpage_keyboard.class);
                is.putExtra("backflg", false);
                startActivity(is);
                break;
            case R.id.relativeShare:
                // The shared text carries the app name and a store link built from the package
                // name; createChooser makes the system show its app picker every time.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(
                        Intent.EXTRA_TEXT,
                        "Try this keyboard application : "
                                + getResources().getString(R.string.app_name)
                                + ".\nclick the link to download now \nhttp://play.google.com/store/apps/details?id="
                                + getPackageName());
                startActivity(Intent.createChooser(share, "Share Keyboard App"
                ));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.relativeRate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://play.google.com/store/apps/details?id="
                                + getPackageName())));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.relativeMore:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/developer?id=Example Developer")));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            case R.id.relativePrivacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://privacy-policy.example")));
                mDrawerLayout.closeDrawer(Gravity.START);
                break;
            default:
                break;
        }
    }

    /**
     * Configures the ImageLoader singleton: worker threads run at NORM_PRIORITY minus 2 (5 - 2 =
     * 3), memory holds one cached size per image, disk cache file names are MD5 hashes, and the
     * newest queued request is processed first (LIFO).
     */
    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(
                Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();

        ImageLoader.getInstance().init(config);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Replaces the default back behavior with a confirmation dialog. Because setCancelable(false)
     * ignores back presses and outside touches on the dialog, the activity closes only through the
     * leave button.
     */
    @Override
    public void onBackPressed() {
        final Dialog exitdialog = new Dialog(this);
        exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitdialog.setContentView(R.layout.exit_popupwindow_custom);
        exitdialog.setCancelable(false);
        Typeface face = Typeface.createFromAsset(getAssets(),
                "designfont.ttf");
        TextView dialogtitle = (TextView) exitdialog.findViewById(R.id.dialogtitle);
        final TextView tvLeave = (TextView) exitdialog.findViewById(R.id.tvLeave);
        final TextView tvCancel = (TextView) exitdialog.findViewById(R.id.tvCancel);
        dialogtitle.setText("Do you want to leave " + appname + " application ?");
        dialogtitle.setTypeface(face);
        tvLeave.setTypeface(face);
        tvCancel.setTypeface(face);
        tvLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog, then finishes the activity.
                exitdialog.dismiss();
                finish();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitdialog.dismiss();
            }
        });
        exitdialog.show();
    }
}
