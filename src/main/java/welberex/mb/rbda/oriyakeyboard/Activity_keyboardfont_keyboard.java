/*
 * Shows a list of font sample rows, rendered by DifferentFontAdapter from ten copies of one sample
 * string, with a banner ad and an interstitial ad that start loading when the screen opens.
 * onCreate reads the fontflg extra, which callers must supply, then builds the list and wires the
 * back button to the shared back handling. That handling reports RESULT_OK and then shows the
 * interstitial if it has finished loading.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

import welberex.mb.rbda.commondataadapter.DifferentFontAdapter;

public class Activity_keyboardfont_keyboard extends Activity {
	ArrayList<String> fontitems = null;
	private ListView fontlist;
	ImageButton btn_back, btn_setting;
	/**
	 * Copied from the fontflg extra; when true, onBackPressed calls finish() itself before super.
	 */
	boolean flg = false;
	private InterstitialAd interstitialAd;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.keyboardfont_keyboard);
		// The interstitial is requested here so it has time to load before the user presses back.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.Interstitial));

		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialAdRequest);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		Typeface face = Typeface.createFromAsset(getAssets(),
				"designfont.ttf");
		TextView header = (TextView) findViewById(R.id.textHeader);
		header.setTypeface(face);
		// getExtras() is null when the starting intent carries no extras, so every caller must put
		// fontflg.
		flg = getIntent().getExtras().getBoolean("fontflg");
		fontlist = (ListView) findViewById(R.id.fontlist); // List defined in XML
		addFontItems();
		btn_back = (ImageButton) findViewById(R.id.BackButton);
		btn_setting = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btn_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		DifferentFontAdapter adapter = new DifferentFontAdapter(
				getApplicationContext(), fontitems);
		fontlist.setAdapter(adapter);
	}

	/**
	 * Fills fontitems with ten copies of one sample string, giving the list ten rows; it must run
	 * before the adapter is built from fontitems.
	 */
	private void addFontItems() {
		fontitems = new ArrayList<String>();
		fontitems.add("\u0b28\u0b40\u0b5f");
		fontitems.add("\u0b28\u0b40\u0b5f");
		fontitems.add("\u0b28\u0b40\u0b5f");
		fontitems.add("\u0b28\u0b40\u0b5f");
		fontitems.add("\u0b28\u0b40\u0b5f");
		fontitems.add("\u0b28\u0b40\u0b5f");
		fontitems.add("\u0b28\u0b40\u0b5f");
		fontitems.add("\u0b28\u0b40\u0b5f");
		fontitems.add("\u0b28\u0b40\u0b5f");
		fontitems.add("\u0b28\u0b40\u0b5f");
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is set before either finish, so the caller receives it. When flg is true,
		// finish() is called and the code still continues to super.
		setResult(RESULT_OK);
		if (flg == true) {
			finish();
		}
		super.onBackPressed();

		// The interstitial is shown only if the load started in onCreate has completed by now;
		// otherwise no ad appears.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
