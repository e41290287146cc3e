/*
 * Exercises the theme list and the apply screens. The cases are a bundled theme stored and turned
 * into keyboard images, the keep-photo answer that themes only the other orientation, and the
 * offline notice on the custom page. They also cover a downloaded pack applied through the theme
 * receiver, with and without a photo set. The static helpers are shared with the other screen
 * tests. openThemeList and tapTheme walk from the main screen to whatever a theme opens, and idle
 * advances the main looper by seconds. png writes bitmaps to files, and keyboardImage decodes a
 * stored keyboard image from the files directory.
 */
package welberex.mb.rbda.oriyakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import welberex.mb.rbda.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeScreensTest {
    Activity main;
    SharedPreferences prefs;

    @Before
    public void openMainScreen() {
        main = Device.mainScreen();
        prefs = main.getSharedPreferences(KeyboardConstants.THEME_PREFS, 0);
    }

    static Activity openThemeList(Activity main) {
        // Builds the list from the intent the ThemeLay click started, and returns only once the
        // grid has an adapter and is enabled.
        main.findViewById(R.id.ThemeLay).performClick();
        Activity list = Robolectric.buildActivity(Activity_theme_list_keyboard.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        final GridView grid = (GridView) list.findViewById(R.id.gridView1);
        Device.until(() -> grid.getAdapter() != null && grid.isEnabled());
        return list;
    }

    /**
     * Taps entry n of page 0 and returns the screen it opens.
     */
    static Intent tapTheme(Activity list, int n) {
        GridView grid = (GridView) list.findViewById(R.id.gridView1);
        // Passes null as the view; after the idle, the next started intent is null when the tap
        // only opened a dialog.
        grid.performItemClick(null, n, n);
        idle(2);
        return shadowOf(list).getNextStartedActivity();
    }

    static void idle(int seconds) {
        // idleFor advances the looper clock and runs everything due in that window, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void png(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        png(file, bitmap);
    }

    static void png(File file, Bitmap bitmap) throws Exception {
        // Missing parent folders are created, so a pack path such as theme0/colorcode.png is
        // written in one call.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    static Bitmap keyboardImage(Context context, String name) {
        // decodeFile returns null for a missing or undecodable file, which the wait in the
        // pack-apply test relies on.
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), name).getPath());
    }

    @Test
    public void bundledThemeIsStoredAndBecomesTheKeyboardBackground() {
        Activity list = openThemeList(main);
        // Entry 1 of page 0 is the 1glass theme; it starts themeutils__keyboard, which is built
        // here to carry out the apply.
        Intent apply = tapTheme(list, 1);
        assertEquals(themeutils__keyboard.class.getName(), apply.getComponent().getClassName());
        Robolectric.buildActivity(themeutils__keyboard.class, apply).setup();
        idle(3);

        assertEquals("1glass", prefs.getString("folderName", null));
        assertEquals("1glass/glass 1.png", prefs.getString("selectedTheme", null));
        // The text colour is entry 1 of char_colorCodes, matching the tapped position.
        assertEquals(KeyboardService.char_colorCodes[1], prefs.getInt("textColorCode", 0));
        Bitmap portrait = keyboardImage(main, "keyboard_image.png");
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, portrait.getWidth());
        assertEquals(main.getResources().getDisplayMetrics().heightPixels / 3, portrait.getHeight());
        assertNotNull(keyboardImage(main, "keyboard_image_land.png"));
    }

    @Test
    public void withACustomPhotoNoKeepsThePhotoAndThemesTheOtherSide() throws Exception {
        // A red custom portrait photo with isPhotoSet on: tapping a theme asks first, so tapTheme
        // returns no intent.
        png(new File(main.getFilesDir(), "keyboard_image.png"), 10, 10, Color.RED);
        KeyboardConstants.isPhotoSet = true;
        Activity list = openThemeList(main);
        assertEquals(null, tapTheme(list, 0));
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // Answering no keeps the red photo and writes only the landscape image.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(1);

        assertEquals(Color.RED, keyboardImage(main, "keyboard_image.png").getPixel(5, 5));
        assertNotNull(keyboardImage(main, "keyboard_image_land.png"));
        assertTrue(KeyboardConstants.isPhotoSet);

        // Once a blue landscape photo is also set, answering no leaves both photos unchanged.
        png(new File(main.getFilesDir(), "keyboard_image_land.png"), 10, 10, Color.BLUE);
        KeyboardConstants.isLandScapePhotoSet = true;
        assertEquals(null, tapTheme(list, 1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(1);
        assertEquals(Color.RED, keyboardImage(main, "keyboard_image.png").getPixel(5, 5));
        assertEquals(Color.BLUE, keyboardImage(main, "keyboard_image_land.png").getPixel(5, 5));
    }

    @Test
    public void customPageShowsTheOfflineNotice() {
        // With no active network, the custom page is expected to show its offline text.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity list = openThemeList(main);
        list.findViewById(R.id.btnOnline).performClick();
        Device.until(() -> list.findViewById(R.id.offlineText).isShown());
    }

    /**
     * A downloaded pack "0sea" in SDPATH (entry 2 of page 0) with a cyan background, and its
     * screen opened from the theme list.
     */
    Activity openSeaPack() throws Exception {
        // The pack's theme0 has a yellow colour code and a cyan background, so later checks can
        // tell pack images from bundled ones.
        File pack = new File(KeyboardConstants.SDPATH, "0sea");
        png(new File(pack, "0sea.png"), 20, 12, Color.BLUE);
        png(new File(pack, "themethumb/thumb.png"), 20, 12, Color.BLUE);
        png(new File(pack, "theme0/colorcode.png"), 4, 4, Color.YELLOW);
        png(new File(pack, "theme0/background.png"), 20, 12, Color.CYAN);
        Activity list = openThemeList(main);
        // Entry 2 of page 0 is expected to be this pack, which opens applytheme_keyboard.
        Intent open = tapTheme(list, 2);
        assertEquals(applytheme_keyboard.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(applytheme_keyboard.class, open).setup().get();
    }

    @Test
    public void downloadedPackIsAppliedThroughTheThemeReceiver() throws Exception {
        File pack = new File(KeyboardConstants.SDPATH, "0sea");
        Activity apply = openSeaPack();
        assertNotNull(((ImageView) apply.findViewById(R.id.ivTheme)).getDrawable());
        // Apply goes through the theme receiver, so the test waits until the stored portrait image
        // decodes and is cyan.
        apply.findViewById(R.id.ApplyTheme).performClick();
        idle(3);
        Device.until(() -> keyboardImage(main, "keyboard_image.png") != null
                && keyboardImage(main, "keyboard_image.png").getPixel(1, 1) == Color.CYAN);

        assertTrue(prefs.getBoolean("onlineThemeSelected", false));
        assertEquals(pack.getPath(), prefs.getString("onlineSelectedThemePackageName", null));
        // A yellow text colour shows it was taken from the pack's theme0 colour code.
        assertEquals(Color.YELLOW, prefs.getInt("textColorCode", 0));
        assertTrue(apply.isFinishing());
    }

    @Test
    public void noOnADownloadedPackKeepsThePhotoAndThemesTheOtherSideFromThatPack() throws Exception {
        png(new File(main.getFilesDir(), "keyboard_image.png"), 10, 10, Color.RED);
        KeyboardConstants.isPhotoSet = true;
        Activity apply = openSeaPack();
        // With a photo set, Apply asks first; answering no keeps the red photo and writes the
        // pack's cyan background as the landscape image.
        apply.findViewById(R.id.ApplyTheme).performClick();
        idle(2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(1);

        assertEquals(Color.RED, keyboardImage(main, "keyboard_image.png").getPixel(5, 5));
        assertEquals(Color.CYAN, keyboardImage(main, "keyboard_image_land.png").getPixel(1, 1));
        assertTrue(apply.isFinishing());
    }
}
