/*
 * Supplies a grid of color swatches from an int array, one swatch per entry. Each call to getView
 * builds a new RelativeLayout holding two image views, ignoring convertView. Position 0 shows the
 * choose_color resource instead of a color, and every other position shows a tinted copy of
 * custom_shape. The id passed in picks the shared selection field checked for each swatch: 0 uses
 * KeyboardConstants.CurrentBackroundColor and 1 uses KeyboardConstants.CurrentFontColor.
 */
package welberex.mb.rbda.commondataadapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import welberex.mb.rbda.R;
import welberex.mb.rbda.oriyakeyboard.KeyboardConstants;

public class ColorAdapter extends BaseAdapter {

    Context mContext = null;
    int[] dialogColors;
    int colorSize;
    int id;

    public ColorAdapter(Context context, int[] colors, int ID) {
        mContext = context;
        dialogColors = colors;
        id = ID;
        // Computed once here and used as both width and height of the two image views in every
        // row.
        colorSize = KeyboardConstants.DpToPx(context, 32);
    }

    @Override
    public int getCount() {
        return dialogColors.length;
    }

    @Override
    public Object getItem(int position) {
        return dialogColors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RelativeLayout rlm = new RelativeLayout(mContext);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlm.setLayoutParams(lp);
        rlm.setPadding(5, 10, 5, 10);
        ImageView imageColor = new ImageView(mContext);
        ImageView imageselectcolor = new ImageView(mContext);
        // Position 0 is drawn from a fixed resource, so dialogColors[0] never affects what is
        // shown.
        if (position == 0) {
            imageColor.setBackgroundResource(R.drawable.choose_color);
        } else {
            // mutate() gives this swatch its own drawable state, so setColor tints only this copy
            // and not every other user of custom_shape.
            GradientDrawable gd = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.custom_shape).mutate();
            gd.setColor((Integer) getItem(position));
            // setBackground exists from API 16; older devices fall back to setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                imageColor.setBackground(gd);
            else
                imageColor.setBackgroundDrawable(gd);
        }
        // Any id other than 0 or 1 skips the selection check entirely.
        if(id==0){
            // The marker image is cleared when this swatch is not the current one, and always for
            // position 0.
            if (KeyboardConstants.CurrentBackroundColor != position || position == 0) {
                imageselectcolor.setImageResource(android.R.color.transparent);
            }
        }else if(id==1){
            if (KeyboardConstants.CurrentFontColor != position || position == 0) {
                imageselectcolor.setImageResource(android.R.color.transparent);
            }
        }
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(colorSize, colorSize);
        param.setMargins(5, 5, 0, 0);
        imageColor.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageColor.setLayoutParams(param);
        imageselectcolor.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageselectcolor.setLayoutParams(new RelativeLayout.LayoutParams(colorSize, colorSize));
        // Children draw in the order they are added, so the color image sits on top of the
        // selection image.
        rlm.addView(imageselectcolor);
        rlm.addView(imageColor);
        return rlm;
    }

}
