/*
 * Holds the keyboard's settings as static fields, with defaults that apply until
 * setStaticVariables reloads them from THEME_PREFS and two language preference files. The helpers
 * derive from these fields. keyboardHeight turns the stored heights into pixels. The setPhoto
 * family scales a bundled or online-pack image to that height and writes it to the files dir,
 * where CustomKeyboardView reads it, and onlineThemePath locates the pack's files. The remaining
 * methods are stateless utilities for reflection, unit conversion, image sampling, content-URI
 * paths and the process name.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Timer;

/**
 * State shared by the screens, the theme receiver and the keyboard. setStaticVariables loads it
 * back from THEME_PREFS under the keys the screens write.
 */
public class KeyboardConstants {

    /**
     * Name of the preference file read here and by CustomKeyboardView for the stored key-image
     * index.
     */
    public static final String THEME_PREFS = "THEME_PREFS";

    /**
     * tempTemplateItem starts empty, so onTemplateItemClick deletes nothing before a prefix is
     * stored.
     */
    public static String SDPATH, rootPath, onlineSelectedThemePackageName, tempTemplateItem = "";
    public static int w, h;
    public static boolean isUpHoneycomb, emojisupport = true, dictionaryisLoad, isFromBoot,
            isComeFromBootingActivity, fiveminNofication;
    public static boolean isPhotoSet, isLandScapePhotoSet, ispotraitbgcolorchange,
            islandscapebgcolorchange, isColorCodeChange, isStatic, onlineThemeSelected;
    /**
     * These initial values match the defaults setStaticVariables uses, so an empty preference file
     * leaves them unchanged.
     */
    public static boolean isCapsOn = true, isPreviewEnabled = true, isSoundOn = true, isVibrateOn;
    public static int textColorCode = Color.WHITE, hintColorCode = Color.WHITE;
    /**
     * Alpha values run from 0, fully transparent, to 255, opaque; transparentKey goes to the key
     * image and transparentTopbg to the top bar.
     */
    public static int transparentKey = 255, transparentTopbg = 255;
    public static int selectedThemeNo, selectedOnlineThemeNo, totalOnlineThemes;
    /**
     * CurrentLang is 0 for Oriya and 1 for English, as setStaticVariables sets it and
     * setKeyboardView reads it.
     */
    public static int CurrentFontStyle, CurrentFontColor, CurrentBackroundColor, CurrentLang,
            flg_lang_change;
    public static int defaultBgColor = Color.BLACK, backgroundColorsetid, backgroundColorsetidLand;
    /**
     * -1 means no height was chosen: portrait then takes a third of the screen height and
     * landscape half of its width, as the photo-crop screen does.
     */
    public static int DynamicKeyboardHeight = -1, DynamicKeyboardHeightLandScape = -1;
    public static int progressDefault = 1, progressDefaultLand = 2, progress = 50;
    public static float mFxVolume = 0.5f;

    /**
     * Font asset for each position of the font lists; position 0 is the default font.
     */
    public static String[] fontFromAsset = {"defaultfont.ttf", "fonts/Lohit-Odia.ttf",
            "fonts/Samyak-Oriya.ttf", "fonts/utkal.ttf", "fonts/NotoSansOriya-Bold.ttf",
            "fonts/NotoSansOriya-Thin.ttf", "fonts/NotoSansOriya-Black.ttf", "fonts/NotoSansOriya-Condensed.ttf",
            "fonts/NotoSansOriya-ExtraCondensedBold.ttf", "fonts/NotoSansOriya-CondensedThin.ttf"};

    public static Timer timer = new Timer();

    public static final int NOTIFICATION_ID = 1, Noti_ID = 2;
    public static int HourNotification = 10, MinuteNotification = 0, SecondNotification = 0;
    /**
     * sevendayMillisecond is 7 x 86,400,000 = 604,800,000 ms.
     */
    public static long onDayMilisecond = AlarmManager.INTERVAL_DAY, sevendayMillisecond = 7 * onDayMilisecond;
    public static long afterthisdayShowNotificationForPotrait, iferaseNoficationThenCallMilliSecond;

    /**
     * Called on each onStartInput, so values the screens saved take effect on the next focused
     * field; every field falls back to its initial default when its key is absent.
     */
    public static void setStaticVariables(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
        // Defaults to a dot-prefixed folder named after the app inside the app's files dir.
        SDPATH = prefs.getString("sdpath", context.getFilesDir().getAbsolutePath() + "/."
                + context.getString(R.string.app_name));
        // Emoji default to on only from KitKat (API 19) upward.
        emojisupport = prefs.getBoolean("emojisupport", Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
        isPhotoSet = prefs.getBoolean("isPhotoSet", false);
        isLandScapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
        ispotraitbgcolorchange = prefs.getBoolean("ispotraitbgcolorchange", false);
        islandscapebgcolorchange = prefs.getBoolean("islandscapebgcolorchange", false);
        isColorCodeChange = prefs.getBoolean("isColorCodeChange", false);
        isStatic = prefs.getBoolean("staticTheme", false);
        onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
        textColorCode = prefs.getInt("textColorCode", Color.WHITE);
        hintColorCode = prefs.getInt("hintColorCode", Color.WHITE);
        transparentKey = prefs.getInt("KeyTrans", 255);
        transparentTopbg = prefs.getInt("transparentTopbg", 255);
        selectedThemeNo = prefs.getInt("selectedThemeNo", 0);
        selectedOnlineThemeNo = prefs.getInt("onlineSelectedThemeNo", 0);
        onlineSelectedThemePackageName = prefs.getString("onlineSelectedThemePackageName", null);
        totalOnlineThemes = 0;
        // Counts consecutive folders theme0, theme1 and so on inside the pack, and stops at the
        // first missing number. With theme0, theme1 and theme3 present the total is 2, and with no
        // pack it is 0.
        while (onlineSelectedThemePackageName != null
                && new File(onlineSelectedThemePackageName + "/theme" + totalOnlineThemes).isDirectory()) {
            totalOnlineThemes++;
        }
        CurrentFontStyle = prefs.getInt("CurrFontStyle", 0);
        CurrentFontColor = prefs.getInt("CurrFontColor", 0);
        backgroundColorsetid = prefs.getInt("backgroundColorsetid", 0);
        backgroundColorsetidLand = prefs.getInt("backgroundColorsetidLand", 0);
        // The current background set follows the portrait set id.
        CurrentBackroundColor = backgroundColorsetid;
        defaultBgColor = prefs.getInt("defaultBgColor", Color.BLACK);
        DynamicKeyboardHeight = prefs.getInt("keyboardHeight", -1);
        DynamicKeyboardHeightLandScape = prefs.getInt("keyboardHeightLand", -1);
        progressDefault = prefs.getInt("progressDefault", 1);
        progressDefaultLand = prefs.getInt("progressDefaultLand", 2);
        progress = prefs.getInt("progress", 50);
        mFxVolume = prefs.getFloat("soundLevel", 0.5f);
        isSoundOn = prefs.getBoolean("soundEnable", true);
        isCapsOn = prefs.getBoolean("capsEnable", true);
        isPreviewEnabled = prefs.getBoolean("prevEnable", true);
        isVibrateOn = prefs.getBoolean("vibEnable", false);
        fiveminNofication = prefs.getBoolean("fiveMinNoti", false);
        iferaseNoficationThenCallMilliSecond = prefs.getLong("tomorrowMili", 0);
        // Without a stored value, the current time is used.
        afterthisdayShowNotificationForPotrait = prefs.getLong("CurrentMiliSeconds", System.currentTimeMillis());
        // KeyPopup keeps the language in its own two preference files.
        KeyboardHelper.isenglang = "true".equals(context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE)
                .getString("isenglang", "false"));
        // English when the isenglang preference holds true, Oriya otherwise.
        CurrentLang = KeyboardHelper.isenglang ? 1 : 0;
        flg_lang_change = PreferenceManager.getDefaultSharedPreferences(context).getInt("flg_lang_change", 0);
    }

    /**
     * Keyboard height in pixels for the orientation, with the defaults for -1.
     */
    public static int keyboardHeight(Context context, boolean landscape) {
        // On a 1080 x 2340 screen the defaults give 2340 / 3 = 780 px for portrait and 1080 / 2 =
        // 540 px for landscape; a stored height is returned as it is.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (landscape) {
            return DynamicKeyboardHeightLandScape == -1
                    ? Math.min(dm.widthPixels, dm.heightPixels) / 2 : DynamicKeyboardHeightLandScape;
        }
        return DynamicKeyboardHeight == -1
                ? Math.max(dm.widthPixels, dm.heightPixels) / 3 : DynamicKeyboardHeight;
    }

    /**
     * Writes the n-th bundled background (assets select_bg_image) as both keyboard images.
     */
    public static void setPhoto(Context context, int n) {
        // Both orientations come from the same picture, and each is scaled separately.
        setPhotoPortraitOnly(context, n);
        setPhotoLandscapeOnly(context, n);
    }

    public static void setPhotoPortraitOnly(Context context, int n) {
        writeBackground(context, bundledBackground(context, n), false);
    }

    public static void setPhotoLandscapeOnly(Context context, int n) {
        writeBackground(context, bundledBackground(context, n), true);
    }

    /**
     * The same from the selected online pack's current theme folder.
     */
    public static void setPhotoFromOnlineTheme(Context context) {
        setPhotoFromOnlineThemePortraitOnly(context);
        setPhotoFromOnlineThemeLandscapeOnly(context);
    }

    public static void setPhotoFromOnlineThemePortraitOnly(Context context) {
        writeBackground(context, onlineBackground(), false);
    }

    public static void setPhotoFromOnlineThemeLandscapeOnly(Context context) {
        writeBackground(context, onlineBackground(), true);
    }

    private static Bitmap bundledBackground(Context context, int n) {
        // Sorting fixes the order, so n always selects the same file; an out-of-range n or an
        // unreadable asset returns null, and then nothing is written.
        try {
            String[] names = context.getAssets().list("select_bg_image");
            Arrays.sort(names);
            InputStream in = context.getAssets().open("select_bg_image/" + names[n]);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Folder of the selected online pack's current theme, ending in "/".
     */
    public static String onlineThemePath() {
        // With package folder P and theme 2, this gives P/theme2/.
        return onlineSelectedThemePackageName + "/theme" + selectedOnlineThemeNo + "/";
    }

    private static Bitmap onlineBackground() {
        // Null when the theme has no readable background.png, which writeBackground then skips.
        return BitmapFactory.decodeFile(onlineThemePath() + "background.png");
    }

    /**
     * Portrait: screen width x portrait height as keyboard_image.png; landscape: screen length x
     * landscape height as keyboard_image_land.png, both in the files dir.
     */
    private static void writeBackground(Context context, Bitmap bitmap, boolean landscape) {
        if (bitmap == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Portrait uses the shorter screen side as its width and landscape the longer, so the
        // files do not depend on the current orientation. On 1080 x 2340 with default heights, the
        // results are 1080 x 780 and 2340 x 540.
        int width = landscape ? Math.max(dm.widthPixels, dm.heightPixels) : Math.min(dm.widthPixels, dm.heightPixels);
        File file = new File(context.getFilesDir(), landscape ? "keyboard_image_land.png" : "keyboard_image.png");
        // Errors while writing are ignored and are not reported to the caller.
        try {
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createScaledBitmap(bitmap, width, keyboardHeight(context, landscape), false)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null instead of throwing when the public method is missing, so the result can go
     * straight to invoke.
     */
    public static Method getMethod(Class<?> targetClass, String name, Class<?>... parameterTypes) {
        try {
            return targetClass.getMethod(name, parameterTypes);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Calls method on receiver, or returns defaultValue when the method is missing or fails.
     */
    public static Object invoke(Object receiver, Object defaultValue, Method method, Object... args) {
        if (method == null) {
            return defaultValue;
        }
        try {
            return method.invoke(receiver, args);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int DpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 48 dp at density 2.0 is 96 px, and 7 dp at 1.5 is 10.5,
        // which rounds to 11.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int pxFromDp(Context context, int dp) {
        // Same conversion as DpToPx under another name.
        return DpToPx(context, dp);
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles while the next halving still meets both sizes. For 4000 x 3000 with a target of
        // 1000 x 700, it passes at 2 (2000 x 1500) and 4 (1000 x 750), stops at 8 (500 x 375), and
        // returns 4.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * File path of a picked image from the MediaStore DATA column; throws when there is none.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        return dataColumn(context, uri, null, null);
    }

    /**
     * File path of a picked document (id "image:N") through the MediaStore images table.
     */
    public static String getPathFromUriLolipop(Context context, Uri uri) {
        // The part of the document id after the first colon is the row id, such as 42 from
        // image:42.
        String id = DocumentsContract.getDocumentId(uri).split(":")[1];
        return dataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media._ID + "=?", new String[]{id});
    }

    /**
     * Reads the DATA column of the query's first row; the cursor is closed in finally even when
     * reading throws.
     */
    private static String dataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            cursor.close();
        }
    }

    /**
     * Name of the process this code runs in, or null when it is not listed.
     */
    public static String getCurrentProcess(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches the running entries against this process's pid.
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
