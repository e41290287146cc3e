/*
 * Drives KeyboardService as a real input method. start creates the service and its input view,
 * binds it to an EditText in a host activity and keeps the session. press then feeds key codes
 * through onKey and reports each new cursor position back, and draw lays the keyboard out at
 * screen width and renders it into a bitmap. Settings reach the keyboard only through shared
 * preferences written before start. Static state in KeyboardConstants and ThemeUtils outlives a
 * test, so some tests reset or remove what they change.
 */
package welberex.mb.rbda.oriyakeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodSession;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import welberex.mb.rbda.R;

/**
 * Native graphics so pixels and text widths come from real rendering, which the colour, contrast
 * and label-width checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardServiceTest {
    Context context;
    SharedPreferences prefs;
    KeyboardService ims;
    View input;
    EditText field;
    InputMethodSession session;

    @Before
    public void showKeyboardOnATextField() {
        context = Device.context();
        // Appearance and feedback settings that tests write before calling start.
        prefs = context.getSharedPreferences(KeyboardConstants.THEME_PREFS, 0);
        // Every test starts in Oriya unless it stores "true" here before start.
        context.getSharedPreferences("custmlangpref", 0).edit().putString("isenglang", "false").commit();
    }

    /**
     * Creates the service as Android does, its input view, and gives it a real text field.
     */
    void start() {
        // Only create() runs; the input view comes from calling onCreateInputView directly.
        ims = Robolectric.buildService(KeyboardService.class).create().get();
        input = ims.onCreateInputView();
        // The host activity gives the EditText a window so it can take focus and open an input
        // connection.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        field = new EditText(host.get());
        host.get().setContentView(field);
        field.requestFocus();
        host.windowFocusChanged(true);
        EditorInfo info = new EditorInfo();
        // After startInput, keys sent to the service edit the field's text.
        ims.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        session = ims.onCreateInputMethodSessionInterface();
    }

    Keyboard.Key key(String label) {
        for (Keyboard.Key key : ims.kv.getKeyboard().getKeys()) {
            // Matches the visible label or the first code as text, so "-5" finds the delete key by
            // its code; the first match in key order wins, and a missing key fails the test.
            if (label.equals(String.valueOf(key.label)) || label.equals(String.valueOf(key.codes[0]))) {
                return key;
            }
        }
        throw new AssertionError("no key " + label);
    }

    void press(String... labels) {
        for (String label : labels) {
            Keyboard.Key key = key(label);
            // Calls onKey directly, bypassing touch handling.
            ims.onKey(key.codes[0], key.codes);
            // Idles so work the key posts to the main looper finishes before the cursor is read.
            shadowOf(Looper.getMainLooper()).idle();
            // the framework then reports where the cursor went
            session.updateSelection(-1, -1, field.getSelectionStart(), field.getSelectionEnd(), -1, -1);
        }
    }

    Bitmap draw() {
        // A bare Canvas; the other overload attaches the bitmap.
        return draw(new Canvas());
    }

    Bitmap draw(Canvas canvas) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // Same measure and layout the framework would give at full screen width, letting the view
        // pick its height.
        ims.kv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ims.kv.layout(0, 0, width, ims.kv.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(width, ims.kv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // setBitmap lets one recording canvas be reused across several draws.
        canvas.setBitmap(drawn);
        ims.kv.draw(canvas);
        return drawn;
    }

    static double contrast(int a, int b) {
        // Contrast ratio of relative luminances: white on black is 1.05 / 0.05 = 21, equal colours
        // give 1; the tests require at least 4.5.
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    static void touchUp(View view) {
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_UP at (1, 1) in view coordinates, with no DOWN before it; tests use it to
        // tap a popup row or an emoji cell.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void typingOriyaPutsItInTheField() {
        start();
        // -1 switches to the set holding the vowel sign ା and back again; -4 ends with a newline.
        press("କ", "-1", "ା", "-1", "ମ", "-4");
        assertEquals("କାମ\n", field.getText().toString());
        // Five deletes for four characters, so deleting in an empty field must leave it empty.
        press("-5", "-5", "-5", "-5", "-5");
        assertEquals("", field.getText().toString());
    }

    @Test
    public void capsComesBackWhereverTheCursorStartsASentence() {
        context.getSharedPreferences("custmlangpref", 0).edit().putString("isenglang", "true").commit();
        start();
        // Sentence caps make o into O, and again after the newline.
        press("o", "k", "-4", "n", "o");
        assertEquals("Ok\nNo", field.getText().toString());
        // "Ok\nNo" is five characters; once all are deleted the empty field is a sentence start
        // again, so y becomes Y.
        press("-5", "-5", "-5", "-5", "-5", "y");
        assertEquals("Y", field.getText().toString());
    }

    @Test
    public void labelsFitTheirKeys() {
        // A smaller keyboard height makes the key widths tighter for the label check.
        prefs.edit().putInt("keyboardHeight", 400).commit();
        start();
        final Map<String, Float> widths = new HashMap<>();
        // Records the width each label takes with the paint actually used to draw it.
        Canvas recording = new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                widths.put(text, paint.measureText(text));
                super.drawText(text, x, y, paint);
            }
        };
        // Two passes: the starting key set, then the set reached with -2.
        for (int set = 0; set < 2; set++) {
            draw(recording);
            for (Keyboard.Key key : ims.kv.getKeyboard().getKeys()) {
                // Icon keys draw no text; a labelled key whose label was never drawn has no width
                // recorded and fails on unboxing.
                if (key.icon == null) {
                    assertTrue(key.label + " spills", widths.get(key.label.toString()) <= key.width);
                }
            }
            press("-2");
        }
    }

    @Test
    public void oriyaHasFiveRowsOfAFifthAndEnglishFourOfAQuarter() {
        prefs.edit().putInt("keyboardHeight", 500).commit();
        start();
        Keyboard keyboard = ims.kv.getKeyboard();
        // Oriya has five rows: 500 / 5 = 100 per key, and the bottom row holding ଅ/A starts at 4 x
        // 100 = 400.
        assertEquals(500, keyboard.getHeight());
        assertEquals(100, key("କ").height);
        assertEquals(100 * 4, key("ଅ/A").y);
        ((KeyboardHelper) keyboard).setkeyBoardHeight(400);
        // After a resize to 400, rows are 80 high and the bottom row starts at 320.
        assertEquals(80 * 4, key("ଅ/A").y);
        // A keyboard built straight from the XML must also have equal rows of positive height:
        // last row four rows down, total five rows.
        KeyboardHelper fromXml = new KeyboardHelper(context, R.xml.oriya);
        Keyboard.Key last = fromXml.getKeys().get(fromXml.getKeys().size() - 1);
        assertTrue(last.height > 0);
        assertEquals(last.height * 4, last.y);
        assertEquals(last.height * 5, fromXml.getHeight());
        // The set reached by -2 has four rows: 500 / 4 = 125, with ABC on the bottom row at 375.
        press("-2");
        assertEquals(125, key("1").height);
        assertEquals(125 * 3, key("ABC").y);
    }

    @Test
    public void languagePopupSwitchesToEnglishAndTheChoiceIsKept() {
        start();
        // -101 opens the language popup held in langPopup.
        press("-101");
        ListView languages = (ListView) ims.kv.langPopup.getContentView();
        View english = languages.getAdapter().getView(1, null, languages);
        // The tap goes to the row's popup_item_lay view, not to the row itself.
        touchUp(english.findViewById(R.id.popup_item_lay));
        press("h", "i");
        assertEquals("Hi", field.getText().toString());

        // With the static CurrentLang reset to 0, the English layout after a restart must come
        // from the stored choice.
        KeyboardConstants.CurrentLang = 0;
        start();
        // English rows are a quarter of the keyboard height.
        assertEquals(ims.kv.getKeyboard().getHeight() / 4, key("q").height);
    }

    @Test
    public void emojiPanelInsertsTheTappedEmoji() {
        start();
        input.findViewById(R.id.emojiButton).performClick();
        assertEquals(View.VISIBLE, input.findViewById(R.id.emojiPanel).getVisibility());
        GridView categories = (GridView) input.findViewById(R.id.emojiCategories);
        // Chooses the category at index 2 by clicking its button.
        categories.getAdapter().getView(2, null, categories).findViewById(R.id.GridItemButton).performClick();
        GridView emojis = (GridView) input.findViewById(R.id.emojiGrid);
        touchUp(emojis.getAdapter().getView(3, null, emojis));
        // The cell at index 3 of that category must insert exactly EMOJIS[2][3].
        assertEquals(KeyboardService.EMOJIS[2][3], field.getText().toString());
        // Five distinct captions are required; duplicate captions collapse in the set and fail the
        // count.
        Set<String> names = new HashSet<>();
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            names.add(((Button) categories.getAdapter().getView(i, null, categories)).getText().toString());
        }
        assertEquals(5, names.size());
    }

    @Test
    public void templatesFilterByTheTypedWordReplaceItAndCanBeAdded() {
        context.getSharedPreferences("custmlangpref", 0).edit().putString("isenglang", "true").commit();
        // English with caps off, so the typed word stays lower case.
        prefs.edit().putBoolean("capsEnable", false).commit();
        start();
        input.findViewById(R.id.searchButton).performClick();
        final ListView templates = (ListView) input.findViewById(R.id.templateList);
        press("s", "u", "m");
        // Waits, idling the looper, until the list holds the four templates that match sum.
        Device.until(() -> templates.getAdapter().getCount() == 4);
        ViewGroup row = (ViewGroup) templates.getAdapter().getView(0, null, templates);
        assertEquals("Summer Sea", ((TextView) row.getChildAt(0)).getText().toString());
        // Choosing a row replaces the typed word sum with the template text.
        row.performClick();
        assertEquals("Summer Sea", field.getText().toString());
        // The second template is appended with no space, as no typed word is left to replace.
        templates.getAdapter().getView(1, null, templates).performClick();
        assertEquals("Summer SeaSummerNew", field.getText().toString());

        // 32 is a space; a word no template matches (xqz) must make the add button appear.
        press("32", "x", "q", "z");
        final Button add = (Button) input.findViewById(R.id.addTemplateButton);
        Device.until(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        assertTrue(ThemeUtils.allthemeName.contains("xqz"));
        // The list is static, so the word is removed again for later tests in the same run.
        ThemeUtils.allthemeName.remove("xqz");
    }

    @Test
    public void storedAppearanceAndFeedbackShowOnTheKeyboard() {
        prefs.edit().putInt("selkeybg", 4).putInt("KeyTrans", 100).putInt("textColorCode", Color.RED)
                .putInt("keyboardHeight", 300).putBoolean("ispotraitbgcolorchange", true)
                .putInt("defaultBgColor", Color.BLUE).putBoolean("vibEnable", true)
                .putBoolean("prevEnable", false).commit();
        start();
        assertEquals(300, ims.kv.getKeyboard().getHeight());
        // KeyTrans becomes the alpha of the key image.
        assertEquals(100, ims.kv.keyImage.getAlpha());
        assertFalse(ims.kv.isPreviewEnabled());
        // Pixel (0, 0) is background, which takes defaultBgColor when ispotraitbgcolorchange is
        // set.
        assertEquals(Color.BLUE, draw().getPixel(0, 0));
        assertEquals(Color.RED, ims.kv.paint.getColor());

        press("କ");
        // With vibEnable set, a key press vibrates for 40 ms.
        assertEquals(40, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void bundledThemeLabelsReadOnEveryKeyImage() {
        // Chooses the first bundled theme through the theme list, then opens the apply screen with
        // the intent that tap produced.
        Activity list = ThemeScreensTest.openThemeList(Device.mainScreen());
        Robolectric.buildActivity(themeutils__keyboard.class, ThemeScreensTest.tapTheme(list, 0)).setup();
        ThemeScreensTest.idle(3);
        start();
        Keyboard.Key key = key("କ");
        // Samples 4 pixels in from the key's corner, on the key image.
        int keyColour = draw().getPixel(key.x + 4, key.y + 4);
        assertTrue(contrast(ims.kv.paint.getColor(), keyColour) >= 4.5);
        // Every bundled key image kbd_unpresed1 to kbd_unpresed21 must contrast with every colour
        // in char_colorCodes, measured at the centre of a 24 by 24 render.
        for (int n = 1; n <= 21; n++) {
            Bitmap image = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
            Drawable drawable = context.getResources().getDrawable(context.getResources().getIdentifier(
                    "kbd_unpresed" + n, "drawable", context.getPackageName()));
            drawable.setBounds(0, 0, 24, 24);
            drawable.draw(new Canvas(image));
            for (int colour : KeyboardService.char_colorCodes) {
                assertTrue("key image " + n, contrast(colour, image.getPixel(12, 12)) >= 4.5);
            }
        }
    }

    @Test
    public void keyPreviewIsDrawnInThePreviewColour() {
        prefs.edit().putInt("hintColorCode", Color.YELLOW).commit();
        start();
        // The input view needs a window before a preview popup can be shown.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(input);
        shadowOf(Looper.getMainLooper()).idle();
        Keyboard.Key key = key("କ");
        long now = SystemClock.uptimeMillis();
        // A DOWN at the key's centre brings up the preview.
        ims.kv.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, key.x + key.width / 2,
                key.y + key.height / 2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The most recent popup window is the key preview.
        TextView preview = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("କ", preview.getText().toString());
        assertEquals(Color.YELLOW, preview.getCurrentTextColor());
    }

    @Test
    public void everyFontRowDrawsTheOriyaKeysInItsOwnFont() {
        Activity main = Device.mainScreen();
        main.findViewById(R.id.FontLay).performClick();
        // Opens the font screen with the intent the main screen started.
        Activity fonts = Robolectric.buildActivity(Activity_keyboardfont_keyboard.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) fonts.findViewById(R.id.fontlist);
        List<Bitmap> letters = new ArrayList<>();
        for (int row = 0; row < list.getCount(); row++) {
            // Clicking a row's llm view must store the row index as CurrFontStyle.
            list.getAdapter().getView(row, null, list).findViewById(R.id.llm).performClick();
            assertEquals(row, prefs.getInt("CurrFontStyle", -1));
            // A fresh service for each row, so the stored font is read at start-up.
            start();
            Keyboard.Key key = key("କ");
            // Crops the କ key; the crop must differ from every earlier row's, so no two fonts draw
            // it alike.
            Bitmap letter = Bitmap.createBitmap(draw(), key.x, key.y, key.width, key.height);
            for (Bitmap other : letters) {
                assertFalse("font row " + row, letter.sameAs(other));
            }
            letters.add(letter);
        }
    }

    @Test
    public void onlinePackDrawsItsOwnKeyImage() throws Exception {
        File pack = new File(context.getFilesDir(), "pack");
        Bitmap raw = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        raw.eraseColor(Color.MAGENTA);
        new File(pack, "theme0/mdpi").mkdirs();
        // An 8 by 8 all-magenta PNG saved under the pack's theme0/mdpi folder as the unpressed key
        // image.
        java.io.FileOutputStream out = new java.io.FileOutputStream(new File(pack, "theme0/mdpi/key_unpresed.9.png"));
        raw.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        prefs.edit().putBoolean("onlineThemeSelected", true).putString("onlineSelectedThemePackageName", pack.getPath()).commit();
        start();
        assertTrue(ims.kv.keyImage instanceof NinePatchDrawable);
        // 8 - 2 = 6, so the 1-pixel border was dropped; with no black border pixels there are no
        // divs and no padding.
        assertEquals(6, ims.kv.keyImage.getIntrinsicWidth());
    }

    @Test
    public void menuOpensThemeFontAndSettingFromTheKeyboard() {
        // SDPATH is cleared so that opening the theme list must set it.
        KeyboardConstants.SDPATH = null;
        start();
        input.findViewById(R.id.MenuButton).performClick();
        assertEquals(View.VISIBLE, input.findViewById(R.id.menuPanel).getVisibility());
        input.findViewById(R.id.themeButton).performClick();
        Intent theme = shadowOf(ims).getNextStartedActivity();
        assertEquals(Activity_theme_list_keyboard.class.getName(), theme.getComponent().getClassName());
        // The theme list is started with fromKbd set, marking it as opened from the keyboard.
        assertTrue(theme.getBooleanExtra("fromKbd", false));
        Robolectric.buildActivity(Activity_theme_list_keyboard.class, theme).setup();
        // The path the theme list set must now exist as a directory.
        assertTrue(new File(KeyboardConstants.SDPATH).isDirectory());
        input.findViewById(R.id.fontButton).performClick();
        assertTrue(shadowOf(ims).getNextStartedActivity().getBooleanExtra("fontflg", false));
        input.findViewById(R.id.settingButton).performClick();
        assertTrue(shadowOf(ims).getNextStartedActivity().getBooleanExtra("flgbool", false));
    }
}
