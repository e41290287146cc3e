/*
 * Builds an AlertDialog around a preview strip and four 0–255 sliders whose values always form the
 * ARGB colour that getColor returns. The preview repaints on every slider change. OK passes
 * getColor to onOk, while the Cancel button and cancelling the dialog both call onCancel. The
 * dialog is built once in the constructor, and show only displays it.
 */
package welberex.mb.rbda.keyboardkeybgcolor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import welberex.mb.rbda.oriyakeyboard.KeyboardConstants;

/**
 * Dialog that picks any colour with one slider per channel (alpha, red, green, blue; alpha only
 * when supportsAlpha), starting from the given colour. OK reports the colour, Cancel or back
 * reports the cancel.
 */
public class SelectColorDialog {

    public interface OnAmbilWarnaListener {
        void onCancel(SelectColorDialog dialog);

        void onOk(SelectColorDialog dialog, int color);
    }

    final AlertDialog dialog;
    /**
     * Slider order is alpha, red, green, blue, matching the arguments of Color.argb in getColor.
     */
    final SeekBar[] channels = new SeekBar[4];

    public SelectColorDialog(Context context, int color, boolean supportsAlpha,
                             final OnAmbilWarnaListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, KeyboardConstants.DpToPx(context, 48));
        // Without alpha support the alpha slider starts at 255 and is never added to the layout,
        // so every result is opaque; a half-transparent input colour comes back fully opaque.
        int[] values = {supportsAlpha ? Color.alpha(color) : 255, Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            channels[i].setMax(255);
            // The progress is set before the listener is attached, so no callback runs while later
            // sliders in the array are still null, which would make getColor fail.
            channels[i].setProgress(values[i]);
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    preview.setBackgroundColor(getColor());
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            if (i > 0 || supportsAlpha) {
                layout.addView(channels[i]);
            }
        }
        // Needed once here because the listeners were not yet attached when the initial values
        // were set.
        preview.setBackgroundColor(getColor());
        dialog = new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onOk(SelectColorDialog.this, getColor());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel(SelectColorDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel(SelectColorDialog.this);
                    }
                }).create();
    }

    int getColor() {
        return Color.argb(channels[0].getProgress(), channels[1].getProgress(),
                channels[2].getProgress(), channels[3].getProgress());
    }

    public void show() {
        dialog.show();
    }
}
