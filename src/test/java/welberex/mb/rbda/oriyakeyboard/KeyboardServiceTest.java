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
import android.graphics.drawable.NinePatchDrawable;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import welberex.mb.rbda.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeyboardServiceTest {
    Context context;
    SharedPreferences prefs;
    KeyboardService ims;
    View input;
    EditText field;

    @Before
    public void showKeyboardOnATextField() {
        context = Device.context();
        prefs = context.getSharedPreferences(KeyboardConstants.THEME_PREFS, 0);
        context.getSharedPreferences("custmlangpref", 0).edit().putString("isenglang", "false").commit();
    }

    /**
     * Creates the service as Android does, its input view, and gives it a real text field.
     */
    void start() {
        ims = Robolectric.buildService(KeyboardService.class).create().get();
        input = ims.onCreateInputView();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        field = new EditText(host.get());
        host.get().setContentView(field);
        field.requestFocus();
        host.windowFocusChanged(true);
        EditorInfo info = new EditorInfo();
        ims.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
    }

    Keyboard.Key key(String label) {
        for (Keyboard.Key key : ims.kv.getKeyboard().getKeys()) {
            if (label.equals(String.valueOf(key.label)) || label.equals(String.valueOf(key.codes[0]))) {
                return key;
            }
        }
        throw new AssertionError("no key " + label);
    }

    void press(String... labels) {
        for (String label : labels) {
            Keyboard.Key key = key(label);
            ims.onKey(key.codes[0], key.codes);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void touchUp(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void typingOriyaPutsItInTheField() {
        start();
        press("କ", "-1", "ା", "-1", "ମ", "-4");
        assertEquals("କାମ\n", field.getText().toString());
        press("-5", "-5", "-5", "-5", "-5");
        assertEquals("", field.getText().toString());
    }

    @Test
    public void oriyaHasFiveRowsOfAFifthAndEnglishFourOfAQuarter() {
        prefs.edit().putInt("keyboardHeight", 500).commit();
        start();
        Keyboard keyboard = ims.kv.getKeyboard();
        assertEquals(500, keyboard.getHeight());
        assertEquals(100, key("କ").height);
        assertEquals(100 * 4, key("ଅ/A").y);
        press("-2");
        assertEquals(125, key("1").height);
        assertEquals(125 * 3, key("ABC").y);
    }

    @Test
    public void languagePopupSwitchesToEnglishAndTheChoiceIsKept() {
        start();
        press("-101");
        ListView languages = (ListView) ims.kv.langPopup.getContentView();
        View english = languages.getAdapter().getView(1, null, languages);
        touchUp(english.findViewById(R.id.popup_item_lay));
        press("h", "i");
        assertEquals("Hi", field.getText().toString());

        KeyboardConstants.CurrentLang = 0;
        start();
        assertEquals(ims.kv.getKeyboard().getHeight() / 4, key("q").height);
    }

    @Test
    public void emojiPanelInsertsTheTappedEmoji() {
        start();
        input.findViewById(R.id.emojiButton).performClick();
        assertEquals(View.VISIBLE, input.findViewById(R.id.emojiPanel).getVisibility());
        GridView categories = (GridView) input.findViewById(R.id.emojiCategories);
        categories.getAdapter().getView(2, null, categories).findViewById(R.id.GridItemButton).performClick();
        GridView emojis = (GridView) input.findViewById(R.id.emojiGrid);
        touchUp(emojis.getAdapter().getView(3, null, emojis));
        assertEquals(KeyboardService.EMOJIS[2][3], field.getText().toString());
    }

    @Test
    public void templatesFilterByTheTypedWordReplaceItAndCanBeAdded() {
        context.getSharedPreferences("custmlangpref", 0).edit().putString("isenglang", "true").commit();
        prefs.edit().putBoolean("capsEnable", false).commit();
        start();
        input.findViewById(R.id.searchButton).performClick();
        final ListView templates = (ListView) input.findViewById(R.id.templateList);
        press("s", "u", "m");
        Device.until(() -> templates.getAdapter().getCount() == 4);
        ViewGroup row = (ViewGroup) templates.getAdapter().getView(0, null, templates);
        assertEquals("Summer Sea", ((TextView) row.getChildAt(0)).getText().toString());
        row.performClick();
        assertEquals("Summer Sea", field.getText().toString());

        press("32", "x", "q", "z");
        final Button add = (Button) input.findViewById(R.id.addTemplateButton);
        Device.until(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        assertTrue(ThemeUtils.allthemeName.contains("xqz"));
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
        assertEquals(100, ims.kv.keyImage.getAlpha());
        assertFalse(ims.kv.isPreviewEnabled());
        int width = context.getResources().getDisplayMetrics().widthPixels;
        ims.kv.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ims.kv.layout(0, 0, width, ims.kv.getMeasuredHeight());
        Bitmap drawn = Bitmap.createBitmap(width, ims.kv.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        ims.kv.draw(new Canvas(drawn));
        assertEquals(Color.BLUE, drawn.getPixel(0, 0));
        assertEquals(Color.RED, ims.kv.paint.getColor());

        press("କ");
        assertEquals(40, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void onlinePackDrawsItsOwnKeyImage() throws Exception {
        File pack = new File(context.getFilesDir(), "pack");
        Bitmap raw = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        raw.eraseColor(Color.MAGENTA);
        new File(pack, "theme0/mdpi").mkdirs();
        java.io.FileOutputStream out = new java.io.FileOutputStream(new File(pack, "theme0/mdpi/key_unpresed.9.png"));
        raw.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        prefs.edit().putBoolean("onlineThemeSelected", true).putString("onlineSelectedThemePackageName", pack.getPath()).commit();
        start();
        assertTrue(ims.kv.keyImage instanceof NinePatchDrawable);
        assertEquals(6, ims.kv.keyImage.getIntrinsicWidth());
    }

    @Test
    public void menuOpensThemeFontAndSettingFromTheKeyboard() {
        start();
        input.findViewById(R.id.MenuButton).performClick();
        assertEquals(View.VISIBLE, input.findViewById(R.id.menuPanel).getVisibility());
        input.findViewById(R.id.themeButton).performClick();
        Intent theme = shadowOf(ims).getNextStartedActivity();
        assertEquals(Activity_theme_list_keyboard.class.getName(), theme.getComponent().getClassName());
        assertTrue(theme.getBooleanExtra("fromKbd", false));
        input.findViewById(R.id.fontButton).performClick();
        assertTrue(shadowOf(ims).getNextStartedActivity().getBooleanExtra("fontflg", false));
        input.findViewById(R.id.settingButton).performClick();
        assertTrue(shadowOf(ims).getNextStartedActivity().getBooleanExtra("flgbool", false));
    }
}
