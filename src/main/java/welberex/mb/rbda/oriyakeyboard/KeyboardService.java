/*
 * Runs the input method. onCreateInputView inflates the bar, the panels and CustomKeyboardView and
 * wires their clicks. onStartInput reloads KeyboardConstants and resets to letters, and
 * setKeyboardView rebuilds the layout from keyboardSet, CurrentLang and oriyaShifted. Key presses
 * go through onKey, which commits text through the current InputConnection, gives sound and
 * vibration feedback and refilters the template list by the word before the cursor. Adapters and
 * other screens reach the running instance through ims, which is null until onCreate.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import welberex.mb.rbda.commondataadapter.ListHorizontalAdapter;
import welberex.mb.rbda.commondataadapter.SmileyAdapter;
import welberex.mb.rbda.commondataadapter.ThemeAdapter;

/**
 * The Oriya / English input method. Its input view is a top bar (menu, close, emoji, search)
 * over the menu, template and emoji panels and the keys.
 */
public class KeyboardService extends InputMethodService implements KeyboardView.OnKeyboardActionListener,
        View.OnClickListener {

    /**
     * The running keyboard, for the adapters and the language popup.
     */
    public static KeyboardService ims;

    /**
     * Key text colour for each bundled background in assets select_bg_image, in the same order.
     * The labels are drawn on the key images, which are all dark.
     */
    public static int[] char_colorCodes = {Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE,
            Color.WHITE, Color.WHITE, Color.WHITE, Color.WHITE};

    /**
     * onKey opens the language popup when a key sends this code.
     */
    static final int KEYCODE_LANGUAGE = -101;

    /**
     * One row per emoji category, in the order of the category buttons.
     */
    static final String[][] EMOJIS = {
            {"😀", "😂", "😊", "😍", "😎", "😢", "😡", "😴", "🤔", "😉", "😘", "🙏"},
            {"🌸", "🌹", "🌻", "🌺", "🌷", "🌼", "🍀", "🌴", "🌵", "🍁", "🌈", "🌙"},
            {"🍎", "🍌", "🍇", "🍉", "🍕", "🍔", "🍰", "🍫", "☕", "⚽", "🏏", "🎁"},
            {"🚗", "🚕", "🚌", "🚲", "🏍", "🚂", "✈", "🚀", "🚢", "🚑", "🚒", "🚜"},
            {"❤", "💔", "⭐", "✔", "❌", "❓", "❗", "☀", "☎", "✉", "♻", "⚠"}};

    CustomKeyboardView kv;
    KeyboardHelper keyboard;
    /**
     * 0 for letters, 1 for numbers and symbols.
     */
    int keyboardSet;
    /**
     * Oriya shift loads a separate layout rather than changing letter case.
     */
    boolean oriyaShifted;
    View topBar, menuPanel, templatePanel, emojiPanel;
    GridView emojiGrid;
    ThemeAdapter templateAdapter;
    Button addTemplateButton;
    /**
     * The word before the cursor, as last computed by filterTemplates; the add button offers and
     * saves this text.
     */
    String typedTemplate;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any input view exists, which is why setKeyboardView also checks kv.
        ims = this;
    }

    @Override
    public View onCreateInputView() {
        View view = getLayoutInflater().inflate(R.layout.keyboard_input, null);
        kv = (CustomKeyboardView) view.findViewById(R.id.keyboardView);
        kv.setOnKeyboardActionListener(this);
        topBar = view.findViewById(R.id.topBar);
        menuPanel = view.findViewById(R.id.menuPanel);
        templatePanel = view.findViewById(R.id.templatePanel);
        emojiPanel = view.findViewById(R.id.emojiPanel);
        emojiGrid = (GridView) view.findViewById(R.id.emojiGrid);
        addTemplateButton = (Button) view.findViewById(R.id.addTemplateButton);
        for (int id : new int[]{R.id.MenuButton, R.id.closeButton, R.id.emojiButton, R.id.searchButton,
                R.id.themeButton, R.id.fontButton, R.id.settingButton, R.id.addTemplateButton}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The template list is backed by the shared ThemeUtils.allthemeName, so words added by the
        // add button appear in it.
        templateAdapter = new ThemeAdapter(this, ThemeUtils.allthemeName);
        ((ListView) view.findViewById(R.id.templateList)).setAdapter(templateAdapter);
        ((GridView) view.findViewById(R.id.emojiCategories)).setAdapter(new ListHorizontalAdapter(this,
                new ArrayList<String>(Arrays.asList("Smileys", "Flowers", "Food", "Travel", "Symbols"))));
        // Starts the emoji panel on the first category.
        gridLayoutClick(0);
        // Must run after topBar and kv are found, since setKeyboardView writes to both.
        setKeyboardView();
        return view;
    }

    @Override
    public void onStartInput(EditorInfo attribute, boolean restarting) {
        super.onStartInput(attribute, restarting);
        KeyboardConstants.setStaticVariables(this);
        // Every new field starts on letters and unshifted, in the language loaded just above.
        keyboardSet = 0;
        oriyaShifted = false;
        setKeyboardView();
    }

    /**
     * Rebuilds the running keyboard for KeyboardConstants.CurrentLang and the current settings.
     */
    public static void setKeyboardView() {
        // onStartInput can run before onCreateInputView, when there is no view to update yet.
        if (ims == null || ims.kv == null) {
            return;
        }
        boolean landscape = ims.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Symbols take precedence whenever keyboardSet is 1; otherwise English is used when
        // CurrentLang is nonzero, and the shifted or plain Oriya layout otherwise.
        int xml = ims.keyboardSet != 0 ? R.xml.symbols : KeyboardConstants.CurrentLang != 0 ? R.xml.english
                : ims.oriyaShifted ? R.xml.oriya_shift : R.xml.oriya;
        ims.keyboard = new KeyboardHelper(ims, xml, KeyboardConstants.keyboardHeight(ims, landscape), ims.keyboardSet);
        ims.kv.setKeyboard(ims.keyboard);
        ims.kv.loadAppearance();
        // mutate keeps the alpha change from reaching other users of header_bg; an online pack's
        // top_bg.png replaces it when that file loads.
        Drawable topBg = ims.getResources().getDrawable(R.drawable.header_bg).mutate();
        if (KeyboardConstants.onlineThemeSelected) {
            Drawable online = Drawable.createFromPath(KeyboardConstants.onlineThemePath() + "top_bg.png");
            topBg = online != null ? online : topBg;
        }
        topBg.setAlpha(KeyboardConstants.transparentTopbg);
        ims.topBar.setBackground(topBg);
        // Recomputes the sentence-start shift for the newly built keyboard.
        ims.autoCapitalize();
    }

    /**
     * Shifts the English letters at the start of a sentence while caps is on.
     */
    void autoCapitalize() {
        InputConnection ic = getCurrentInputConnection();
        if (KeyboardConstants.CurrentLang != 0 && keyboardSet == 0 && KeyboardConstants.isCapsOn && ic != null) {
            // getCursorCapsMode is nonzero where the editor would capitalise, such as at the start
            // of a sentence; when it is zero, shift is cleared.
            keyboard.setShifted(ic.getCursorCapsMode(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES) != 0);
            kv.invalidateAllKeys();
        }
    }

    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd, int newSelStart, int newSelEnd,
                                  int candidatesStart, int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd, candidatesStart, candidatesEnd);
        if (kv != null) {
            // Each cursor move rechecks auto-capitalisation; before the input view exists there is
            // nothing to update.
            autoCapitalize();
        }
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null) {
            return;
        }
        keyFeedback(primaryCode);
        switch (primaryCode) {
            case Keyboard.KEYCODE_DELETE:
                // A selection is replaced by empty text; otherwise one char before the cursor is
                // removed.
                CharSequence selected = ic.getSelectedText(0);
                if (selected != null && selected.length() > 0) {
                    ic.commitText("", 1);
                } else {
                    ic.deleteSurroundingText(1, 0);
                }
                break;
            case Keyboard.KEYCODE_SHIFT:
                // Oriya letters have no case, so shift swaps to the shifted layout; English and
                // symbols only flip the shifted state that onDraw and the commit below read.
                if (KeyboardConstants.CurrentLang == 0 && keyboardSet == 0) {
                    oriyaShifted = !oriyaShifted;
                    setKeyboardView();
                } else {
                    keyboard.setShifted(!keyboard.isShifted());
                    kv.invalidateAllKeys();
                }
                break;
            case Keyboard.KEYCODE_MODE_CHANGE:
                // Toggles between 0 and 1 and rebuilds the keyboard; the language stays as it was.
                keyboardSet = keyboardSet == 0 ? 1 : 0;
                setKeyboardView();
                break;
            case Keyboard.KEYCODE_DONE:
                sendKeyChar('\n');
                break;
            case KEYCODE_LANGUAGE:
                kv.setPopup();
                break;
            default:
                // The key code is committed as one char. A shifted key is uppercased, and the
                // shift then releases after that single character.
                String text = String.valueOf((char) primaryCode);
                ic.commitText(keyboard.isShifted() ? text.toUpperCase() : text, 1);
                if (keyboard.isShifted()) {
                    keyboard.setShifted(false);
                    kv.invalidateAllKeys();
                }
                autoCapitalize();
        }
        // Runs after every handled key, so the template list tracks the current word.
        filterTemplates();
    }

    /**
     * Key sound at the chosen volume and vibration, as set on the settings screen.
     */
    void keyFeedback(int primaryCode) {
        if (KeyboardConstants.isSoundOn) {
            // Delete, space and done get their own click sounds; everything else, including code 0
            // from emoji, gets the standard one.
            int effect = primaryCode == Keyboard.KEYCODE_DELETE ? AudioManager.FX_KEYPRESS_DELETE
                    : primaryCode == ' ' ? AudioManager.FX_KEYPRESS_SPACEBAR
                    : primaryCode == Keyboard.KEYCODE_DONE ? AudioManager.FX_KEYPRESS_RETURN
                    : AudioManager.FX_KEYPRESS_STANDARD;
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).playSoundEffect(effect, KeyboardConstants.mFxVolume);
        }
        VibratUtils vibrator = VibratUtils.getInstance(this);
        if (KeyboardConstants.isVibrateOn && vibrator.hasVibrator()) {
            vibrator.vibrate(40);
        }
    }

    /**
     * Filters the template list by the word before the cursor.
     */
    void filterTemplates() {
        InputConnection ic = getCurrentInputConnection();
        CharSequence before = ic == null ? null : ic.getTextBeforeCursor(100, 0);
        String text = before == null ? "" : before.toString();
        // Takes the text after the last space or newline within the 100 chars before the cursor:
        // hello wor gives wor, and text with neither is taken whole.
        typedTemplate = text.substring(Math.max(text.lastIndexOf(' '), text.lastIndexOf('\n')) + 1);
        // The button is hidden on each refilter; templateAddFunction shows it again for a
        // non-empty word.
        addTemplateButton.setVisibility(View.GONE);
        templateAdapter.getFilter().filter(typedTemplate);
    }

    /**
     * Puts the tapped template in place of the typed prefix it was found by.
     */
    public static void onTemplateItemClick(String item) {
        InputConnection ic = ims.getCurrentInputConnection();
        if (ic != null) {
            // Deletes as many chars before the cursor as tempTemplateItem holds, then inserts the
            // chosen template and clears the stored prefix.
            ic.deleteSurroundingText(KeyboardConstants.tempTemplateItem.length(), 0);
            ic.commitText(item, 1);
            KeyboardConstants.tempTemplateItem = "";
        }
    }

    /**
     * No template starts with the typed word: offer to add it.
     */
    public void templateAddFunction() {
        if (typedTemplate != null && typedTemplate.length() > 0) {
            addTemplateButton.setText("+ " + typedTemplate);
            addTemplateButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the emoji category at position.
     */
    public void gridLayoutClick(int position) {
        // position indexes EMOJIS and must be 0 to 4, the same indices commitEmoji uses.
        emojiGrid.setAdapter(new SmileyAdapter(this, new ArrayList<String>(Arrays.asList(EMOJIS[position])),
                EMOJIS[position], position));
    }

    /**
     * Each click handler below passes its fixed category row to commitEmoji, from 0 for smileys
     * through 4 for symbols.
     */
    public void clickevent(int position) {
        commitEmoji(0, position);
    }

    public void clickeventfl(int position) {
        commitEmoji(1, position);
    }

    public void clickeventfg(int position) {
        commitEmoji(2, position);
    }

    public void clickeventcar(int position) {
        commitEmoji(3, position);
    }

    public void clickeventsymbol(int position) {
        commitEmoji(4, position);
    }

    void commitEmoji(int category, int position) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // Code 0 gives emoji the standard key sound and vibration.
            keyFeedback(0);
            ic.commitText(EMOJIS[category][position], 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.MenuButton:
                toggle(menuPanel);
                break;
            case R.id.closeButton:
                requestHideSelf(0);
                break;
            case R.id.emojiButton:
                toggle(emojiPanel);
                // The keys hide while the emoji panel shows and return when it closes.
                kv.setVisibility(emojiPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.searchButton:
                toggle(templatePanel);
                filterTemplates();
                break;
            case R.id.themeButton:
                openScreen(new Intent(this, Activity_theme_list_keyboard.class).putExtra("fromKbd", true));
                break;
            case R.id.fontButton:
                openScreen(new Intent(this, Activity_keyboardfont_keyboard.class).putExtra("fontflg", true));
                break;
            case R.id.settingButton:
                openScreen(new Intent(this, Activity_settingpage_keyboard.class).putExtra("flgbool", true));
                break;
            case R.id.addTemplateButton:
                // Adds the typed word to the shared template list, then refilters, which also
                // hides the button.
                ThemeUtils.allthemeName.add(typedTemplate);
                filterTemplates();
                break;
        }
    }

    void toggle(View panel) {
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void openScreen(Intent intent) {
        menuPanel.setVisibility(View.GONE);
        // A service is not an activity context, so FLAG_ACTIVITY_NEW_TASK is required to start a
        // screen; the menu closes first.
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The remaining callbacks are required by OnKeyboardActionListener and do nothing, so text
     * sent through onText is ignored.
     */
    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeUp() {
    }
}
