/*
 * Hosts two theme pages in a ViewPager: page 0 shows theme_fragment and page 1 shows
 * customthemefragment, reached by swiping or by the offline and online buttons. onCreate loads a
 * banner and an interstitial ad, makes sure the KeyboardConstants.SDPATH folder exists, sets up
 * the global ImageLoader with thumbnail options and reads the fromKbd extra. Selecting page 1
 * checks connectivity and shows a toast when offline. Going back returns to
 * Activity_createkeyboard_keyboard when the screen was opened from the keyboard, then shows the
 * interstitial if it has loaded.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;

public class Activity_theme_list_keyboard extends FragmentActivity implements
        View.OnClickListener,
        ViewPager.OnPageChangeListener
{
    /**
     * Static, so it holds the value read from the latest intent; onBackPressed uses it to choose
     * where to return.
     */
    public static boolean fromKbd;
    ImageButton btnOffline, btnOnline;
    LayoutInflater inflater;
    DisplayImageOptions optsThumb;
    boolean isAvailable;
    MyPagerAdapter adapter;
    String mainPack;
    ProgressDialog progressDialog;
    ViewPager pager;
    View popUpView;

    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Activity_theme_list_keyboard act;
    private InterstitialAd interstitialAd;

    protected void onDestroy() {
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.theme_list_keyboard);
        // The interstitial starts loading now so it may be ready when the user leaves through
        // onBackPressed; if loading has not finished by then, nothing is shown.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.Interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        AdView mAdview = (AdView) findViewById(R.id.adView);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        AdRequest adRequest1 = adBuilder.build();
        mAdview.loadAd(adRequest1);
        setProgressDialog();

        Typeface font = Typeface.createFromAsset(getAssets(), "designfont.ttf");
        ((TextView) findViewById(R.id.textHeader)).setTypeface(font);
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        act = this;
        ((ImageButton) findViewById(R.id.btnkeyboardSetting)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // mkdirs also creates any missing parent folders; it runs only when the folder is absent.
        File file = new File(KeyboardConstants.SDPATH);
        if (file.exists() == false) {
            file.mkdirs();
        }
        // Configures the shared ImageLoader singleton before the pager below creates its
        // fragments.
        initImageLoader();

        btnOffline = (ImageButton) findViewById(R.id.btnOffline);
        btnOnline = (ImageButton) findViewById(R.id.btnOnline);

        btnOffline.setOnClickListener(this);
        btnOnline.setOnClickListener(this);
        // Defaults to false when the extra is missing.
        fromKbd = getIntent().getBooleanExtra("fromKbd", false);


        pager = (ViewPager) findViewById(R.id.offlineonlinePager);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // This activity receives page changes, so onPageSelected can check connectivity for the
        // online page.
        pager.setOnPageChangeListener(this);
    }

    protected void onPause() {


        super.onPause();
    }

    protected void onResume() {

        super.onResume();

    }

    public void showToast(String txt) {
        Toast.makeText(Activity_theme_list_keyboard.this, "" + txt, Toast.LENGTH_LONG).show();
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(android.support.v4.app.FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            Log.e("pos", position + "-");
            switch (position) {
                case 0:
                    return new theme_fragment();

                case 1:

                    return new customthemefragment();

                default:
                    return new theme_fragment();

            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching the two buttons.
            return 2;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        switch (pos) {
            case 1:
                // The online check only warns; the page still opens when offline.
                if (NetworkChecker.getInstance(getApplicationContext()).isOnline(getApplicationContext()) == true) {


                } else {
                    Toast.makeText(getApplicationContext(), "Please Connect To internet!", Toast.LENGTH_LONG).show();
                }
                break;

            default:
                break;
        }
    }

    private void initImageLoader() {
        // Thumbnails are cached in memory and on disc, scaled exactly to the view and decoded as
        // RGB_565, which takes 2 bytes per pixel instead of 4.
        optsThumb = new DisplayImageOptions.Builder().cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisc(true)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(optsThumb)
                .memoryCache(new WeakMemoryCache())
                .build();
        ImageLoader.getInstance().init(config);

    }

    @Override
    public void onClick(View v) {
        // The buttons jump straight to a page; onPageSelected still runs when the page changes to
        // 1.
        switch (v.getId()) {
            case R.id.btnOffline:
                pager.setCurrentItem(0);
                break;
            case R.id.btnOnline:
                pager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    public void setProgressDialog() {
    }

    public void showProgressBar() {
        try {
            progressDialog = new ProgressDialog(this, R.style.AppDialogTheme);
            // requestFeature must come before content is added to the window, so it precedes
            // show() and setContentView. The inflated layout replaces the default dialog content
            // with a rotating image, and any exception is swallowed.
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setCanceledOnTouchOutside(false);
            inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            popUpView = inflater.inflate(R.layout.theme_list, null);
            ImageView progressBar = (ImageView) popUpView.findViewById(R.id.imageDialog);
            progressBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.custom_rotate));

            progressDialog.show();
            progressDialog.setContentView(popUpView);
        } catch (Exception e) {

        }

    }

    public void hideProgressBar() {

        // If showProgressBar has not run, progressDialog is null and the resulting exception is
        // caught, so the call does nothing.
        try {

            progressDialog.dismiss();

        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        // Opened from the keyboard: starts the create-keyboard screen with CLEAR_TOP, so
        // activities above an existing instance of it are closed, then this one finishes through
        // super.
        if (fromKbd) {
            Intent com = new Intent(getApplicationContext(), Activity_createkeyboard_keyboard.class);
            com.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(com);
        }
        super.onBackPressed();
        // Runs after finishing has begun; the ad shows only if loading completed, otherwise the
        // user leaves with no ad.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();

        }
    }

}
