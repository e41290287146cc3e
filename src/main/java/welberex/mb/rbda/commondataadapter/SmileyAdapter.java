/*
 * Fills a grid of emoji cells and routes taps on them to the keyboard service.
 * KeyboardConstants.emojisupport picks how each cell is drawn: either as text from unicodeArray in
 * a SmileyCustomTextview, or as a drawable looked up by the name stored in iconarr. The item count
 * comes from iconarr, so when emojisupport is on, unicodeArray must be at least as long. The items
 * value picks which KeyboardService click method receives the tapped position.
 */
package welberex.mb.rbda.commondataadapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import welberex.mb.rbda.R;
import welberex.mb.rbda.oriyakeyboard.KeyboardConstants;
import welberex.mb.rbda.oriyakeyboard.KeyboardService;

public class SmileyAdapter extends BaseAdapter {

    Context mContext = null;
    /**
     * Reassigned on every getView call, so these fields only ever point at the views of the most
     * recently bound cell.
     */
    SmileyCustomTextview icon;
    ImageView icon1;
    RelativeLayout bg;
    ArrayList<String> iconarr = null;
    /**
     * Set at construction and checked on each tap: 0 through 4 each map to a different service
     * callback, and any other value makes taps do nothing.
     */
    int items = 0;
    String unicodeArray[];
    private LayoutInflater infalter;

    public SmileyAdapter(Context context, ArrayList<String> arr,
                         String[] unicodeArray1, int i) {
        mContext = context;
        iconarr = arr;
        items = i;
        unicodeArray = unicodeArray1;
        infalter = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return iconarr.size();
    }

    @Override
    public String getItem(int position) {
        return iconarr.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only bg is stored in the holder; the two icon views are looked up again on every bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = infalter.inflate(R.layout.appadapter_emoji, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        icon = (SmileyCustomTextview) convertView.findViewById(R.id.imageView1);
        icon1 = (ImageView) convertView.findViewById(R.id.imageView2);
        viewHolder.bg = (RelativeLayout) convertView.findViewById(R.id.lybg);
        // Exactly one of the two views is visible, matching the source used to fill it below.
        if (KeyboardConstants.emojisupport) {
            icon.setVisibility(View.VISIBLE);
            icon1.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.GONE);
            icon1.setVisibility(View.VISIBLE);
        }
        Log.d("position", "" + position);
        if (KeyboardConstants.emojisupport) {
            icon.setText(unicodeArray[position]);
        } else {
            // getResId resolves the name in iconarr to a drawable id in this app's package;
            // getIdentifier returns 0 when no drawable has that name.
            icon1.setBackgroundResource(getResId(iconarr.get(position),
                    Drawable.class));
        }
        // Returning true for every event, including ACTION_DOWN, is what makes the view receive
        // the later ACTION_UP that performs the click.
        convertView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, with items set to 2, lifting a finger on position 7 calls
                    // clickeventfg(7).
                    if (items == 0) {
                        ((KeyboardService) KeyboardService.ims)
                                .clickevent(position);
                    } else if (items == 1) {
                        ((KeyboardService) KeyboardService.ims)
                                .clickeventfl(position);
                    } else if (items == 2) {
                        ((KeyboardService) KeyboardService.ims)
                                .clickeventfg(position);
                    } else if (items == 3) {
                        ((KeyboardService) KeyboardService.ims)
                                .clickeventcar(position);
                    } else if (items == 4) {
                        ((KeyboardService) KeyboardService.ims)
                                .clickeventsymbol(position);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                }
                return true;
            }
        });
        return convertView;
    }

    /**
     * The lookup is by resource name in the drawable type of the app's own package.
     */
    public int getResId(String variableName, Class<?> c) {
        return mContext.getResources().getIdentifier(variableName, "drawable",
                mContext.getPackageName());
    }

    class ViewHolder {
        ImageView icon;
        RelativeLayout bg;
    }
}
