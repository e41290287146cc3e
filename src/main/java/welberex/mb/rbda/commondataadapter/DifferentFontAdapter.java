/*
 * Shows font names in a checkable list and lets the user pick one. Each row is rendered in its own
 * font, with position 0 using the default typeface and others loaded from
 * KeyboardConstants.fontFromAsset at the same index. Tapping a row's RippleView saves the position
 * under CurrFontStyle in the THEME_PREFS preferences. It then updates
 * KeyboardConstants.CurrentFontStyle in memory and calls notifyDataSetChanged, so every visible
 * row rebinds and the check mark moves to the new choice.
 */
package welberex.mb.rbda.commondataadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;

import java.util.ArrayList;

import welberex.mb.rbda.R;
import welberex.mb.rbda.oriyakeyboard.KeyboardConstants;

public class DifferentFontAdapter extends BaseAdapter {

    Context mContext = null;
    ArrayList<String> fontsName;
    Typeface typeface;
    SharedPreferences prefs;
    SharedPreferences.Editor edit;
    private LayoutInflater infalter;

    public DifferentFontAdapter(Context context, ArrayList<String> FontStyle) {
        mContext = context;
        fontsName = FontStyle;
        // The preferences and one shared editor are opened once here and reused by every row's
        // click listener.
        prefs = mContext.getSharedPreferences(KeyboardConstants.THEME_PREFS, Context.MODE_PRIVATE);
        edit = prefs.edit();
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fontsName.size();
    }

    @Override
    public String getItem(int position) {
        return fontsName.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.appadapter_fontstyle, null);
            viewHolder = new ViewHolder();
            viewHolder.txt_Mediumtext = (TextView) convertView.findViewById(R.id.textlang);
            viewHolder.chk_box = (CheckBox) convertView.findViewById(R.id.langselection);
            viewHolder.rv = (RippleView) convertView.findViewById(R.id.llm);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        // fontFromAsset must have at least as many entries as fontsName, since it is indexed by
        // the same position.
        if (position == 0) {
            viewHolder.txt_Mediumtext.setTypeface(Typeface.DEFAULT);
        } else {
            typeface = Typeface.createFromAsset(mContext.getAssets(), KeyboardConstants.fontFromAsset[position]);
            viewHolder.txt_Mediumtext.setTypeface(typeface);
        }
        viewHolder.txt_Mediumtext.setText(fontsName.get(position));
        // The chosen row is checked and drawn at 18sp; others are unchecked, drawn at 16sp and set
        // to a dark gray text color.
        if (KeyboardConstants.CurrentFontStyle == position) {
            viewHolder.chk_box.setChecked(true);
            viewHolder.txt_Mediumtext.setTextSize(18);
        } else {
            viewHolder.chk_box.setChecked(false);
            viewHolder.txt_Mediumtext.setTextSize(16);
            viewHolder.txt_Mediumtext.setTextColor(Color.parseColor("#343434"));
        }
        // The listener is replaced on every bind so the captured position matches the row now
        // shown, even when the view is recycled.
        viewHolder.rv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardConstants.flg_lang_change = 0;
                edit.putInt("CurrFontStyle", position);
                // apply() writes in the background and exists from API 11; commit() is the
                // synchronous fallback for older devices.
                if (KeyboardConstants.isUpHoneycomb) {                            //API 11
                    edit.apply();
                } else {
                    edit.commit();
                }
                // Updating the static field directly lets the rebinding triggered below see the
                // new choice without rereading preferences.
                KeyboardConstants.CurrentFontStyle = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        protected TextView txt_Mediumtext;
        TextView txt_font;
        protected CheckBox chk_box;
        RippleView rv;
    }
}
