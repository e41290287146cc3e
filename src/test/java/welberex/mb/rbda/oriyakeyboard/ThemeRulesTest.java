/*
 * Checks theme rules below the screens. It covers the KEYBOARD_THEME_CHANGED broadcast stepping
 * through a bundled folder or a downloaded pack and wrapping around, and bundled backgrounds
 * scaled into the portrait and landscape keyboard images. It also covers turning a raw nine-patch
 * bitmap into a drawable. Results are read from the theme preferences and the KeyboardConstants
 * statics. broadcast() idles the main looper after sending, because the receiver runs there and
 * its writes are checked right after.
 */
package welberex.mb.rbda.oriyakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeRulesTest {
    final Context context = Device.context();
    final SharedPreferences prefs = context.getSharedPreferences(KeyboardConstants.THEME_PREFS, 0);

    void broadcast(Intent intent) {
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bundledThemeBroadcastStepsThroughTheFolderAndWraps() {
        // Starts at theme 0 of folder 1glass, folder position 1; one broadcast moves to theme 1
        // and records tmpPos 8, with entry 8 of char_colorCodes as the text colour.
        prefs.edit().putString("folderName", "1glass").putInt("folderPosition", 1).putInt("theme_no", 0).commit();
        broadcast(new Intent("KEYBOARD_THEME_CHANGED"));
        assertEquals(1, prefs.getInt("theme_no", -1));
        assertEquals(8, prefs.getInt("tmpPos", -1));
        assertEquals(KeyboardService.char_colorCodes[8], prefs.getInt("textColorCode", 0));

        // A second broadcast wraps to theme 0, sets the text colour to entry 7 and leaves
        // onlineThemeSelected false.
        broadcast(new Intent("KEYBOARD_THEME_CHANGED"));
        assertEquals(0, prefs.getInt("theme_no", -1));
        assertEquals(KeyboardService.char_colorCodes[7], KeyboardConstants.textColorCode);
        assertFalse(KeyboardConstants.onlineThemeSelected);
    }

    @Test
    public void alarmBroadcastStepsToThePacksNextThemeAndWraps() throws Exception {
        // A pack of two theme folders whose colorcode images are solid red and solid blue, so the
        // stored colour shows which theme is active.
        File pack = new File(context.getFilesDir(), "pack");
        ThemeScreensTest.png(new File(pack, "theme0/colorcode.png"), 3, 3, Color.RED);
        ThemeScreensTest.png(new File(pack, "theme1/colorcode.png"), 3, 3, Color.BLUE);
        prefs.edit().putString("onlineSelectedThemePackageName", pack.getPath()).commit();
        // Loading the statics from preferences counts the pack's theme folders: two here.
        KeyboardConstants.setStaticVariables(context);
        assertEquals(2, KeyboardConstants.totalOnlineThemes);

        // isOnline and fromAlarm send the step to the pack rather than to the bundled folder.
        Intent alarm = new Intent("KEYBOARD_THEME_CHANGED").putExtra("isOnline", true).putExtra("fromAlarm", true);
        broadcast(alarm);
        assertEquals(1, prefs.getInt("onlineSelectedThemeNo", -1));
        assertEquals(Color.BLUE, prefs.getInt("textColorCode", 0));
        // The second step wraps from theme 1 to 0, and red also becomes the hint colour.
        broadcast(alarm);
        assertEquals(0, prefs.getInt("onlineSelectedThemeNo", -1));
        assertEquals(Color.RED, KeyboardConstants.hintColorCode);
    }

    @Test
    public void bundledBackgroundsAreScaledToTheKeyboardForEachOrientation() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // A height of -1 comes out as a third of the screen height; landscape height is fixed at
        // 150.
        KeyboardConstants.DynamicKeyboardHeight = -1;
        KeyboardConstants.DynamicKeyboardHeightLandScape = 150;
        // setPhoto with index 2 writes both images: portrait at screen width, landscape using the
        // screen height as its width.
        KeyboardConstants.setPhoto(context, 2);
        Bitmap portrait = ThemeScreensTest.keyboardImage(context, "keyboard_image.png");
        Bitmap landscape = ThemeScreensTest.keyboardImage(context, "keyboard_image_land.png");
        assertEquals(dm.widthPixels, portrait.getWidth());
        assertEquals(dm.heightPixels / 3, portrait.getHeight());
        assertEquals(dm.heightPixels, landscape.getWidth());
        assertEquals(150, landscape.getHeight());
        assertEquals(0xFF4A148C, portrait.getPixel(0, 0));

        KeyboardConstants.DynamicKeyboardHeight = 120;
        // setPhotoPortraitOnly with index 3 rewrites only the portrait image, at the new height of
        // 120; the landscape file keeps the top-left pixel written for index 2.
        KeyboardConstants.setPhotoPortraitOnly(context, 3);
        portrait = ThemeScreensTest.keyboardImage(context, "keyboard_image.png");
        assertEquals(120, portrait.getHeight());
        assertEquals(0xFFFFE0B2, portrait.getPixel(0, 0));
        assertEquals(0xFF4A148C, ThemeScreensTest.keyboardImage(context, "keyboard_image_land.png").getPixel(0, 0));
    }

    @Test
    public void rawNinePatchBorderBecomesStretchAndPaddingButIsNotDrawn() {
        // A 12x10 bitmap: a one-pixel transparent border around 10x8 green content, with black
        // marks to be placed in the border.
        Bitmap raw = Bitmap.createBitmap(12, 10, Bitmap.Config.ARGB_8888);
        raw.eraseColor(Color.TRANSPARENT);
        for (int x = 1; x < 11; x++) {
            for (int y = 1; y < 9; y++) {
                raw.setPixel(x, y, Color.GREEN);
            }
        }
        // Top marks at x 4..7 and left marks at y 3..5 give the stretch regions.
        for (int x = 4; x < 8; x++) {
            raw.setPixel(x, 0, Color.BLACK);
        }
        for (int y = 3; y < 6; y++) {
            raw.setPixel(0, y, Color.BLACK);
        }
        // Bottom marks at x 3..8 and right marks at y 2..6 give the padding. In content
        // coordinates the bottom span is 2..7 of width 10, leaving 2 on each side, and the right
        // span is 1..5 of height 8, leaving 1 above and 2 below, hence Rect(2, 1, 2, 2).
        for (int x = 3; x < 9; x++) {
            raw.setPixel(x, 9, Color.BLACK);
        }
        for (int y = 2; y < 7; y++) {
            raw.setPixel(11, y, Color.BLACK);
        }
        NinePatchDrawable patch = custom_ninepatchfactory.convertBitmap(context.getResources(), raw, null);
        // The intrinsic size is the 10x8 content, so the border was stripped.
        assertEquals(10, patch.getIntrinsicWidth());
        assertEquals(8, patch.getIntrinsicHeight());
        Rect padding = new Rect();
        patch.getPadding(padding);
        assertEquals(new Rect(2, 1, 2, 2), padding);

        // Drawn at 40x30, the corners and centre are green, which shows no border pixel is drawn.
        Bitmap drawn = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        patch.setBounds(0, 0, 40, 30);
        patch.draw(new android.graphics.Canvas(drawn));
        assertEquals(Color.GREEN, drawn.getPixel(0, 0));
        assertEquals(Color.GREEN, drawn.getPixel(39, 29));
        assertEquals(Color.GREEN, drawn.getPixel(20, 15));
    }
}
