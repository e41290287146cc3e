/*
 * Binds each string in the list to a button label, using a layout inflated once per row and cached
 * in a ViewHolder. Tapping a button forwards its list position to gridLayoutClick on the service
 * instance held in KeyboardService.ims. That service instance must already exist by the time a
 * button is pressed, because the click casts and calls it directly.
 */
package welberex.mb.rbda.commondataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.ArrayList;

import welberex.mb.rbda.R;
import welberex.mb.rbda.oriyakeyboard.KeyboardService;

/**
 * Horizontal row of buttons.
 */
public class ListHorizontalAdapter extends BaseAdapter {
    Context mContext = null;
    ArrayList<String> buttonNameArrayList;
    private LayoutInflater infalter;

    public ListHorizontalAdapter(Context context, ArrayList<String> arr) {
        mContext = context;
        buttonNameArrayList = arr;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return buttonNameArrayList.size();
    }

    @Override
    public String getItem(int position) {
        return buttonNameArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when no recycled view is offered; the button is found once
            // and kept in the tag.
            convertView = infalter.inflate(R.layout.adapter_horizontallist, null);
            viewHolder = new ViewHolder();
            viewHolder.btn = (Button) convertView.findViewById(R.id.GridItemButton);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.btn.setText(getItem(position));
        // The listener is reset on every bind so a recycled button reports its current position,
        // not the one it first showed.
        viewHolder.btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((KeyboardService) KeyboardService.ims).gridLayoutClick(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        protected Button btn;
    }
}
