/*
 * Drives the keyboard preview screen reached from the main screen's image tile. It checks what
 * Save writes to the theme preferences, the colour picker result, a pack lacking key and top
 * images, the prompt on back with changes, the gallery-to-crop path that produces the keyboard
 * background image, and which photo buttons show. A fresh main screen and its preferences are
 * opened before every test. open() does the tile click, confirms the target class and builds the
 * screen. The nested Gallery provider is registered under the MediaStore authority so image
 * queries resolve to a file the test writes.
 */
package welberex.mb.rbda.oriyakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import welberex.mb.rbda.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewScreensTest {
    /**
     * Both fields are recreated before each test by openMainScreen.
     */
    Activity main;
    SharedPreferences prefs;

    @Before
    public void openMainScreen() {
        main = Device.mainScreen();
        prefs = main.getSharedPreferences(KeyboardConstants.THEME_PREFS, 0);
    }

    /**
     * Clicks the tile on the main screen and takes the next started intent, failing if it names
     * another class. It builds that activity from the intent, then advances the main looper three
     * seconds so delayed posts have run.
     */
    Activity open(int tile, Class<? extends Activity> screen) {
        main.findViewById(tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        ThemeScreensTest.idle(3);
        return activity;
    }

    @Test
    public void saveWritesOnlyTheChangedKeyImageAndFontColour() {
        // KeyTrans is seeded so the test can show that Save leaves an untouched value at 100.
        prefs.edit().putInt("KeyTrans", 100).commit();
        Activity preview = open(R.id.ImageLay, Activity_keyboardpreview_keyboard.class);
        CommonCustomListView swatches = (CommonCustomListView) preview.findViewById(R.id.FontColorList);
        // Swatch rows 1 and 2 are built straight from the adapter; their backgrounds differing
        // shows that positions map to distinct colours.
        GradientDrawable one = (GradientDrawable) ((ViewGroup) swatches.getAdapter().getView(1, null, swatches)).getChildAt(1).getBackground();
        GradientDrawable two = (GradientDrawable) ((ViewGroup) swatches.getAdapter().getView(2, null, swatches)).getChildAt(1).getBackground();
        assertNotEquals(one.getColor(), two.getColor());
        // Clicking keybg3 is expected to store selkeybg as 2.
        preview.findViewById(R.id.keybg3).performClick();
        // Swatch position 3 is clicked; its index is later expected as CurrFontColor, and the
        // label colour it produces as textColorCode.
        swatches.performItemClick(null, 3, 3);
        ThemeScreensTest.idle(3);
        // The colour is read from a preview key label rather than written into the test, so the
        // check holds whatever colour position 3 maps to.
        int colour = ((TextView) preview.findViewById(R.id.textViewq)).getCurrentTextColor();

        preview.findViewById(R.id.savekeyboardSetting).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(2, prefs.getInt("selkeybg", -1));
        assertEquals(colour, prefs.getInt("textColorCode", 0));
        assertEquals(3, prefs.getInt("CurrFontColor", 0));
        assertEquals(100, prefs.getInt("KeyTrans", 0));
        // Neither background colour nor font style was touched, so Save must not create those
        // keys.
        assertFalse(prefs.contains("backgroundColorsetid") || prefs.contains("CurrFontStyle"));
    }

    @Test
    public void pickerColourBecomesTheSavedFontColour() {
        Activity preview = open(R.id.ImageLay, Activity_keyboardpreview_keyboard.class);
        ((CommonCustomListView) preview.findViewById(R.id.FontColorList)).performItemClick(null, 0, 0);
        // Position 0 opens a colour picker dialog instead of applying a swatch.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds a group of sliders; with only slider 1 set to 0 and the
        // dialog confirmed, the saved colour is expected to be rgb(0, 255, 255).
        ViewGroup sliders = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((SeekBar) sliders.getChildAt(1)).setProgress(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ThemeScreensTest.idle(3);
        preview.findViewById(R.id.savekeyboardSetting).performClick();
        // The picked colour is saved both as the text colour and under selfontcolorkey.
        assertEquals(Color.rgb(0, 255, 255), prefs.getInt("textColorCode", 0));
        assertEquals(Color.rgb(0, 255, 255), prefs.getInt("selfontcolorkey", 0));
    }

    @Test
    public void packWithoutKeyAndTopImagesPreviewsWithTheBundledOnes() {
        // Marks an online theme as chosen, with the files directory as its pack path; the preview
        // is still expected to give the keyboard area a background.
        KeyboardConstants.onlineThemeSelected = true;
        KeyboardConstants.onlineSelectedThemePackageName = main.getFilesDir().getPath();
        Activity preview = open(R.id.ImageLay, Activity_keyboardpreview_keyboard.class);
        assertNotNull(preview.findViewById(R.id.relativeChangeWight).getBackground());
    }

    @Test
    public void backWithChangesAsksToSave() {
        Activity preview = open(R.id.ImageLay, Activity_keyboardpreview_keyboard.class);
        // Choosing a key background counts as an unsaved change.
        preview.findViewById(R.id.keybg5).performClick();
        preview.onBackPressed();
        // Back with a change pending keeps the screen open and asks instead.
        assertFalse(preview.isFinishing());
        assertEquals("Do you want to save keyboard setting ?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogtitle)).getText().toString());
    }

    /**
     * The gallery's side of MediaStore: every image row points at picked.jpg.
     */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, selection and order, and returns one row whose single value is the
         * cache path of picked.jpg. The row has one value, so a caller must ask for exactly one
         * column, or MatrixCursor rejects the row.
         */
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), "picked.jpg").getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryPhotoIsCroppedIntoTheKeyboardBackground() throws Exception {
        // Storage permission is granted up front so the gallery button is expected to go straight
        // to the picker.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With Gallery registered for the MediaStore authority, queries on MediaStore image URIs
        // return the path of picked.jpg.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // A 400x300 photo, blue with its left 200 columns green, so a rotation shows in the saved
        // result.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Canvas left = new Canvas(photo);
        left.clipRect(0, 0, 200, 300);
        left.drawColor(Color.GREEN);
        // The file is written as PNG despite the .jpg name; BitmapFactory decodes by content, not
        // by extension.
        ThemeScreensTest.png(new File(main.getCacheDir(), "picked.jpg"), photo);
        Activity preview = open(R.id.ImageLay, Activity_keyboardpreview_keyboard.class);
        preview.findViewById(R.id.btngallery).performClick();
        Intent gallery = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // A URI outside any registered authority cannot be resolved, so a load-failure toast is
        // expected and the next started activity must not be the cropper.
        shadowOf(preview).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
        assertEquals("Load Image failed. Try again", ShadowToast.getTextOfLatestToast());
        assertNotEquals(Activity_photocrop_keyboard.class.getName(),
                shadowOf(preview).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        // A MediaStore image URI resolves through Gallery to picked.jpg, which should start the
        // cropper for a result.
        shadowOf(preview).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));

        Intent crop = shadowOf(preview).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(Activity_photocrop_keyboard.class, crop).setup().get();
        // One rotate press before saving; idle(1) lets the work it posts run.
        cropper.findViewById(R.id.rotate).performClick();
        ThemeScreensTest.idle(1);
        cropper.findViewById(R.id.save_btn).performClick();
        // Saving may complete on a later looper turn, so the test waits on isFinishing before
        // reading the file.
        Device.until(cropper::isFinishing);
        Bitmap saved = ThemeScreensTest.keyboardImage(main, "keyboard_image.png");
        // The saved background is sized to the keyboard: full screen width by a third of screen
        // height.
        assertEquals(main.getResources().getDisplayMetrics().widthPixels, saved.getWidth());
        assertEquals(main.getResources().getDisplayMetrics().heightPixels / 3, saved.getHeight());
        // turned a quarter clockwise: the photo's green left half is now on top
        int top = saved.getPixel(saved.getWidth() / 2, 2), bottom = saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 3);
        // Green must be high and blue low at the top, and the reverse at the bottom; pixels are
        // taken two rows in from each edge, and the loose 200 and 60 bounds tolerate resampling.
        assertTrue(Color.green(top) > 200 && Color.blue(top) < 60 && Color.blue(bottom) > 200 && Color.green(bottom) < 60);

        // Handing the crop result back to the preview lets Save record isPhotoSet.
        shadowOf(preview).receiveResult(crop, Activity.RESULT_OK, null);
        preview.findViewById(R.id.savekeyboardSetting).performClick();
        assertTrue(prefs.getBoolean("isPhotoSet", false));
    }

    @Test
    public void photoButtonsComeBackAfterOpacityAndOnlyWorkingOnesShow() {
        // isPhotoSet is set directly on the static state before the preview opens; the clear-photo
        // button is then expected to show and the clear-background button not.
        KeyboardConstants.isPhotoSet = true;
        Activity preview = open(R.id.ImageLay, Activity_keyboardpreview_keyboard.class);
        assertTrue(preview.findViewById(R.id.btnclear).isShown());
        assertFalse(preview.findViewById(R.id.btnClearBg).isShown());
        // Opening the opacity panel hides the photo buttons; switching back to the background
        // panel restores them and hides the opacity layout.
        preview.findViewById(R.id.opacityButton).performClick();
        assertFalse(preview.findViewById(R.id.btnclear).isShown());
        preview.findViewById(R.id.BgButton).performClick();
        assertTrue(preview.findViewById(R.id.btnclear).isShown());
        assertFalse(preview.findViewById(R.id.OpacityLayout).isShown());
    }
}
