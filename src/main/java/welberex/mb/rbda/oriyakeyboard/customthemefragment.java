/*
 * Builds the grid and the offline notice, registers itself in the static of field, then starts
 * DataTask, whose results return through the LoadUtils callbacks. An array of URLs becomes models
 * named after each URL's last path segment. It then takes the same path as a model list: the
 * notice is hidden and the grid gets a new adapter.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Page 1 of the theme list: the themes DataTask delivers, or a notice while offline.
 */
public class customthemefragment extends Fragment implements LoadUtils {
    /**
     * The page DataTask reports to.
     */
    public static LoadUtils of;
    GridView gridView;
    View offlineText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.customtheme_fragment, container, false);
        gridView = (GridView) v.findViewById(R.id.customThemeGrid);
        offlineText = v.findViewById(R.id.offlineText);
        // Set before the task starts so results reach this instance; a later view creation
        // overwrites it.
        of = this;
        new DataTask(getActivity()).execute();
        return v;
    }

    @Override
    public void onlistLoaded(String[] array) {
        ArrayList<app_keypad_thememodel> list = new ArrayList<app_keypad_thememodel>();
        // A null array still ends in an empty grid with the notice hidden.
        if (array != null) {
            for (String url : array) {
                // "a/b/blue" is named "blue"; a URL with no slash keeps its whole text, since
                // lastIndexOf gives -1. The URL fills both other model fields.
                list.add(new app_keypad_thememodel(url.substring(url.lastIndexOf("/") + 1), url, url));
            }
        }
        onlistLoaded(list);
    }

    @Override
    public void onlistLoaded(ArrayList<app_keypad_thememodel> list) {
        offlineText.setVisibility(View.GONE);
        gridView.setAdapter(new FragmentThemeAdapter(getActivity(), list));
    }

    @Override
    public void isInternetAvailable(boolean isEnabled) {
        offlineText.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
    }
}
