/*
 * An adapter that lists theme models, showing each name and a screenshot loaded with Picasso. Rows
 * are recycled through a ViewHolder kept in the view's tag. The second image is hidden on every
 * bind and appears only after Picasso loads the screenshot successfully. getItem returns the
 * position, not the model, so callers read the model from their own list.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FragmentThemeAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<app_keypad_thememodel> data;
    /**
     * Static, so each new adapter replaces the inflater that every instance uses.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;
    ImageView image, ivMask;
    String selectedTheme;
    TextView tv;
    FrameLayout.LayoutParams params;
    int height, width;
    LinearLayout.LayoutParams param;

    public FragmentThemeAdapter(Activity a, ArrayList<app_keypad_thememodel> d) {
        activity = a;
        data = d;
        imageLoader = ImageLoader.getInstance();
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        DisplayMetrics metrics = a.getResources().getDisplayMetrics();
        width = metrics.widthPixels;
        height = metrics.heightPixels;


        param=new LinearLayout.LayoutParams(KeyboardConstants.DpToPx(activity.getApplicationContext(),172),KeyboardConstants.DpToPx(activity.getApplicationContext(),168));
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        app_keypad_thememodel tempValues = (app_keypad_thememodel) data.get(position);
        View vi = convertView;
        ViewHolder holder;
        // Inflates only when no recycled view is offered; otherwise the holder stored in the tag
        // avoids repeating the findViewById lookups.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.customtheme, null);
            holder = new ViewHolder();
            holder.image = (ImageView) vi.findViewById(R.id.imageView1);
            holder.image2 = (ImageView) vi.findViewById(R.id.imageView2);
            holder.name = (TextView) vi.findViewById(R.id.textView1);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();
        final ImageView iv = holder.image2;
        // Reset because a recycled row may still show this image from an earlier item whose load
        // succeeded.
        iv.setVisibility(View.GONE);
        // Capitalises the first letter and cuts names longer than 12 characters to 12 plus "...":
        // "classicblue theme" (17 characters) becomes "Classicblue ...". Names must be non-empty,
        // since substring(0, 1) throws on an empty string.
        if (tempValues.name.length() > 12) {
            holder.name.setText(tempValues.name.substring(0, 1).toUpperCase() + tempValues.name.substring(1, 12) + "...");
        } else {
            holder.name.setText(tempValues.name.substring(0, 1).toUpperCase() + tempValues.name.substring(1, tempValues.name.length()));
        }
        // iv is final so the callback can reach it; on error the second image stays hidden.
        Picasso.with(activity).load(tempValues.screenshot).into(holder.image, new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                iv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
            }
        });

        return vi;
    }

    public void setSelectedItem(String themepackage) {
        selectedTheme = themepackage;
    }

    public long getItemId(int position) {
        return position;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public static class ViewHolder {
        ImageView image, image2;
        TextView name;
    }

}
