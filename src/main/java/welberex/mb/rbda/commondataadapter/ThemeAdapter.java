/*
 * Shows a list of template strings that narrows as the user types, and passes a tapped template to
 * KeyboardService.onTemplateItemClick. labels keeps the full list, while filteredData holds what
 * is displayed. ItemFilter keeps the labels that start with the typed text, ignoring case, and
 * records that text in KeyboardConstants.tempTemplateItem. When nothing matches, publishing the
 * result calls templateAddFunction on the running service before the list refreshes.
 */
package welberex.mb.rbda.commondataadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import welberex.mb.rbda.R;
import welberex.mb.rbda.oriyakeyboard.KeyboardConstants;
import welberex.mb.rbda.oriyakeyboard.KeyboardService;

public class ThemeAdapter extends BaseAdapter implements Filterable {
    Context mContext = null;
    ArrayList<String> labels = new ArrayList<String>();
    private ArrayList<String> filteredData = new ArrayList<String>();
    public ItemFilter mItemFilter;
    private LayoutInflater infalter;

    public ThemeAdapter(Context context, ArrayList<String> arr) {
        mContext = context;
        labels = arr;
        // Both fields start as the same list, so until a filter result is published the adapter
        // shows every label.
        filteredData = labels;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mItemFilter = new ItemFilter();
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public String getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = infalter.inflate(R.layout.adaptertemplates, null);
            viewHolder.llItem = (LinearLayout) convertView.findViewById(R.id.llItem);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ((TextView) viewHolder.llItem.getChildAt(0)).setText(getItem(position));
        // getItem is evaluated when the click happens, reading filteredData as it is at that
        // moment.
        viewHolder.llItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                KeyboardService.onTemplateItemClick(getItem(position));
            }
        });
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return mItemFilter;
    }


    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Locale.US keeps lowercasing the same on every device, regardless of the user's
            // language setting.
            String filterString = constraint.toString().toLowerCase(Locale.US);

            // Only one leading space is removed: " ab" becomes "ab", but "  ab" becomes " ab".
            if (filterString.startsWith(" "))
                filterString = filterString.substring(1, filterString.length());
            KeyboardConstants.tempTemplateItem = filterString;

            FilterResults results = new FilterResults();
            // Matching always starts from the full labels list, so deleting typed characters
            // widens the results again.
            ArrayList<String> list = labels;
            int count = list.size();
            ArrayList<String> nlist = new ArrayList<String>(count);
            String filterableString;
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // For example, "he" keeps "Hello" and "help me" but drops "She"; an empty filter
                // keeps every label.
                if (filterableString.toLowerCase(Locale.US).startsWith(filterString)) {
                    nlist.add(filterableString);
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Filter calls this on the UI thread after performFiltering has run in the background,
            // so the list swap and refresh happen there.
            filteredData = (ArrayList<String>) results.values;
            // An empty result still falls through to notifyDataSetChanged, leaving the list blank.
            if (filteredData.size()==0)
               ((KeyboardService)KeyboardService.ims).templateAddFunction();
            notifyDataSetChanged();
        }
    }


    class ViewHolder {
        LinearLayout llItem;
    }
}
