/*
 * Replaces KeyboardView's key drawing with its own. loadAppearance copies the font, key image, key
 * opacity, background and preview setting from KeyboardConstants into the view. onDraw then paints
 * every key from that state plus textColorCode, and it draws nothing until both a keyboard and
 * keyImage exist. setKeyboardView calls loadAppearance after each setKeyboard. setPopup and
 * dismissLangPopup keep at most one language popup open.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Keyboard view that draws its keys with the chosen key image and opacity, text colour and font,
 * over the chosen background photo or colour, and holds the language popup.
 */
public class CustomKeyboardView extends KeyboardView {
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Drawable keyImage;
    PopupWindow langPopup;

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Reads the appearance from KeyboardConstants and the stored key image.
     */
    void loadAppearance() {
        Context context = getContext();
        paint.setTypeface(Typeface.createFromAsset(context.getAssets(),
                KeyboardConstants.fontFromAsset[KeyboardConstants.CurrentFontStyle]));
        keyImage = null;
        if (KeyboardConstants.onlineThemeSelected) {
            int dpi = getResources().getDisplayMetrics().densityDpi;
            // Maps the density to a theme subfolder: 160 or less uses mdpi, exactly 240 uses hdpi,
            // exactly 480 uses xxhdpi, and every other value, such as 320 or 420, uses xhdpi.
            String folder = dpi <= DisplayMetrics.DENSITY_MEDIUM ? "mdpi" : dpi == DisplayMetrics.DENSITY_HIGH
                    ? "hdpi" : dpi == DisplayMetrics.DENSITY_XXHIGH ? "xxhdpi" : "xhdpi";
            // Any failure to read or convert the pack's key image leaves keyImage null, so the
            // bundled image below is used.
            try {
                keyImage = custom_ninepatchfactory.convertBitmap(getResources(), BitmapFactory.decodeFile(
                        KeyboardConstants.onlineThemePath() + folder + "/key_unpresed.9.png"), null);
            } catch (Exception e) {
            }
        }
        if (keyImage == null) {
            int selkeybg = context.getSharedPreferences(KeyboardConstants.THEME_PREFS, Context.MODE_PRIVATE).getInt("selkeybg", 0);
            // Resource names count from 1, so stored index 0 selects kbd_unpresed1; mutate gives
            // this view its own copy, so setAlpha does not change other users of the drawable.
            keyImage = getResources().getDrawable(getResources().getIdentifier(
                    "kbd_unpresed" + (selkeybg + 1), "drawable", context.getPackageName())).mutate();
        }
        keyImage.setAlpha(KeyboardConstants.transparentKey);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // A colour flag for the current orientation takes precedence; otherwise the image that
        // KeyboardConstants writes for that orientation is loaded, and a missing file yields a
        // null background.
        if (landscape ? KeyboardConstants.islandscapebgcolorchange : KeyboardConstants.ispotraitbgcolorchange) {
            setBackgroundColor(KeyboardConstants.defaultBgColor);
        } else {
            setBackground(Drawable.createFromPath(context.getFilesDir()
                    + (landscape ? "/keyboard_image_land.png" : "/keyboard_image.png")));
        }
        setPreviewEnabled(KeyboardConstants.isPreviewEnabled);
        invalidateAllKeys();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Keyboard keyboard = getKeyboard();
        if (keyboard == null || keyImage == null) {
            return;
        }
        paint.setColor(KeyboardConstants.textColorCode);
        PorterDuffColorFilter iconColor = new PorterDuffColorFilter(KeyboardConstants.textColorCode, PorterDuff.Mode.SRC_IN);
        for (Keyboard.Key key : keyboard.getKeys()) {
            // Key images are inset 2 px on every side, which leaves gaps between neighbouring
            // keys.
            keyImage.setBounds(key.x + 2, key.y + 2, key.x + key.width - 2, key.y + key.height - 2);
            keyImage.draw(canvas);
            int centerX = key.x + key.width / 2, centerY = key.y + key.height / 2;
            if (key.icon != null) {
                // Icons are squares half the shorter key side; an 80 x 120 key gets 20 px each way
                // from its centre. SRC_IN tints each icon to the text colour.
                int half = Math.min(key.width, key.height) / 4;
                key.icon.setColorFilter(iconColor);
                key.icon.setBounds(centerX - half, centerY - half, centerX + half, centerY + half);
                key.icon.draw(canvas);
            } else if (key.label != null) {
                String label = keyboard.isShifted() ? key.label.toString().toUpperCase() : key.label.toString();
                paint.setTextSize(key.height * 0.4f);
                float width = paint.measureText(label);
                // Labels start at 40% of the key height and shrink to fit 8 px less than the key
                // width. A height of 100 gives 40 px, and a 70 px label on a 60 px key scales to
                // 40*52/70, about 29.7 px.
                if (width > key.width - 8) {
                    paint.setTextSize(paint.getTextSize() * (key.width - 8) / width);
                }
                // Subtracting half of ascent plus descent centres the glyphs vertically on
                // centerY, rather than placing the baseline there.
                canvas.drawText(label, centerX, centerY - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
    }

    /**
     * Builds the language popup (KeyPopup rows: Oriya, English) and shows it over the keys.
     */
    public void setPopup() {
        ListView list = new ListView(getContext());
        list.setAdapter(new KeyPopup(getContext(), new ArrayList<String>(Arrays.asList("Oriya", "English")), this));
        // Any earlier popup is dismissed first, so only one is ever open.
        dismissLangPopup();
        langPopup = new PopupWindow(list, getWidth() / 2, getHeight() / 2);
        // Without a window token the view is not attached and the popup cannot be shown, so in
        // that case it is only created.
        if (getWindowToken() != null) {
            langPopup.showAtLocation(this, Gravity.CENTER, 0, 0);
        }
    }

    public void dismissLangPopup() {
        if (langPopup != null) {
            langPopup.dismiss();
        }
    }

    /**
     * The key preview (layout key_preview), drawn in the preview colour KeyboardConstants.hintColorCode.
     */
    public static class PreviewText extends TextView {
        public PreviewText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setText(CharSequence text, BufferType type) {
            // Resetting the colour on every setText lets a changed hintColorCode show on the next
            // preview without rebuilding the view.
            super.setText(text, type);
            setTextColor(KeyboardConstants.hintColorCode);
        }
    }
}
