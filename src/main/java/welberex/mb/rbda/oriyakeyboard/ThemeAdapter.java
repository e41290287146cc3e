/*
 * Fills a list of keyboard theme previews. Each row loads its image with Picasso, from a file path
 * or from an asset URL, and derives a capitalised theme name from that path. A check mark appears
 * only on the row whose position equals KeyboardConstants.selectedThemeNo. getItem returns the
 * position rather than the model.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class ThemeAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<KeyboardModel> data;
	/**
	 * Static, so it is shared by all instances and overwritten by each constructor.
	 */
	private static LayoutInflater inflater = null;
	public PhotoLoader imageLoader;
	int w, h;
	LinearLayout.LayoutParams param;
	String selectedTheme;

	public ThemeAdapter(Activity a, ArrayList<KeyboardModel> d, String selTheme) {
		selectedTheme = selTheme;
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new PhotoLoader(activity.getApplicationContext());

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		DisplayMetrics metrics = a.getResources().getDisplayMetrics();
		w = metrics.widthPixels;
		h = metrics.heightPixels;
		// Full width and a fixed height of 185 dp, converted to pixels for this device.
		param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				KeyboardConstants.DpToPx(activity.getApplicationContext(), 185));

	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {

		ImageView iv_image, iv_CheckBox;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		ViewHolder holder;

		final KeyboardModel item = data.get(position);

		if (convertView == null) {
			vi = inflater.inflate(R.layout.adapter_theme, null);
			holder = new ViewHolder();

			holder.iv_image = (ImageView) vi.findViewById(R.id.btnAlbum);
			holder.iv_CheckBox = (ImageView) vi.findViewById(R.id.checkbox);
			vi.setTag(holder);

		} else {
			holder = (ViewHolder) vi.getTag();
		}

		// Keeps the full path, because packName may be shortened just below and is restored from
		// this value before the method returns.
		String pathName = item.packName;
		String selectedSample = selectedTheme;

		String tempJsonThemePrefix = "file:///android_asset/theme_selection";
		// For paths outside the bundled theme folder, packName is cut to its directory and the
		// prefix is stripped from selectedTheme. For example, "/sdcard/themes/blue sky.png"
		// becomes "/sdcard/themes" until it is restored.
		if (!item.packName.contains(tempJsonThemePrefix)) {
			item.packName = item.packName.substring(0,
					item.packName.lastIndexOf("/"));
			selectedTheme = selectedTheme.replace(tempJsonThemePrefix, "");
		}

		// Both branches set visibility, so a recycled row never keeps another row's check mark.
		if (KeyboardConstants.selectedThemeNo == position) {
			holder.iv_CheckBox.setVisibility(View.VISIBLE);

		} else {
			holder.iv_CheckBox.setVisibility(View.GONE);
		}

		String themename = null;

		// The name is the text between the last '/' and the last '.', so "/sdcard/themes/blue
		// sky.png" gives "blue sky". The path must contain both characters in that order, or
		// substring throws.
		if (!item.isFromAsset) {

			themename = pathName.substring(pathName.lastIndexOf("/") + 1,
					pathName.lastIndexOf("."));
			File imgFile = new File(pathName);
			Picasso.with(activity).load(imgFile).noFade().into(holder.iv_image);
		} else {

			// Asset names skip one more character after the last slash, so
			// ".../theme_selection/xred.png" gives "red".
			themename = pathName.substring(pathName.lastIndexOf("/") + 2,
					pathName.lastIndexOf("."));
			Picasso.with(activity).load(pathName).noFade()
					.into(holder.iv_image);
		}

		// Restores the full path so that later calls for this row start from the same value.
		item.packName = pathName;

		// Upper-cases the first letter of each space-separated word, so "blue sky" becomes "Blue
		// Sky " with a trailing space. Two spaces in a row leave an empty word, which makes
		// substring(0, 1) throw.
		if (themename.contains(" ")) {

			String[] themeNames = themename.split(" ");
			themename = "";
			for (String word : themeNames) {
				String capitalised = word.substring(0, 1).toUpperCase()
						+ word.substring(1, word.length());
				themename += capitalised + " ";

			}

		} else {
			String capitalised = themename.substring(0, 1).toUpperCase()
					+ themename.substring(1, themename.length());

		}

		return vi;
	}

}
