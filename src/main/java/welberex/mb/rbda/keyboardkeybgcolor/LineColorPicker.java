/*
 * Draws the colours from setColors as equal-width bars across the view and turns a lifted touch
 * into a selection by bar index. setColors and setSelectedColor both redraw, and the listener
 * hears only selections made by touch.
 */
package welberex.mb.rbda.keyboardkeybgcolor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A line of colours side by side. Lifting a touch selects the colour under it and reports it to
 * the OnColorChangedListener; the selected colour is drawn taller than the others.
 */
public class LineColorPicker extends View {
    int[] colors = new int[0];
    int selectedColor;
    OnColorChangedListener listener;
    final Paint paint = new Paint();

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dividing by at least 1 keeps an empty array from dividing by zero; with no colours the
        // loop draws nothing.
        float cell = (float) getWidth() / Math.max(colors.length, 1);
        // Unselected bars are inset a quarter of the height at top and bottom, so they are half as
        // tall; every bar whose value equals selectedColor, duplicates included, fills the height.
        int inset = getHeight() / 4;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(i * cell, colors[i] == selectedColor ? 0 : inset, (i + 1) * cell,
                    getHeight() - (colors[i] == selectedColor ? 0 : inset), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && colors.length > 0 && getWidth() > 0) {
            // Maps x to a bar: width 300 with 5 colours and x 130 gives 130*5/300 = 2; the clamp
            // covers a finger lifted outside the view.
            int index = (int) (event.getX() * colors.length / getWidth());
            setSelectedColor(colors[Math.max(0, Math.min(colors.length - 1, index))]);
            if (listener != null) {
                listener.onColorChanged(selectedColor);
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }
}
