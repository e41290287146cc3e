/*
 * Lists font entries, each rendered in its own typeface, with the currently chosen font
 * highlighted. Row views are inflated once from adapter_font and reused through a ViewHolder tag.
 * Position 0 uses the system default typeface; every other position loads the asset named at the
 * same index in KeyboardConstants.fontFromAsset. A row counts as selected when its position equals
 * KeyboardConstants.CurrentFontStyle.
 */
package welberex.mb.rbda.commondataadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import welberex.mb.rbda.R;
import welberex.mb.rbda.oriyakeyboard.KeyboardConstants;

public class CustomFontAdapter extends BaseAdapter {

    Context mContext = null;
    ArrayList<String> dialogColors;
    private LayoutInflater infalter;
    Typeface typeface;

    public CustomFontAdapter(Context context, ArrayList<String> colors) {
        mContext = context;
        dialogColors = colors;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dialogColors.size();
    }

    @Override
    public Object getItem(int position) {
        return dialogColors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view, and its child views are
        // looked up once and cached in the tag.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.adapter_font, null);
            viewHolder = new ViewHolder();
            viewHolder.txt_font = (TextView) convertView.findViewById(R.id.Text);
            viewHolder.iv_selected = (ImageView) convertView.findViewById(R.id.selected);
            viewHolder.frame_box = (FrameLayout) convertView.findViewById(R.id.box);
            convertView.setTag(viewHolder);
        }
        // Read back on both paths, so a freshly inflated row and a recycled row are handled the
        // same way.
        viewHolder = (ViewHolder) convertView.getTag();
        if (position == 0) {
            viewHolder.txt_font.setTypeface(Typeface.DEFAULT);
        } else {
            // fontFromAsset is indexed by list position, so it needs at least getCount() entries;
            // a typeface is loaded from assets each time a row is bound.
            typeface = Typeface.createFromAsset(mContext.getAssets(), KeyboardConstants.fontFromAsset[position]);
            viewHolder.txt_font.setTypeface(typeface);
        }
        // The else branch resets the background because a recycled row may still carry the
        // highlight from another position.
        if (KeyboardConstants.CurrentFontStyle == position) {
            viewHolder.frame_box.setBackgroundColor(Color.parseColor("#FFD4EF"));
        } else {
            viewHolder.frame_box.setBackgroundResource(android.R.color.transparent);
        }
        return convertView;
    }

    /**
     * Holds the child views found when a row was inflated, so rebinding avoids repeated
     * findViewById calls.
     */
    private class ViewHolder {
        ImageView iv_selected;
        FrameLayout frame_box;
        TextView txt_font;
    }
}
