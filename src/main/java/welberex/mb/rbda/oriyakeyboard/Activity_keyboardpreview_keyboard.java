/*
 * Previews a custom keyboard and lets the user change the key background image, key opacity,
 * keyboard background color or photo, font color and font style for portrait or landscape, then
 * writes the chosen values to the theme preferences. onCreate binds the views, reads saved state
 * from SharedPreferences and the static KeyboardConstants fields, and wires the listeners. Each
 * listener updates KeyboardConstants and a set of per-group change flags, then redraws the preview
 * through two delayed Handler posts: the redraw at 2000 ms and the progress dismissal at 3000 ms.
 * The save button writes only the groups whose flags are set. Camera and gallery images are
 * downsampled, turned upright by EXIF, written to mFileTemp and passed to
 * Activity_photocrop_keyboard with request code 7, whose result returns through the default branch
 * of onActivityResult; the field tmpflg selects portrait (false) or landscape (true) throughout.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import welberex.mb.rbda.commondataadapter.ColorAdapter;
import welberex.mb.rbda.commondataadapter.CustomFontAdapter;
import welberex.mb.rbda.keyboardkeybgcolor.SelectColorDialog;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Activity_keyboardpreview_keyboard extends Activity{
	
	/**
	 * Key buttons of the preview. The background, null and alpha passes below cover every one from
	 * letterKeyQ through num, plus keySpace; menu, close, emoji and search are only looked up in
	 * FindButtonByID.
	 */
	ImageButton letterKeyQ;
	ImageButton letterKeyW;
	ImageButton letterKeyE;
	ImageButton letterKeyR;
	ImageButton letterKeyT;
	ImageButton letterKeyY;
	ImageButton letterKeyU;
	ImageButton letterKeyI;
	ImageButton letterKeyO;
	ImageButton letterKeyP;
	ImageButton letterKeyL2;
	ImageButton letterKeyL3;
	ImageButton letterKeyA;
	ImageButton letterKeyS;
	ImageButton letterKeyD;
	ImageButton letterKeyF;
	ImageButton letterKeyG;
	ImageButton letterKeyH;
	ImageButton letterKeyJ;
	ImageButton letterKeyK;
	ImageButton letterKeyL;
	ImageButton letterKeyL1;
	ImageButton letterKeyZ;
	ImageButton letterKeyX;
	ImageButton letterKeyC;
	ImageButton letterKeyV;
	ImageButton letterKeyB;
	ImageButton letterKeyN;
	ImageButton letterKeyM;
	ImageButton keyDot;
	ImageButton keyComma;
	ImageButton keySpace; 
	ImageButton keyShift;
	ImageButton keyDel;  
	ImageButton keyEnter;
	ImageButton num;
	ImageButton menu;
	ImageButton close;
	ImageButton emoji;
	ImageButton search;
	
	/**
	 * Shows the keyboard background, chosen in setKeyboardBackgrounds: either a solid color as its
	 * view background or a saved photo decoded from the app's files directory.
	 */
	ImageView ivImage;

	ArrayList<String> gridArray = new ArrayList<String>();

	RelativeLayout keyboardPreview, buttonLayout;

	/**
	 * Request codes for startActivityForResult. They must stay distinct from FONT_RESULT_CODE
	 * (100) and from the crop request code 7, because onActivityResult switches on them and sends
	 * every other code, 7 included, to its default branch.
	 */
	public static final int RESULT_FROM_GALLERY = 98;
	public static final int RESULT_FROM_CAMERA = 99;

	/**
	 * Name of the shared temp image: the camera writes into it, and the gallery branch rewrites
	 * the picked image into it before cropping.
	 */
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";

	ImageButton btn_BgButton, btn_Opacity, btn_Color, btn_ChooseBg, btn_ClearBg, btn_bgColor;

	RelativeLayout ImageLayout, FontColorLayout, bgLayout;

	RelativeLayout	opacityLayout, bg_color_lay;

	/**
	 * Key background thumbnails, each of whose listeners passes its own index into res, plus the
	 * save, orientation, photo source and key icon views.
	 */
	ImageView keybg1, keybg2, keybg3, keybg4, keybg5, keybg6, keybg7,
			keybg8, keybg9, keybg10, keybg11, keybg12, keybg13, keybg14,
			keybg15, keybg16, keybg17, keybg18, keybg19, keybg20, keybg21,
			defaultkeybg, savekeyboardSetting, btn_landscape, btn_potrait,
			btn_gallery, btn_camera, iv_IconSpace, iv_IconEnter, iv_IconShift,
			iv_IconDel, ivTheme;
	
	/**
	 * Shows the key opacity as a whole percent of 255.
	 */
	TextView txt_percent;

	LinearLayout lineartoplayout, changeWight, photo_select_lay, change_photo_lay, tmpLay;

	LinearLayout.LayoutParams param;

	LinearLayout changeRelativeWeight;
	
	ImageButton btn_change, btn_clear;

	/**
	 * tmpflg false means the portrait preview and true means landscape; it picks which preference
	 * keys, list ids and photo files apply. ischangemake is raised by any edit, and while it is
	 * false save writes nothing and the back key asks nothing.
	 */
	boolean tmpflg = false,ischangemake = false;

	SeekBar transSeekBar;

	ProgressDialog pd;

	/**
	 * True when the last color for that group came from the free color picker rather than from a
	 * list position; save writes different keys for the two cases.
	 */
	boolean isbkgcolorfrompicker = false, isfontcolorfrompicker = false;

	/**
	 * Theme number handed to the portrait or landscape photo reset in clearTask; onCreate leaves
	 * it at the stored "tmpPos" value.
	 */
	int tmpThemeNo = 0;
	/**
	 * List views for the background colors, font colors and fonts, bound in imageFunctionality and
	 * HandleButtonClick.
	 */
	CommonCustomListView BgColorList, FontColorList, FontList;
		
	Typeface textStyle;

	TextView textViewl2, textViewl3;

	TextView textViewm1;
	TextView textViewx1, textViewx2, textViewx3, textViewx4, textViewx5,
			textViewx6, textViewx7, textViewx8, textViewx9, textViewx10,
			textViewx11;
	TextView letterLabelQ, letterLabelW, letterLabelE, letterLabelR,
			letterLabelT, letterLabelY, letterLabelU, letterLabelI,
			letterLabelO, letterLabelP;
	TextView letterLabelA, letterLabelS, letterLabelD, letterLabelF,
			letterLabelG, letterLabelH, letterLabelJ, letterLabelK,
			letterLabelL, letterLabelL1;
	TextView letterLabelZ, letterLabelX, letterLabelC, letterLabelV,
			letterLabelB, letterLabelN, letterLabelM;
	TextView labelDot, labelComma, labelNum;

	/**
	 * Color.TRANSPARENT is 0, so the save step's selfontcolor != 0 test is true only after a font
	 * color list item was chosen in this session.
	 */
	int selfontcolor = Color.TRANSPARENT; // font selected

	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	
	/**
	 * The icon drawables are fetched again on each apply pass and tinted with the text color.
	 * topBg is the top bar background loaded in onCreate.
	 */
	Drawable ShiftDrawable, DeleteDrawable, SpaceDrawable, EnterDrawable, topBg;
	/**
	 * Read by CallAgain: while it is true, the saved key background is not reapplied at startup,
	 * and CallAgain sets it back to false.
	 */
	public static boolean isthemesel;
	boolean isOnlineThemeSelected;
	/**
	 * Static flag that save reads and clears to false when a camera or gallery change is pending,
	 * then stores under "iscamgalclick".
	 */
	public static boolean iscamgalclick;
	/**
	 * Index into res and top_bg, 0 to 20. The thumbnail listeners set it, CallAgain loads it from
	 * "selkeybg", and setKeyBackground reads it on every redraw.
	 */
	int keybgindex = 0;
	/**
	 * One flag per group of settings, and save writes a group only when its flag is set.
	 * iscamgalchng and iskbdbkgcolorchng are cleared by each other's setters, so choosing a color
	 * after a photo, or a photo after a color, drops the earlier one from the save.
	 */
	boolean iskeybgchange = false,istranschange = false,iskbdbkgcolorchng =  false,isfontcolorchng = false,
			isfontstylechng = false,iscamgalchng = false,NotificationFlg;
	

	/**
	 * Static temp file, set in onCreate before any picker can start: at the external storage root
	 * when that is mounted, and in the app's files directory otherwise.
	 */
	public static File mFileTemp;
	public static final int FONT_RESULT_CODE = 100;
	
	String[] names;
	
	ArrayList<String> fontitems;
	/**
	 * Key drawable whose alpha is set from transparentKey on each font and color pass. In onCreate
	 * it comes from res for bundled themes, or is built from the online theme's key image.
	 */
	NinePatchDrawable npdunpress, selectedKeyboard_trans;

	/**
	 * Interstitial ad, requested in onCreate and shown after a save if it has loaded.
	 */
	private InterstitialAd iad;

	/**
	 * Nine-patch key backgrounds, 21 entries indexed 0 to 20. Code casts getDrawable results from
	 * this array to NinePatchDrawable, so every entry has to be a nine-patch resource.
	 */
	int[] res = {R.drawable.kbd_unpresed1,
			R.drawable.kbd_unpresed2,
			R.drawable.kbd_unpresed3,
			R.drawable.kbd_unpresed4,
			R.drawable.kbd_unpresed5,
			R.drawable.kbd_unpresed6,
			R.drawable.kbd_unpresed7,
			R.drawable.kbd_unpresed8,
			R.drawable.kbd_unpresed9,
			R.drawable.kbd_unpresed10,
			R.drawable.kbd_unpresed11,
			R.drawable.kbd_unpresed12,
			R.drawable.kbd_unpresed13,
			R.drawable.kbd_unpresed14,
			R.drawable.kbd_unpresed15,
			R.drawable.kbd_unpresed16,
			R.drawable.kbd_unpresed17,
			R.drawable.kbd_unpresed18,
			R.drawable.kbd_unpresed19,
			R.drawable.kbd_unpresed20,
			R.drawable.kbd_unpresed21};
	// for top layout
	int[] top_bg = {R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg,
			R.drawable.header_bg};

	
	/**
	 * Colors in ARGB int form, shared by both color lists. Entry 0 is the picker slot: both list
	 * click handlers open a color dialog for position 0 instead of reading this array, so list
	 * colors start at index 1.
	 */
	final int[] dialogColors = { 0, -5552196, -1092784, -14521120, -1294214,
		-12627531, -14575885, -10011977, -14273992, -8825528, -16611119,
		-16742021, -16757440, -13154481, -10453621, -16728876, -12434878,
		-10354454, -11922292, -6381922, -8825528, -2937041, -12756226,
		-12232092, -14983648, -37120, -10011977, -8708190, -16725933,
		-16540699, -720809, -769226, -16742021, -2818048, -16752540,
		-14606047, -16728155 };

	/**
	 * Starting color for the background picker. Each OK stores the pick here, so the next opening
	 * starts from it.
	 */
	int bgcolor = Color.BLACK;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this preview is open.
		this.getWindow().addFlags(
			 WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		
		setContentView(R.layout.keyboardpreview_keyboard);

		// The interstitial is requested at startup so it has time to load; save shows it only if
		// it has finished loading.
		iad = new InterstitialAd(Activity_keyboardpreview_keyboard.this);
		iad.setAdUnitId(getString( R.string.Interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		
		// Replacing the VM policy with an empty one turns off the file-URI exposure check, so
		// passing Uri.fromFile(mFileTemp) to the camera does not throw on newer Android versions.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		// The launching intent must carry extras, because getExtras() is used without a null
		// check. NotificationFlg makes back and onDestroy re-arm the daily notification alarm.
		Bundle extras = getIntent().getExtras();
		NotificationFlg = extras.getBoolean("NotificationFlg");
		// check if external storage exists to use that as a directory else use
		// phones internal storage.
		String state = Environment.getExternalStorageState();
		// edit is one shared editor. Save, clear, clearTask and the notification paths all put
		// into it, and any commit or apply writes every pending put, whichever path made it.
		prefs = getSharedPreferences(KeyboardConstants.THEME_PREFS, MODE_PRIVATE);
		edit = prefs.edit();
		// creating font
		Typeface tf = Typeface.createFromAsset(getAssets(),
				"designfont.ttf");
		// applying font for top button

		TextView txtheader = (TextView) findViewById(R.id.textHeader);
		txtheader.setTypeface(tf);

		// The temp photo goes to external storage when it is mounted, and to internal files
		// otherwise.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}

		btn_ChooseBg = (ImageButton) findViewById(R.id.btnChooseBg);

		// clear button
		btn_ClearBg = (ImageButton) findViewById(R.id.btnClearBg);

		keyboardPreview = (RelativeLayout) findViewById(R.id.keyboardPreview);
		buttonLayout = (RelativeLayout) findViewById(R.id.buttonLayout);
		txt_percent = (TextView) findViewById(R.id.totalpercentage);
		changeRelativeWeight = (LinearLayout) findViewById(R.id.relativeChangeWight);

		btn_gallery = (ImageView) findViewById(R.id.btngallery);
		btn_camera = (ImageView) findViewById(R.id.btncamera);

		btn_change = (ImageButton) findViewById(R.id.btnchange);
		btn_clear = (ImageButton) findViewById(R.id.btnclear);

		photo_select_lay = (LinearLayout) findViewById(R.id.selectphoto_lay);
		change_photo_lay = (LinearLayout) findViewById(R.id.changephoto_lay);

		btn_Color = (ImageButton) findViewById(R.id.buttonColor);

		lineartoplayout = (LinearLayout) findViewById(R.id.lineartoplayout);

		defaultkeybg = (ImageView) findViewById(R.id.defaultkeybg);
		keybg1 = (ImageView) findViewById(R.id.keybg1);
		keybg2 = (ImageView) findViewById(R.id.keybg2);
		keybg3 = (ImageView) findViewById(R.id.keybg3);
		keybg4 = (ImageView) findViewById(R.id.keybg4);
		keybg5 = (ImageView) findViewById(R.id.keybg5);
		keybg6 = (ImageView) findViewById(R.id.keybg6);
		keybg7 = (ImageView) findViewById(R.id.keybg7);
		keybg8 = (ImageView) findViewById(R.id.keybg8);
		keybg9 = (ImageView) findViewById(R.id.keybg9);
		keybg10 = (ImageView) findViewById(R.id.keybg10);
		keybg11 = (ImageView) findViewById(R.id.keybg11);
		keybg12 = (ImageView) findViewById(R.id.keybg12);
		keybg13 = (ImageView) findViewById(R.id.keybg13);
		keybg14 = (ImageView) findViewById(R.id.keybg14);
		keybg15 = (ImageView) findViewById(R.id.keybg15);
		keybg16 = (ImageView) findViewById(R.id.keybg16);
		keybg17 = (ImageView) findViewById(R.id.keybg17);
		keybg18 = (ImageView) findViewById(R.id.keybg18);
		keybg19 = (ImageView) findViewById(R.id.keybg19);
		keybg20 = (ImageView) findViewById(R.id.keybg20);
		keybg21 = (ImageView) findViewById(R.id.keybg21);

		// Font color tab: shows the font color list, hides the background color list and swaps the
		// two tab images.
		btn_Color.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FontColorLayout.setVisibility(View.VISIBLE);
				bg_color_lay.setVisibility(View.GONE);
				btn_Color.setBackgroundResource(R.drawable.font_option_presed);
				btn_BgButton.setBackgroundResource(R.drawable.bkg_option_unpresed);
				
			}
		});

		btn_gallery.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// From Android M onward, storage access is a runtime permission. When it is
				// missing, the request uses code 101 here and 102 for the camera, and
				// onRequestPermissionsResult starts the same intent once access is granted. Older
				// versions go straight to the picker.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

						requestPermissions(permissions, 101);
					} else {
						Intent intent = new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(intent, RESULT_FROM_GALLERY);
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(intent, RESULT_FROM_GALLERY);
				}
			}
		});
		btn_camera.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
					} else {
						Intent intentCamera = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);

						// EXTRA_OUTPUT makes the camera write the full image into mFileTemp;
						// onActivityResult reads that file and ignores the returned intent data.
						intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(mFileTemp));
						startActivityForResult(intentCamera, RESULT_FROM_CAMERA);
					}
				} else {
					Intent intentCamera = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(mFileTemp));
					startActivityForResult(intentCamera, RESULT_FROM_CAMERA);
				}
			}
		});

		btn_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectImage();
			}
		});
		btn_clear.setOnClickListener(onclickbtnClear);

		// The save button, also triggered by the Yes choice of the back-key dialog.
		savekeyboardSetting = (ImageView) findViewById(R.id.savekeyboardSetting);
		savekeyboardSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {


				// Nothing is written unless some edit raised ischangemake, and each block below is
				// guarded by its own group flag.
				if(ischangemake) {

					if(iskeybgchange)
						edit.putInt("selkeybg", keybgindex);

					if(istranschange)
					{
						edit.putInt("transparentTopbg", KeyboardConstants.transparentTopbg);
						edit.putInt("KeyTrans", KeyboardConstants.transparentKey);
					}


					if (iskbdbkgcolorchng) {
						// A picker color is stored as defaultBgColor under both orientation keys.
						// A list color stores its list position under the current orientation's
						// key only; for example, list position 4 in landscape writes
						// backgroundColorsetidLand = 4 and leaves backgroundColorsetid as saved.
						if (isbkgcolorfrompicker) {
							edit.putInt("backgroundColorsetid",
									KeyboardConstants.defaultBgColor);
							edit.putInt("backgroundColorsetidLand",
									KeyboardConstants.defaultBgColor);
						} else {
							if (!tmpflg) {
								edit.putInt("backgroundColorsetid",
										KeyboardConstants.backgroundColorsetid);
							} else {
								edit.putInt("backgroundColorsetidLand",
										KeyboardConstants.backgroundColorsetidLand);
							}
						}
						// Both orientation color flags are stored as true whichever orientation
						// was edited, together with defaultBgColor.
						edit.putBoolean("tmpflg", tmpflg);
						edit.putBoolean("isbkgcolorfrompicker", isbkgcolorfrompicker);
						edit.putBoolean("ispotraitbgcolorchange", true);
						edit.putBoolean("islandscapebgcolorchange", true);
						edit.putInt("defaultBgColor",
								KeyboardConstants.defaultBgColor);
					}
					// textColorCode is always written. selfontcolorkey gets textColorCode for a
					// picker color, or gets selfontcolor for a list color, but only when
					// selfontcolor is not 0.
					if (isfontcolorchng) {
						edit.putInt("textColorCode", KeyboardConstants.textColorCode);
						if (isfontcolorfrompicker) {
							edit.putInt("selfontcolorkey", KeyboardConstants.textColorCode);
						} else {
							if (selfontcolor != 0) {
								edit.putInt("flg_lang_change", 0);
								edit.putInt("CurrFontColor", KeyboardConstants.CurrentFontColor);
								edit.putInt("selfontcolorkey",selfontcolor);
							}
						}
						edit.putBoolean("isfontcolorfrompicker", isfontcolorfrompicker);
						edit.putBoolean("isColorCodeChange", true);

					}
					if(isfontstylechng)
					{
						edit.putInt("flg_lang_change", 0);
						edit.putInt("CurrFontStyle", KeyboardConstants.CurrentFontStyle);
					}

					// Activity_photocrop_keyboard.ispotraitImage decides which orientation gets
					// its photo flag set and its color flag cleared; curtime from the same class
					// goes under "CurrentMiliSeconds".
					if(iscamgalchng)
					{
						if(iscamgalclick)
						{
							iscamgalclick = false;
							if(Activity_photocrop_keyboard.ispotraitImage) {
								edit.putBoolean("isPhotoSet", true);
								edit.putBoolean("ispotraitbgcolorchange", false);
							}
							else {
								edit.putBoolean("isLandScapePhotoSet", true);
								edit.putBoolean("islandscapebgcolorchange",
										false);
							}
							edit.putLong("CurrentMiliSeconds",
									Activity_photocrop_keyboard.curtime);
						}
						edit.putBoolean("iscamgalclick", iscamgalclick);
						edit.putBoolean("ispotraitImage", Activity_photocrop_keyboard.ispotraitImage);
					}

					// apply() writes asynchronously; commit() is used on versions where
					// isUpHoneycomb is false.
					if (KeyboardConstants.isUpHoneycomb) {
						edit.apply();
					} else {
						edit.commit();
					}
					Toast.makeText(Activity_keyboardpreview_keyboard.this,
							"Keyboard Setting Saved", Toast.LENGTH_SHORT).show();
					// finish() comes first, so the ad, if loaded, is shown over the closing
					// activity.
					finish();

					if (iad.isLoaded()) {
						iad.show();
					}
				}
				else
				{
					Toast.makeText(Activity_keyboardpreview_keyboard.this,"You have not make any changes to Save", Toast.LENGTH_SHORT).show();

				}

				// Runs whether or not anything was saved. It copies "isenglang" from the
				// "custmlangpref" file into the theme preferences, defaulting to the string
				// "false", and commits at once through a separate editor that holds none of the
				// shared editor's pending puts.
				String islangchg = getSharedPreferences("custmlangpref", MODE_PRIVATE).getString("isenglang","false");
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("isenglang",islangchg);
				editor.commit();


			}
		});

		FindButtonByID();

		btn_ChooseBg.setOnClickListener(onclickbtnChooseBg);

		// Sets the photo controls for portrait at startup; setClearButtonForPotrait may then show
		// the change layout when a background color is set.
		if (!KeyboardConstants.isPhotoSet) {
			change_photo_lay.setVisibility(View.GONE);
			photo_select_lay.setVisibility(View.VISIBLE);

		} else {
			change_photo_lay.setVisibility(View.VISIBLE);
			photo_select_lay.setVisibility(View.GONE);
		}
		setClearButtonForPotrait();

		ivImage = (ImageView) findViewById(R.id.iv_image);

		// Needs ivImage, bound just above. tmpflg is still false here, so the portrait background
		// is shown first.
		setKeyboardBackgrounds();

		// selelcted keyboardbackground
		
		try {
			// Builds a decimal string from folderPosition + 1 followed by theme_no, then maps it
			// to a flat index. For example, folder 0 and theme 5 give "15", which is below 17, so
			// 15 - 10 = 5; folder 2 and theme 4 give "34", so 34 - 16 = 18. Values of 40 or more
			// leave 0. The result is then replaced by the stored "tmpPos".
			int themeNo = prefs.getInt("theme_no", 0);
			Log.e("themeNo", themeNo + "-");
			int folderNo = prefs.getInt("folderPosition", 0) + 1;
			Log.e("folderNo", folderNo + "-");
			String tmp = "" + folderNo + "" + themeNo;
			Log.e("tmp", tmp + "-");

			themeNo = Integer.parseInt(tmp);
			Log.e("themeNo", themeNo + "-");
			if (themeNo < 17) {
				tmpThemeNo = themeNo - 10;
			} else if (themeNo < 30) {
				tmpThemeNo = themeNo - 13;
			} else if (themeNo < 40) {
				tmpThemeNo = themeNo - 16;
			}
		} catch (Exception e) {
			tmpThemeNo = 0;
		}
		tmpThemeNo = prefs.getInt("tmpPos", 0);
		Log.e("tmpThemeNo", tmpThemeNo + "-");
		
		// Bundled themes take both drawables from res and top_bg by the stored "selkeybg", which
		// must be 0 to 20.
		if (!KeyboardConstants.onlineThemeSelected) {

			final int selkey = prefs.getInt("selkeybg", 0);
			selectedKeyboard_trans = (NinePatchDrawable) getResources()
					.getDrawable(res[selkey]);
			topBg = getResources().getDrawable(top_bg[selkey]);
		} else {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// Online theme files sit under the package name path, in a folder named "theme"
				// plus the selected number; the key image folder inside it follows the screen
				// density.
				String ThemePath = KeyboardConstants.onlineSelectedThemePackageName + "/theme"
						+ KeyboardConstants.selectedOnlineThemeNo + "/";
				Log.e("ThemePath", ThemePath + "-");
				// densityDpi is matched against the DisplayMetrics constants; any density not
				// listed falls to default and uses the xhdpi folder.
				int density = getResources().getDisplayMetrics().densityDpi;
				String imgPath;
				switch (density) {
				case DisplayMetrics.DENSITY_LOW:
				case DisplayMetrics.DENSITY_MEDIUM:
					imgPath = ThemePath + "mdpi/key_unpresed.9.png";
					break;
				case DisplayMetrics.DENSITY_HIGH:
					imgPath = ThemePath + "hdpi/key_unpresed.9.png";
					break;
				case DisplayMetrics.DENSITY_XHIGH:
					imgPath = ThemePath + "xhdpi/key_unpresed.9.png";
					break;
				case DisplayMetrics.DENSITY_XXHIGH:
					imgPath = ThemePath + "xxhdpi/key_unpresed.9.png";
					break;
				// xxxhdpi devices use the xhdpi key image as well
				case DisplayMetrics.DENSITY_XXXHIGH:
				default:
					imgPath = ThemePath + "xhdpi/key_unpresed.9.png";
					break;
				}
				// decodeFile and Drawable.createFromPath give null for a missing file, and any
				// exception in this block is swallowed.
				Bitmap bmp = BitmapFactory.decodeFile(imgPath, options);
				topBg = Drawable.createFromPath( KeyboardConstants.onlineSelectedThemePackageName + "/theme"
						+ KeyboardConstants.selectedOnlineThemeNo + "/top_bg.png");

				// The online key bitmap is wrapped as a NinePatchDrawable by
				// custom_ninepatchfactory and then serves as the key drawable, like the bundled
				// res entries.
				npdunpress = custom_ninepatchfactory.convertBitmap(
						getResources(), bmp, null);
				selectedKeyboard_trans = npdunpress;
			} catch (Exception e) {
			}
			// A pack whose key or top image is missing or unreadable falls back to the stored
			// bundled image, as the keyboard itself does.
			if (selectedKeyboard_trans == null)
				selectedKeyboard_trans = (NinePatchDrawable) getResources().getDrawable(res[prefs.getInt("selkeybg", 0)]);
			if (topBg == null)
				topBg = getResources().getDrawable(top_bg[prefs.getInt("selkeybg", 0)]);
		}

		btn_potrait = (ImageView) findViewById(R.id.potraitButton);
		btn_landscape = (ImageView) findViewById(R.id.landscapeButton);

		// Portrait button: the preview layout and flags change at once, while keys and text are
		// redrawn after 2 s and the progress dialog closes after 3 s. showProgress disables the
		// orientation buttons in between, so tmpflg cannot be flipped between the two posts.
		btn_potrait.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				tmpflg = false;
				setOrientationPreview(tmpflg);
				btn_potrait.setImageResource(R.drawable.orientation_vertical_presed);
				btn_landscape
						.setImageResource(R.drawable.orientation_horizontal_unpresed);
				// The pressed orientation becomes unclickable; hideProgress later makes both
				// clickable again.
				btn_potrait.setClickable(false);
				btn_landscape.setClickable(true);

				if (!KeyboardConstants.isPhotoSet) {
					change_photo_lay.setVisibility(View.GONE);
					photo_select_lay.setVisibility(View.VISIBLE);

				} else {
					change_photo_lay.setVisibility(View.VISIBLE);
					photo_select_lay.setVisibility(View.GONE);
				}

				setClearButtonForPotrait();

				showProgress();
				// A Handler created on the UI thread posts to the main looper, so both runnables
				// run there in order. setKeyBackgroundNull and then setKeyBackground install fresh
				// drawables before setcurrentalpha applies the opacity to them.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						setcurrentalpha(KeyboardConstants.transparentKey);
						tmpflg = false;
					}
				}, 2000);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						tmpflg = false;
					}
				}, 3000);
				tmpflg = false;

			}
		});
		btn_landscape.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Landscape mirrors portrait, but checks isLandScapePhotoSet and sets tmpflg to
				// true.
				tmpflg = true;
				setOrientationPreview(tmpflg);
				btn_potrait
						.setImageResource(R.drawable.orientation_vertical_unpresed);
				btn_landscape
						.setImageResource(R.drawable.orientation_horizontal_presed);
				btn_potrait.setClickable(true);
				btn_landscape.setClickable(false);

				if (!KeyboardConstants.isLandScapePhotoSet) {
					change_photo_lay.setVisibility(View.GONE);
					photo_select_lay.setVisibility(View.VISIBLE);
				} else {
					change_photo_lay.setVisibility(View.VISIBLE);
					photo_select_lay.setVisibility(View.GONE);
				}
				setClearButtonForPotrait();

				showProgress();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						setcurrentalpha(KeyboardConstants.transparentKey);
						tmpflg = true;
					}
				}, 2000);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						hideProgress();
						tmpflg = true;
					}
				}, 3000);
				tmpflg = true;
			}
		});

		// Thumbnails map to indexes of res: defaultkeybg gives 0, keybg1 gives 10, and keybgN for
		// N from 2 to 21 gives N - 1. Each click redraws the keys at once and marks the key
		// background for saving.
		defaultkeybg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				keybgindex = 0;
				setpngkeybackground(keybgindex);
			}
		});
		keybg1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				keybgindex = 10;
				setpngkeybackground(keybgindex);
			}
		});
		keybg2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				keybgindex = 1;
				setpngkeybackground(keybgindex);
			}
		});
		keybg3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				keybgindex = 2;
				setpngkeybackground(keybgindex);

			}
		});
		keybg4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				keybgindex = 3;
				setpngkeybackground(keybgindex);
			}
		});
		keybg5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 4;
				setpngkeybackground(keybgindex);
			}
		});
		keybg6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 5;
				setpngkeybackground(keybgindex);
			}
		});
		keybg7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex =6;
				setpngkeybackground(keybgindex);
			}
		});
		keybg8.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 7;
				setpngkeybackground(keybgindex);
			}
		});
		keybg9.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 8;
				setpngkeybackground(keybgindex);
			}
		});
		keybg10.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 9;
				setpngkeybackground(keybgindex);
			}
		});
		keybg11.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex =10;
				setpngkeybackground(keybgindex);
			}
		});
		keybg12.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 11;
				setpngkeybackground(keybgindex);
			}
		});
		keybg13.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 12;
				setpngkeybackground(keybgindex);
			}
		});
		keybg14.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 13;
				setpngkeybackground(keybgindex);
			}
		});
		keybg15.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 14;
				setpngkeybackground(keybgindex);
			}
		});
		keybg16.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 15;
				setpngkeybackground(keybgindex);
			}
		});
		keybg17.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex =16;
				setpngkeybackground(keybgindex);
			}
		});
		keybg18.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				keybgindex = 17;
				setpngkeybackground(keybgindex);
			}
		});
		keybg19.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 18;
				setpngkeybackground(keybgindex);
			}
		});
		keybg20.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 19;
				setpngkeybackground(keybgindex);
			}
		});
		keybg21.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				keybgindex = 20;
				setpngkeybackground(keybgindex);
			}
		});
		// The header back button runs the same flow as the system back key, including the save
		// prompt.
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		
		// Order matters here. imageFunctionality binds btn_BgButton and bg_color_lay, which the
		// btn_Color listener uses; HandleButtonClick binds FontColorLayout; and CallAgain's
		// delayed pass needs the views from FindButtonByID plus topBg and selectedKeyboard_trans
		// set above.
		imageFunctionality();
		
		HandleButtonClick();
		CallAgain();
		
		// Gives the top bar a white background.
		lineartoplayout.setBackgroundColor(Color.WHITE);

	}
	
  
	/**
	 * Installs res[keyindex] on every key button except menu, close, emoji and search, and marks
	 * the key background as changed. A keyindex outside 0 to 20 throws
	 * ArrayIndexOutOfBoundsException; for example, keyindex 3 gives kbd_unpresed4.
	 */
	void setpngkeybackground(int keyindex)
	{
		ischangemake = true;
		iskeybgchange = true;
		 letterKeyQ.setBackgroundResource(res[keyindex]);
			
			letterKeyW.setBackgroundResource(res[keyindex]);
			
			letterKeyE.setBackgroundResource(res[keyindex]);
			
			letterKeyR.setBackgroundResource(res[keyindex]);
			
			letterKeyT.setBackgroundResource(res[keyindex]);
			
			letterKeyY.setBackgroundResource(res[keyindex]);
			
			letterKeyU.setBackgroundResource(res[keyindex]);
			
			letterKeyI.setBackgroundResource(res[keyindex]);
			
			letterKeyO.setBackgroundResource(res[keyindex]);
			
			letterKeyP.setBackgroundResource(res[keyindex]);
			
			letterKeyL2.setBackgroundResource(res[keyindex]);
			
			letterKeyL3.setBackgroundResource(res[keyindex]);
			
			letterKeyA.setBackgroundResource(res[keyindex]);
			
			letterKeyS.setBackgroundResource(res[keyindex]);
			
			letterKeyD.setBackgroundResource(res[keyindex]);
			
			letterKeyF.setBackgroundResource(res[keyindex]);
			
			letterKeyG.setBackgroundResource(res[keyindex]);
			
			letterKeyH.setBackgroundResource(res[keyindex]);
			
			letterKeyJ.setBackgroundResource(res[keyindex]);
			
			letterKeyK.setBackgroundResource(res[keyindex]);
			
			letterKeyL.setBackgroundResource(res[keyindex]);
			
			letterKeyL1.setBackgroundResource(res[keyindex]);
			
			letterKeyZ.setBackgroundResource(res[keyindex]);
			
			letterKeyX.setBackgroundResource(res[keyindex]);
			
			letterKeyC.setBackgroundResource(res[keyindex]);
			
			letterKeyV.setBackgroundResource(res[keyindex]);
			
			letterKeyB.setBackgroundResource(res[keyindex]);
		
			letterKeyN.setBackgroundResource(res[keyindex]);
			letterKeyM.setBackgroundResource(res[keyindex]);
			
			keyDot.setBackgroundResource(res[keyindex]);
			keyComma.setBackgroundResource(res[keyindex]);
			keyShift.setBackgroundResource(res[keyindex]);
			keyDel.setBackgroundResource(res[keyindex]);
			
			// The space key takes the drawable object through setBackground, an API 16 call,
			// rather than a resource id.
			NinePatchDrawable tmpnpd =(NinePatchDrawable) getResources().getDrawable(res[keyindex]);
		keySpace.setBackground(tmpnpd);
		keyEnter.setBackgroundResource(res[keyindex]);
		num.setBackgroundResource(res[keyindex]);
		
	}
	
	/**
	 * Installs res[keybgindex] from the field on every key, as setpngkeybackground does, but
	 * leaves the change flags alone. It then sets each new background's alpha, from 0
	 * (transparent) to 255 (opaque).
	 */
	void setpngkeybackgroundwithalpha(int keyindex,int alpha)
	{
		Log.e("keybgindex", keybgindex+"-");
		 letterKeyQ.setBackgroundResource(res[keybgindex]);
			
			letterKeyW.setBackgroundResource(res[keybgindex]);
			
			letterKeyE.setBackgroundResource(res[keybgindex]);
			
			letterKeyR.setBackgroundResource(res[keybgindex]);
			
			letterKeyT.setBackgroundResource(res[keybgindex]);
			
			letterKeyY.setBackgroundResource(res[keybgindex]);
			
			letterKeyU.setBackgroundResource(res[keybgindex]);
			
			letterKeyI.setBackgroundResource(res[keybgindex]);
			
			letterKeyO.setBackgroundResource(res[keybgindex]);
			
			letterKeyP.setBackgroundResource(res[keybgindex]);
			
			letterKeyL2.setBackgroundResource(res[keybgindex]);
			
			letterKeyL3.setBackgroundResource(res[keybgindex]);
			
			letterKeyA.setBackgroundResource(res[keybgindex]);
			
			letterKeyS.setBackgroundResource(res[keybgindex]);
			
			letterKeyD.setBackgroundResource(res[keybgindex]);
			
			letterKeyF.setBackgroundResource(res[keybgindex]);
			
			letterKeyG.setBackgroundResource(res[keybgindex]);
			
			letterKeyH.setBackgroundResource(res[keybgindex]);
			
			letterKeyJ.setBackgroundResource(res[keybgindex]);
			
			letterKeyK.setBackgroundResource(res[keybgindex]);
			
			letterKeyL.setBackgroundResource(res[keybgindex]);
			
			letterKeyL1.setBackgroundResource(res[keybgindex]);
			
			letterKeyZ.setBackgroundResource(res[keybgindex]);
			
			letterKeyX.setBackgroundResource(res[keybgindex]);
			
			letterKeyC.setBackgroundResource(res[keybgindex]);
			
			letterKeyV.setBackgroundResource(res[keybgindex]);
			
			letterKeyB.setBackgroundResource(res[keybgindex]);
		
			letterKeyN.setBackgroundResource(res[keybgindex]);
			letterKeyM.setBackgroundResource(res[keybgindex]);
			
			keyDot.setBackgroundResource(res[keybgindex]);
			keyComma.setBackgroundResource(res[keybgindex]);
			keyShift.setBackgroundResource(res[keybgindex]);
			keyDel.setBackgroundResource(res[keybgindex]);
			
			NinePatchDrawable tmpnpd =(NinePatchDrawable) getResources().getDrawable(res[keybgindex]);
		keySpace.setBackground(tmpnpd);
		keyEnter.setBackgroundResource(res[keybgindex]);
		num.setBackgroundResource(res[keybgindex]);
		
		// Alpha is set after the backgrounds are installed, so it acts on the drawables now on the
		// keys.
		letterKeyQ.getBackground().setAlpha(alpha);
		letterKeyW.getBackground().setAlpha(alpha);
		letterKeyE.getBackground().setAlpha(alpha);
		letterKeyR.getBackground().setAlpha(alpha);
		letterKeyT.getBackground().setAlpha(alpha);
		letterKeyY.getBackground().setAlpha(alpha);
		letterKeyU.getBackground().setAlpha(alpha);
		letterKeyI.getBackground().setAlpha(alpha);
		letterKeyO.getBackground().setAlpha(alpha);
		letterKeyP.getBackground().setAlpha(alpha);
		letterKeyL2.getBackground().setAlpha(alpha);
		letterKeyL3.getBackground().setAlpha(alpha);
		letterKeyA.getBackground().setAlpha(alpha);
		letterKeyS.getBackground().setAlpha(alpha);
		letterKeyD.getBackground().setAlpha(alpha);
		letterKeyF.getBackground().setAlpha(alpha);
		letterKeyG.getBackground().setAlpha(alpha);
		letterKeyH.getBackground().setAlpha(alpha);
		letterKeyJ.getBackground().setAlpha(alpha);
		letterKeyK.getBackground().setAlpha(alpha);
		letterKeyL.getBackground().setAlpha(alpha);
		letterKeyL1.getBackground().setAlpha(alpha);
		letterKeyZ.getBackground().setAlpha(alpha);
		letterKeyX.getBackground().setAlpha(alpha);
		letterKeyC.getBackground().setAlpha(alpha);
		letterKeyV.getBackground().setAlpha(alpha);
		letterKeyB.getBackground().setAlpha(alpha);
		letterKeyN.getBackground().setAlpha(alpha);
		letterKeyM.getBackground().setAlpha(alpha);
		keyDot.getBackground().setAlpha(alpha);
		keyComma.getBackground().setAlpha(alpha);
		keyShift.getBackground().setAlpha(alpha);
		keyDel.getBackground().setAlpha(alpha);
		keySpace.getBackground().setAlpha(alpha);
		keyEnter.getBackground().setAlpha(alpha);
		num.getBackground().setAlpha(alpha);
	}
	
	/**
	 * Changes only the opacity of the current key backgrounds. Each getBackground() must be
	 * non-null, so this call has to follow setKeyBackground, not setKeyBackgroundNull.
	 */
	@SuppressLint("NewApi")
	void setcurrentalpha(int alpha)
	{
		
		letterKeyQ.getBackground().setAlpha(alpha);
		letterKeyW.getBackground().setAlpha(alpha);
		letterKeyE.getBackground().setAlpha(alpha);
		letterKeyR.getBackground().setAlpha(alpha);
		letterKeyT.getBackground().setAlpha(alpha);
		letterKeyY.getBackground().setAlpha(alpha);
		letterKeyU.getBackground().setAlpha(alpha);
		letterKeyI.getBackground().setAlpha(alpha);
		letterKeyO.getBackground().setAlpha(alpha);
		letterKeyP.getBackground().setAlpha(alpha);
		letterKeyL2.getBackground().setAlpha(alpha);
		letterKeyL3.getBackground().setAlpha(alpha);
		letterKeyA.getBackground().setAlpha(alpha);
		letterKeyS.getBackground().setAlpha(alpha);
		letterKeyD.getBackground().setAlpha(alpha);
		letterKeyF.getBackground().setAlpha(alpha);
		letterKeyG.getBackground().setAlpha(alpha);
		letterKeyH.getBackground().setAlpha(alpha);
		letterKeyJ.getBackground().setAlpha(alpha);
		letterKeyK.getBackground().setAlpha(alpha);
		letterKeyL.getBackground().setAlpha(alpha);
		letterKeyL1.getBackground().setAlpha(alpha);
		letterKeyZ.getBackground().setAlpha(alpha);
		letterKeyX.getBackground().setAlpha(alpha);
		letterKeyC.getBackground().setAlpha(alpha);
		letterKeyV.getBackground().setAlpha(alpha);
		letterKeyB.getBackground().setAlpha(alpha);
		letterKeyN.getBackground().setAlpha(alpha);
		letterKeyM.getBackground().setAlpha(alpha);
		keyDot.getBackground().setAlpha(alpha);
		keyComma.getBackground().setAlpha(alpha);
		keyShift.getBackground().setAlpha(alpha);
		keyDel.getBackground().setAlpha(alpha);
		keySpace.getBackground().setAlpha(alpha);
		keyEnter.getBackground().setAlpha(alpha);
		num.getBackground().setAlpha(alpha);
			
	}

	/**
	 * An empty grantResults, as when the request is interrupted, does nothing. Code 101 resumes
	 * the gallery pick and code 102 the camera capture, and each does so only when the first
	 * result is granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults != null && grantResults.length > 0) {
			switch (requestCode) {
				case 101:
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Intent intent = new Intent(Intent.ACTION_PICK,
								android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						startActivityForResult(intent, RESULT_FROM_GALLERY);
					} else {
						Toast.makeText(this, "Please Allow Permission", Toast.LENGTH_SHORT).show();
					}
					break;
				case 102:
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Intent intentCamera = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);

						intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(mFileTemp));
						startActivityForResult(intentCamera, RESULT_FROM_CAMERA);
					} else {
						Toast.makeText(this, "Please Allow Permission", Toast.LENGTH_SHORT).show();
					}
					break;
			}
		}
	}

	/**
	 * Binds the font color and font style lists. Both ignore a tap on the position that is already
	 * current, so re-selecting an item neither redraws nor marks a change.
	 */
	private void HandleButtonClick()
	{	
		
		  ImageLayout = (RelativeLayout) findViewById(R.id.ImageLayout);
		  FontColorLayout = (RelativeLayout) findViewById(R.id.FontColorLayout);

		 FontColorList = (CommonCustomListView) findViewById(R.id.FontColorList);
		 FontList = (CommonCustomListView) findViewById(R.id.FontList);
		 
		
		 // Gets the same colors as the background list, with mode argument 1 where that list uses
		 // 0.
		 final ColorAdapter FontColorAdp=new ColorAdapter(getApplicationContext(),dialogColors,1);
		 FontColorList.setAdapter(FontColorAdp);
		 FontColorList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) 
			{
				

				// Position 0 is the picker slot and opens the free color dialog for the text.
				if(position==0)
				{
					openDialog(false, true);
				}
				else
				{
					
					// Example: with CurrentFontColor at 3, tapping 3 does nothing, while tapping 5
					// sets color to dialogColors[5], stores 5 and redraws.
					if(position!=KeyboardConstants.CurrentFontColor) {
					
						KeyboardConstants.flg_lang_change = 0;
						isfontcolorfrompicker = false;
						ischangemake= true;
						isfontcolorchng = true;
						
						KeyboardConstants.CurrentFontColor = position;
					FontColorAdp.notifyDataSetChanged();
					// color is the working text color, which openDialog also reads as the picker's
					// starting value.
					color = dialogColors[position];
					selfontcolor = color;
					displayColor(true);
					}
				}
			}
		});
		 
		
		 // The items must exist before the adapter is built from them.
		 addFontItems();
		 final CustomFontAdapter fontadp= new CustomFontAdapter(getApplicationContext(),fontitems);
		 FontList.setAdapter(fontadp);
		 FontList.setOnItemClickListener(new OnItemClickListener() 
		 {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) 
			{
				// CurrentFontStyle indexes KeyboardConstants.fontFromAsset, except that 0 loads
				// defaultfont.ttf in the apply methods.
				if(position!=KeyboardConstants.CurrentFontStyle) {
					KeyboardConstants.flg_lang_change = 0;
					isfontstylechng = true;
					ischangemake = true;
					KeyboardConstants.CurrentFontStyle = position;
					
					fontadp.notifyDataSetChanged();
					updatefonts();

				}
				
			}
		});
		
	}
	
	/**
	 * Redraws the text with the current font after 2 s and closes the progress dialog after 3 s.
	 */
	public void updatefonts()
	{
		showProgress();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				applyFontStyleAndColor();

			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hideProgress();
			}
		}, 3000);
	}
	
	/**
	 * Startup redraw. Unless a theme was just selected, keybgindex is reloaded from "selkeybg" and
	 * the space key gets its background at once. After 2 s the saved font and color are applied
	 * and, in the same case, all keys get the saved background; when a theme was selected, this
	 * step instead resets isthemesel.
	 */
	public void CallAgain()
	{

		if(!isthemesel) {
			keybgindex = prefs.getInt("selkeybg", 0);
			NinePatchDrawable tmpnpd = (NinePatchDrawable) getResources().getDrawable(res[keybgindex]);
			keySpace.setBackground(tmpnpd);
		}
		showProgress();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				applysavedFontStyleAndColor();
				
				if(!isthemesel) {
					int selkey = prefs.getInt("selkeybg", 0);
					setpngkeybackground(selkey);
				}
				else
				{
					isthemesel = false;
				}
			
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hideProgress();
			}
		}, 3000);
		
	}
	
	/**
	 * Ten sample labels, one per font position from 0 to 9, which FontList shows through
	 * CustomFontAdapter.
	 */
	private void addFontItems()
	{
		fontitems = new ArrayList<String>();
		fontitems.add("ନୀୟ");
		fontitems.add("ନୀୟ");
		fontitems.add("ନୀୟ");
		fontitems.add("ନୀୟ");
		fontitems.add("ନୀୟ");
		fontitems.add("ନୀୟ");
		fontitems.add("ନୀୟ");
		fontitems.add("ନୀୟ");
		fontitems.add("ନୀୟ");
		fontitems.add("ନୀୟ");
		
	}

	/**
	 * Sets the title fonts and binds the background tab, the opacity tab and the background color
	 * list.
	 */
	private void imageFunctionality() 
	{ 

			Typeface tf = Typeface.createFromAsset(getAssets(),"designfont.ttf");
			// applying font for top button
			TextView txtBgTitle = (TextView) findViewById(R.id.txKeyBackground);
			txtBgTitle.setTypeface(tf);
			TextView txtColorTitle = (TextView) findViewById(R.id.textView1);
			txtColorTitle.setTypeface(tf);
			TextView txtRainbowTitle = (TextView) findViewById(R.id.textView2);
			txtRainbowTitle.setTypeface(tf);
			TextView txtOpacityTitle = (TextView) findViewById(R.id.txtopacity);
			txtOpacityTitle.setTypeface(tf);

			btn_BgButton = (ImageButton) findViewById(R.id.BgButton);
			btn_Opacity = (ImageButton) findViewById(R.id.opacityButton);
			bgLayout = (RelativeLayout) findViewById(R.id.ImageBgLayout);
			opacityLayout = (RelativeLayout) findViewById(R.id.OpacityLayout);
			bg_color_lay = (RelativeLayout) findViewById(R.id.backgroundColorlayout);
			BgColorList = (CommonCustomListView) findViewById(R.id.BgColorList);

			// The background list uses mode argument 0 with the shared color array.
			final ColorAdapter coloradapter = new ColorAdapter(getApplicationContext(),dialogColors, 0);
			BgColorList.setAdapter(coloradapter);
			

			// The background tab shows the color list and image options, and hides the font color
			// list and opacity panel.
			btn_BgButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
						btn_BgButton.setBackgroundResource(R.drawable.bkg_option_presed);
						btn_Color.setBackgroundResource(R.drawable.font_option_unpresed);
						FontColorLayout.setVisibility(View.GONE);
						bg_color_lay.setVisibility(View.VISIBLE);
						bgLayout.setVisibility(View.VISIBLE);
						opacityLayout.setVisibility(View.GONE);
					
				}
			});

			// The opacity tab swaps the image options for the opacity panel and leaves the color
			// lists as they are.
			btn_Opacity.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					opacityLayout.setVisibility(View.VISIBLE);
					bgLayout.setVisibility(View.GONE);

				}
			});
			
			BgColorList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {

					// Position 0 opens the background picker; any other position applies a list
					// color.
					if(position==0)
					{
						applyBackgroundColor();
					}
					else
					{
						// A list color replaces any pending photo change: iscamgalchng goes false,
						// so save skips the photo block.
						isbkgcolorfrompicker = false; 
						ischangemake = true;
						iskbdbkgcolorchng = true;
						iscamgalchng =  false;
						KeyboardConstants.CurrentBackroundColor= position;
						// defaultBgColor holds the color itself for the preview, while the
						// position goes to the current orientation's id for saving. For example,
						// position 2 in portrait sets backgroundColorsetid = 2 and defaultBgColor
						// = dialogColors[2].
						KeyboardConstants.defaultBgColor = dialogColors[position];
						color = KeyboardConstants.defaultBgColor;
						if(!tmpflg)
						{
							KeyboardConstants.backgroundColorsetid = position;
								
						}
						else
						{
							KeyboardConstants.backgroundColorsetidLand = position;
						}
						
						// Both orientations are marked as using a color, matching what save
						// stores.
						KeyboardConstants.ispotraitbgcolorchange = true;
						KeyboardConstants.islandscapebgcolorchange = true;
						coloradapter.notifyDataSetChanged();
						
						setClearButtonForPotrait();

						showProgress();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// setOrientationPreview reapplies the layout and repaints ivImage
								// with the new color.
								setOrientationPreview(tmpflg);
								applyFontStyleAndColor();
							}
						}, 2000);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								hideProgress();
							}
						}, 3000);
					}
				}
			});
		}

	/**
	 * Each call makes a new non-cancellable dialog and stores it in pd, then disables the four
	 * option buttons.
	 */
	private void showProgress() {
		pd = new ProgressDialog(Activity_keyboardpreview_keyboard.this,
				R.style.AppDialogTheme);
		pd.setMessage("Keyboard Loading . . . ");
		pd.setCancelable(false);
		pd.show();

		disableButton();
	}

	/**
	 * Re-enables the buttons and dismisses the dialog only when the dialog in pd is still showing;
	 * exceptions from the dismissal are swallowed.
	 */
	private void hideProgress() {
		try {
			if (pd != null && pd.isShowing()) {
				enableButton();
				pd.dismiss();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Shows the change layout, which holds the clear button, when a background color applies:
	 * either both orientations are marked, or the flag of the current orientation is. When none of
	 * these holds, visibility is left as it was.
	 */
	private void setClearButtonForPotrait() {
		if (KeyboardConstants.ispotraitbgcolorchange && KeyboardConstants.islandscapebgcolorchange) {
			change_photo_lay.setVisibility(View.VISIBLE);
			photo_select_lay.setVisibility(View.GONE);
		} else if (KeyboardConstants.ispotraitbgcolorchange && !tmpflg) {
			if (KeyboardConstants.isPhotoSet) {
				change_photo_lay.setVisibility(View.VISIBLE);
				photo_select_lay.setVisibility(View.GONE);
			} else {
				change_photo_lay.setVisibility(View.VISIBLE);
				photo_select_lay.setVisibility(View.GONE);
			}
		} else if (KeyboardConstants.islandscapebgcolorchange && tmpflg) {
			if (KeyboardConstants.isLandScapePhotoSet) {
				change_photo_lay.setVisibility(View.VISIBLE);
				photo_select_lay.setVisibility(View.GONE);
			} else {
				change_photo_lay.setVisibility(View.VISIBLE);
				photo_select_lay.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Free text color picker, with supportsAlpha passed to the dialog as given (false from the
	 * list). OK makes the pick the working color, marks a picker font change and redraws; cancel
	 * changes nothing.
	 */
	private void openDialog(final boolean supportsAlpha, final boolean textmate) {

		SelectColorDialog dialog = new SelectColorDialog(this, color,
				supportsAlpha, new SelectColorDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(SelectColorDialog dialog, int color) {
						Activity_keyboardpreview_keyboard.this.color = color;
						// A picker color resets the list index to 0, the picker position.
						KeyboardConstants.CurrentFontColor = 0;
						isfontcolorfrompicker = true;
						ischangemake =true;
						isfontcolorchng = true;
						displayColor(textmate);
					}

					@Override
					public void onCancel(SelectColorDialog dialog) {
					}
				});

		dialog.show();
	}

	/**
	 * Free background picker, starting from bgcolor. OK stores the color for both orientations and
	 * sets both list ids to 0, the picker slot, so save writes defaultBgColor under both keys.
	 */
	private void applyBackgroundColor() {
		final SelectColorDialog dialog = new SelectColorDialog(this,
				bgcolor, false,
				new SelectColorDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(SelectColorDialog dialog, int color) {

						iskbdbkgcolorchng = true;
						iscamgalchng = false;
						isbkgcolorfrompicker = true;
						ischangemake = true;
						
						bgcolor = color;
						
						KeyboardConstants.defaultBgColor = bgcolor;
						KeyboardConstants.ispotraitbgcolorchange = true;
						KeyboardConstants.islandscapebgcolorchange = true;
						
						KeyboardConstants.backgroundColorsetid = 0;
						KeyboardConstants.backgroundColorsetidLand = 0;

						setClearButtonForPotrait();

						showProgress();
						// The redraw at 2 s also reinstalls the key backgrounds, so the keys pick
						// up the current keybgindex.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								setOrientationPreview(tmpflg);
								applyFontStyleAndColor();
								setKeyBackgroundNull();
								setKeyBackground();
							}
						}, 2000);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								hideProgress();
							}
						}, 3000);
					}

					@Override
					public void onCancel(SelectColorDialog dialog) {
					}
				});

		dialog.show();
	}

	/**
	 * Paints ivImage for the current orientation. It shows a solid defaultBgColor when that
	 * orientation is marked as using a color; otherwise it shows white with the stored photo file
	 * on top, and since decodeFile returns null for a missing file, that case leaves plain white.
	 */
	void setKeyboardBackgrounds() {
		// Clearing first keeps an earlier photo from covering a newly chosen color.
		ivImage.setImageBitmap(null);
		if (!tmpflg) {
			if(KeyboardConstants.ispotraitbgcolorchange)
			{
				ivImage.setBackgroundColor(KeyboardConstants.defaultBgColor);
			}
			else
			{
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
				Log.e("img path", getFilesDir() + "/keyboard_image.png");
			}

		} else {
			if(KeyboardConstants.islandscapebgcolorchange)
			{
				ivImage.setBackgroundColor(KeyboardConstants.defaultBgColor);
			}
			else
			{
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
			}

		}
	}
	/**
	 * Working text color. It starts yellow, but FindButtonByID replaces it with the saved
	 * "selfontcolorkey" (white by default) before any listener runs.
	 */
	int color = Color.YELLOW;

	/**
	 * Publishes color as textColorCode and marks the color code changed. It then redraws the text,
	 * icons and keys after 2 s and closes the progress dialog after 3 s.
	 */
	void displayColor(boolean isTextcolor) {
		
		KeyboardConstants.textColorCode = color;
		KeyboardConstants.isColorCodeChange = true;

		showProgress();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				applyFontStyleAndColor();
				setKeyBackgroundNull();
				setKeyBackground();
			}
		}, 2000);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				hideProgress();
			}
		}, 3000);

	}

	/**
	 * Installs res[keybgindex] on every key like setpngkeybackground, but without touching the
	 * change flags, so redraws do not count as edits.
	 */
	private void setKeyBackground() {


				letterKeyQ.setBackgroundResource(res[keybgindex]);

				letterKeyW.setBackgroundResource(res[keybgindex]);

				letterKeyE.setBackgroundResource(res[keybgindex]);

				letterKeyR.setBackgroundResource(res[keybgindex]);

				letterKeyT.setBackgroundResource(res[keybgindex]);

				letterKeyY.setBackgroundResource(res[keybgindex]);

				letterKeyU.setBackgroundResource(res[keybgindex]);

				letterKeyI.setBackgroundResource(res[keybgindex]);

				letterKeyO.setBackgroundResource(res[keybgindex]);

				letterKeyP.setBackgroundResource(res[keybgindex]);

				letterKeyL2.setBackgroundResource(res[keybgindex]);

				letterKeyL3.setBackgroundResource(res[keybgindex]);

				letterKeyA.setBackgroundResource(res[keybgindex]);

				letterKeyS.setBackgroundResource(res[keybgindex]);

				letterKeyD.setBackgroundResource(res[keybgindex]);

				letterKeyF.setBackgroundResource(res[keybgindex]);

				letterKeyG.setBackgroundResource(res[keybgindex]);

				letterKeyH.setBackgroundResource(res[keybgindex]);

				letterKeyJ.setBackgroundResource(res[keybgindex]);

				letterKeyK.setBackgroundResource(res[keybgindex]);

				letterKeyL.setBackgroundResource(res[keybgindex]);

				letterKeyL1.setBackgroundResource(res[keybgindex]);

				letterKeyZ.setBackgroundResource(res[keybgindex]);

				letterKeyX.setBackgroundResource(res[keybgindex]);

				letterKeyC.setBackgroundResource(res[keybgindex]);

				letterKeyV.setBackgroundResource(res[keybgindex]);

				letterKeyB.setBackgroundResource(res[keybgindex]);

				letterKeyN.setBackgroundResource(res[keybgindex]);
				letterKeyM.setBackgroundResource(res[keybgindex]);

				keyDot.setBackgroundResource(res[keybgindex]);
				keyComma.setBackgroundResource(res[keybgindex]);
				keyShift.setBackgroundResource(res[keybgindex]);
				keyDel.setBackgroundResource(res[keybgindex]);

				// The space key gets its drawable object through setBackground, as in the other
				// key passes.
				NinePatchDrawable tmpnpd = (NinePatchDrawable) getResources().getDrawable(res[keybgindex]);
				keySpace.setBackground(tmpnpd);

				keyEnter.setBackgroundResource(res[keybgindex]);
				num.setBackgroundResource(res[keybgindex]);

	}

	// for setting null changed by alpha
	@SuppressWarnings("deprecation")
	private void setKeyBackgroundNull() {
		// Removes the background from each key except the space key, using setBackground from API
		// 16 and the deprecated setBackgroundDrawable before that. The keys stay without a
		// background until setKeyBackground runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			letterKeyQ.setBackground(null);

			letterKeyW.setBackground(null);

			letterKeyE.setBackground(null);

			letterKeyR.setBackground(null);

			letterKeyT.setBackground(null);

			letterKeyY.setBackground(null);

			letterKeyU.setBackground(null);

			letterKeyI.setBackground(null);

			letterKeyO.setBackground(null);

			letterKeyP.setBackground(null);

			letterKeyL2.setBackground(null);

			letterKeyL3.setBackground(null);

			letterKeyA.setBackground(null);

			letterKeyS.setBackground(null);

			letterKeyD.setBackground(null);

			letterKeyF.setBackground(null);

			letterKeyG.setBackground(null);

			letterKeyH.setBackground(null);

			letterKeyJ.setBackground(null);

			letterKeyK.setBackground(null);

			letterKeyL.setBackground(null);

			letterKeyL1.setBackground(null);

			letterKeyZ.setBackground(null);

			letterKeyX.setBackground(null);

			letterKeyC.setBackground(null);

			letterKeyV.setBackground(null);

			letterKeyB.setBackground(null);

			letterKeyN.setBackground(null);
			letterKeyM.setBackground(null);

			keyDot.setBackground(null);
			keyComma.setBackground(null);
			keyShift.setBackground(null);
			keyDel.setBackground(null);

			keyEnter.setBackground(null);
			num.setBackground(null);

		} else {

			letterKeyQ.setBackgroundDrawable(null);

			letterKeyW.setBackgroundDrawable(null);

			letterKeyE.setBackgroundDrawable(null);

			letterKeyR.setBackgroundDrawable(null);

			letterKeyT.setBackgroundDrawable(null);

			letterKeyY.setBackgroundDrawable(null);

			letterKeyU.setBackgroundDrawable(null);

			letterKeyI.setBackgroundDrawable(null);

			letterKeyO.setBackgroundDrawable(null);

			letterKeyP.setBackgroundDrawable(null);

			letterKeyL2.setBackgroundDrawable(null);

			letterKeyL3.setBackgroundDrawable(null);

			letterKeyA.setBackgroundDrawable(null);

			letterKeyS.setBackgroundDrawable(null);

			letterKeyD.setBackgroundDrawable(null);

			letterKeyF.setBackgroundDrawable(null);

			letterKeyG.setBackgroundDrawable(null);

			letterKeyH.setBackgroundDrawable(null);

			letterKeyJ.setBackgroundDrawable(null);

			letterKeyK.setBackgroundDrawable(null);

			letterKeyL.setBackgroundDrawable(null);

			letterKeyL1.setBackgroundDrawable(null);

			letterKeyZ.setBackgroundDrawable(null);

			letterKeyX.setBackgroundDrawable(null);

			letterKeyC.setBackgroundDrawable(null);

			letterKeyV.setBackgroundDrawable(null);

			letterKeyB.setBackgroundDrawable(null);

			letterKeyN.setBackgroundDrawable(null);
			letterKeyM.setBackgroundDrawable(null);

			keyDot.setBackgroundDrawable(null);
			keyComma.setBackgroundDrawable(null);
			keyShift.setBackgroundDrawable(null);
			keyDel.setBackgroundDrawable(null);

			keyEnter.setBackgroundDrawable(null);
			num.setBackgroundDrawable(null);

		}
	}

	/**
	 * Binds the keys, labels and icons, loads the saved text color into color, and sets up the
	 * opacity seek bar from transparentKey.
	 */
	private void FindButtonByID() {
		color = prefs.getInt("selfontcolorkey", Color.WHITE);

		letterKeyQ = (ImageButton) findViewById(R.id.buttonq);
		letterKeyW = (ImageButton) findViewById(R.id.buttonw);
		letterKeyE = (ImageButton) findViewById(R.id.buttone);
		letterKeyR = (ImageButton) findViewById(R.id.buttonr);
		letterKeyT = (ImageButton) findViewById(R.id.buttont);
		letterKeyY = (ImageButton) findViewById(R.id.buttony);
		letterKeyU = (ImageButton) findViewById(R.id.buttonu);
		letterKeyI = (ImageButton) findViewById(R.id.buttoni);
		letterKeyO = (ImageButton) findViewById(R.id.buttono);
		letterKeyP = (ImageButton) findViewById(R.id.buttonp);
		letterKeyL2 = (ImageButton) findViewById(R.id.buttonl2);
		letterKeyL3 = (ImageButton) findViewById(R.id.buttonl3);
		letterKeyA = (ImageButton) findViewById(R.id.buttona);
		letterKeyS = (ImageButton) findViewById(R.id.buttons);
		letterKeyD = (ImageButton) findViewById(R.id.buttond);
		letterKeyF = (ImageButton) findViewById(R.id.buttonf);
		letterKeyG = (ImageButton) findViewById(R.id.buttong);
		letterKeyH = (ImageButton) findViewById(R.id.buttonh);
		letterKeyJ = (ImageButton) findViewById(R.id.buttonj);
		letterKeyK = (ImageButton) findViewById(R.id.buttonk);
		letterKeyL = (ImageButton) findViewById(R.id.buttonl);
		letterKeyL1 = (ImageButton) findViewById(R.id.buttonl1);
		letterKeyZ = (ImageButton) findViewById(R.id.buttonz);
		letterKeyX = (ImageButton) findViewById(R.id.buttonx);
		letterKeyC = (ImageButton) findViewById(R.id.buttonc);
		letterKeyV = (ImageButton) findViewById(R.id.buttonv);
		letterKeyB = (ImageButton) findViewById(R.id.buttonb);
		letterKeyN = (ImageButton) findViewById(R.id.buttonn);
		letterKeyM = (ImageButton) findViewById(R.id.buttonm);
		keyDot = (ImageButton) findViewById(R.id.buttondot);
		keyComma = (ImageButton) findViewById(R.id.buttoncomma);
		keyShift = (ImageButton) findViewById(R.id.buttonshift);
		keyDel = (ImageButton) findViewById(R.id.buttonDel);
		keyEnter = (ImageButton) findViewById(R.id.buttonENter);
		num = (ImageButton) findViewById(R.id.buttonnum);
		menu = (ImageButton) findViewById(R.id.MenuButton);
		close = (ImageButton) findViewById(R.id.closeButton);
		emoji = (ImageButton) findViewById(R.id.emojiButton);
		search = (ImageButton) findViewById(R.id.searchButton);
		keySpace = (ImageButton) findViewById(R.id.buttonSpace1);

		textViewm1 = (TextView) findViewById(R.id.textViewm1);
		textViewx1 = (TextView) findViewById(R.id.textViewx1);
		textViewx2 = (TextView) findViewById(R.id.textViewx2);
		textViewx3 = (TextView) findViewById(R.id.textViewx3);
		textViewx4 = (TextView) findViewById(R.id.textViewx4);
		textViewx5 = (TextView) findViewById(R.id.textViewx5);
		textViewx6 = (TextView) findViewById(R.id.textViewx6);
		textViewx7 = (TextView) findViewById(R.id.textViewx7);
		textViewx8 = (TextView) findViewById(R.id.textViewx8);
		textViewx9 = (TextView) findViewById(R.id.textViewx9);
		textViewx10 = (TextView) findViewById(R.id.textViewx10);
		textViewx11 = (TextView) findViewById(R.id.textViewx11);

		letterLabelQ = (TextView) findViewById(R.id.textViewq);
		letterLabelW = (TextView) findViewById(R.id.textVieww);
		letterLabelE = (TextView) findViewById(R.id.textViewe);
		letterLabelR = (TextView) findViewById(R.id.textViewr);
		letterLabelT = (TextView) findViewById(R.id.textViewt);
		letterLabelY = (TextView) findViewById(R.id.textViewy);
		letterLabelU = (TextView) findViewById(R.id.textViewu);
		letterLabelI = (TextView) findViewById(R.id.textViewi);
		letterLabelO = (TextView) findViewById(R.id.textViewo);
		letterLabelP = (TextView) findViewById(R.id.textViewp);
		textViewl2 = (TextView) findViewById(R.id.textViewl2);
		textViewl3 = (TextView) findViewById(R.id.textViewl3);
		letterLabelA = (TextView) findViewById(R.id.textViewa);
		letterLabelS = (TextView) findViewById(R.id.textViews);
		letterLabelD = (TextView) findViewById(R.id.textViewd);
		letterLabelF = (TextView) findViewById(R.id.textViewf);
		letterLabelG = (TextView) findViewById(R.id.textViewg);
		letterLabelH = (TextView) findViewById(R.id.textViewh);
		letterLabelJ = (TextView) findViewById(R.id.textViewj);
		letterLabelK = (TextView) findViewById(R.id.textViewk);
		letterLabelL = (TextView) findViewById(R.id.textViewl);
		letterLabelL1 = (TextView) findViewById(R.id.textViewl1);
		letterLabelZ = (TextView) findViewById(R.id.textViewz);
		letterLabelX = (TextView) findViewById(R.id.textViewx);
		letterLabelC = (TextView) findViewById(R.id.textViewc);
		letterLabelV = (TextView) findViewById(R.id.textViewv);
		letterLabelB = (TextView) findViewById(R.id.textViewb);
		letterLabelN = (TextView) findViewById(R.id.textViewn);
		letterLabelM = (TextView) findViewById(R.id.textViewm);
		labelDot = (TextView) findViewById(R.id.textViewdot);
		labelComma = (TextView) findViewById(R.id.textViewcomma);
		labelNum = (TextView) findViewById(R.id.textViewnum);

		iv_IconDel = (ImageView) findViewById(R.id.delIcon);
		iv_IconShift = (ImageView) findViewById(R.id.shiftIcon);
		iv_IconSpace = (ImageView) findViewById(R.id.spaceIcon);
		iv_IconEnter = (ImageView) findViewById(R.id.enterIcon);

		transSeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);
		// Integer percent of an alpha from 0 to 255: 128 gives 12800 / 255 = 50, 255 gives 100,
		// and 0 gives 0.
		int percent = KeyboardConstants.transparentKey * 100 / 255;
		txt_percent.setText(percent + "%");
		// The listener is attached after this, so setting the initial progress does not run
		// onProgressChanged.
		transSeekBar.setProgress(KeyboardConstants.transparentKey);
		transSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// The keys are repainted with the new alpha only once the drag ends; during the drag,
			// only the percent text and transparentTopbg change.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				ischangemake = true;
				istranschange = true;
				int selkey = prefs.getInt("selkeybg", 0);
				setpngkeybackgroundwithalpha(selkey, KeyboardConstants.transparentKey);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				KeyboardConstants.transparentKey = progress;
				int percent = KeyboardConstants.transparentKey * 100 / 255;
				txt_percent.setText(percent + "%");
				// the top bar follows the key opacity at double strength, fully opaque above half
				if (KeyboardConstants.transparentKey <= 127) {
					// Worked values: 100 gives 200 and 127 gives 254, while 128 and above give
					// 255. A value of 40 or below leaves transparentTopbg at its previous value.
					if (KeyboardConstants.transparentKey > 40) {
						KeyboardConstants.transparentTopbg = KeyboardConstants.transparentKey * 2;
					}
				} else {
					KeyboardConstants.transparentTopbg = 255;
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * The choose-background button opens the camera or gallery chooser dialog.
	 */
	OnClickListener onclickbtnChooseBg = new OnClickListener() {

		@Override
		public void onClick(View v) 
		{

			selectImage();
		}
	};

	/**
	 * Clear drops the background color of the current orientation only. Its flag and list id are
	 * reset and written at once, and then clearTask restores the theme's photo.
	 */
	OnClickListener onclickbtnClear = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Clearing counts as an edit, so the back key asks about saving afterwards.
			ischangemake= true;
			if (!tmpflg) {

				KeyboardConstants.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange", false);

			} else {

				KeyboardConstants.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange", false);
			}
			
			if (!tmpflg) {
				KeyboardConstants.backgroundColorsetid = 0;
				edit.putInt("backgroundColorsetid", 0);
				
			} else {
				KeyboardConstants.backgroundColorsetidLand = 0;
				edit.putInt("backgroundColorsetidLand", 0);
				
			}
			
			// This write also flushes any puts still pending in the shared editor from other
			// paths.
			if(KeyboardConstants.isUpHoneycomb){
				edit.apply();
			}else{
				edit.commit();
			}
			
			// On Honeycomb and later, the task runs on the thread pool, so it is not queued behind
			// other AsyncTasks on the serial executor; older versions use execute.
			if(KeyboardConstants.isUpHoneycomb){
				new clearTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else{
				new clearTask().execute();
			}
			
			// clearTask's background step may not have run yet, so these photo flags can still
			// hold their values from before this clear. The alarm is cancelled when either
			// orientation lacks a photo.
			if (!KeyboardConstants.isPhotoSet || !KeyboardConstants.isLandScapePhotoSet) {
				unsetAlarm();
			}
			change_photo_lay.setVisibility(View.GONE);
			photo_select_lay.setVisibility(View.VISIBLE);
		}
	};

	/**
	 * Restores the theme's photo for the current orientation off the UI thread. onPreExecute shows
	 * a dialog and disables the buttons, and doInBackground runs the bundled or online reset in
	 * KeyboardConstants and clears the photo flag. onPostExecute then shows the stored image file,
	 * resets the photo controls and redraws the keys and text.
	 */
	class clearTask extends AsyncTask<Void , Void, Void>{

		/**
		 * The task's own dialog, separate from the activity's pd, so showProgress and hideProgress
		 * do not close it.
		 */
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			pd =  new ProgressDialog(Activity_keyboardpreview_keyboard.this,R.style.AppDialogTheme);
			pd.setMessage("Changing Background");
			pd.setCancelable(false);
			disableButton();
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (!KeyboardConstants.onlineThemeSelected) {
				// Bundled themes are reset using tmpThemeNo; the online resets take only the
				// application context.
				if (!tmpflg) {
					KeyboardConstants.setPhotoPortraitOnly(getApplicationContext(), tmpThemeNo);
				} else {
					KeyboardConstants.setPhotoLandscapeOnly(getApplicationContext(), tmpThemeNo);
				}
				
			} else {
				if (!tmpflg) {
					KeyboardConstants
							.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
				} else {
					KeyboardConstants
							.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
				}
			}
			// The current orientation loses its photo flag, both in KeyboardConstants and in the
			// preferences.
			if (!tmpflg) {
				KeyboardConstants.isPhotoSet = false;
				edit.putBoolean("isPhotoSet", false);

			} else {

				KeyboardConstants.isLandScapePhotoSet = false;
				edit.putBoolean("isLandScapePhotoSet", false);
			}
			if (KeyboardConstants.isUpHoneycomb) {
				edit.apply();
			} else {
				edit.commit();
			}
			return null;
		}
		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			// Shows whatever keyboard_image.png or keyboard_image_land.png holds after the reset,
			// over white.
			if (!tmpflg) {
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory
						.decodeFile(getFilesDir() + "/keyboard_image.png"));
			} else {
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory
						.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
			}
			// Defaults to the select layout, then lets the current orientation's photo flag
			// decide; since that flag was just cleared, the select layout stays.
			change_photo_lay.setVisibility(View.GONE);
			photo_select_lay.setVisibility(View.VISIBLE);
			if (!tmpflg) {
				if (!KeyboardConstants.isPhotoSet) {
					change_photo_lay.setVisibility(View.GONE);
					photo_select_lay.setVisibility(View.VISIBLE);

				} else {
					change_photo_lay.setVisibility(View.VISIBLE);
					photo_select_lay.setVisibility(View.GONE);
				}
			} else {
				if (!KeyboardConstants.isLandScapePhotoSet) {
					change_photo_lay.setVisibility(View.GONE);
					photo_select_lay.setVisibility(View.VISIBLE);
				} else {
					change_photo_lay.setVisibility(View.VISIBLE);
					photo_select_lay.setVisibility(View.GONE);
				}
			}
			setClearButtonForPotrait();
			// The redraw runs directly, because onPostExecute is already on the UI thread after
			// the work is done.
			applyFontStyleAndColor();
			setKeyBackgroundNull();
			setKeyBackground();
			enableButton();
			pd.dismiss();
			super.onPostExecute(result);
		}

	}

	/**
	 * Gives the preview and button areas zero height with weights 5.7 and 6.2, so they share the
	 * parent's height in that ratio in both orientations. It then stores the orientation and
	 * repaints ivImage.
	 */
	private void setOrientationPreview(boolean tmpflg) {
		
		
			if (!tmpflg) {
				 param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				 0);
				 param.weight = 5.7f;
				 keyboardPreview.setLayoutParams(param);
				
				 param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				 0);
				 param.weight=6.2f;
				 buttonLayout.setLayoutParams(param);
				
				// The parameter shadows the field, hence this.tmpflg.
				this.tmpflg = false;
				setKeyboardBackgrounds();

				
			} else {
				
					 param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					 0);
					 param.weight = 5.7f;
					 keyboardPreview.setLayoutParams(param);
					
					 param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					 0);
					 param.weight=6.2f;
					 buttonLayout.setLayoutParams(param);
					
					this.tmpflg = true;
					setKeyboardBackgrounds();
				
			}
		}
	
	/**
	 * Cancels the alarm whose PendingIntent targets NotificationUtils with request code 0.
	 * AlarmManager matches alarms by intent, so this also removes the repeating alarm set on back
	 * and in onDestroy.
	 */
	public void unsetAlarm() {
		Intent intentAlarm = new Intent(getApplicationContext(),
				NotificationUtils.class);
		PendingIntent recurringnotifyIntent = PendingIntent.getService(
				getApplicationContext(), 0, intentAlarm, 0);
		AlarmManager alarmManagerrecursive = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

		alarmManagerrecursive.cancel(recurringnotifyIntent);
		Log.v("StopAlaram", "cancelling notification");
	}


	/**
	 * Only RESULT_OK is handled; a cancelled camera, gallery or crop leaves the preview as it was.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Returning from the font screen redraws the keys and text with the same 2 s and 3 s
			// timing.
			case FONT_RESULT_CODE:
				try {
					showProgress();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							setKeyBackgroundNull();
							setKeyBackground();
							applyFontStyleAndColor();
						}
					}, 2000);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							hideProgress();
						}
					}, 3000);
				} catch (Exception e) {
				}
				break;
			case RESULT_FROM_CAMERA:

				// resizing the captured image to the size of
				// ImageView
				try {
					// Two-pass decode. The first pass reads only the image size,
					// calculateInSampleSize then picks a reduction factor for KeyboardConstants.w
					// by h - 100, and the second pass decodes the reduced image.
					BitmapFactory.Options btmapOptions = new BitmapFactory.Options();
					btmapOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(),
							btmapOptions);

					btmapOptions.inSampleSize = KeyboardConstants.calculateInSampleSize(
							btmapOptions, KeyboardConstants.w,
							KeyboardConstants.h - 100);

					btmapOptions.inJustDecodeBounds = false;

					Bitmap bm = BitmapFactory.decodeFile(
							mFileTemp.getAbsolutePath(), btmapOptions);

					// EXIF is read from mFileTemp before the file is overwritten. The JPEG written
					// by Bitmap.compress carries no orientation tag, so the rotation has to be put
					// into the pixels first.
					bm = adjustImageOrientation(mFileTemp, bm);

					FileOutputStream out = new FileOutputStream(mFileTemp);
					// Quality 100 rewrites mFileTemp in place with the upright, reduced image.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, out);

					out.flush();
					out.close();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// These run after the try block in either case: they mark a photo change and drop
				// any pending color change.
				ischangemake = true;
				iscamgalchng = true;
				iskbdbkgcolorchng =  false;
				Intent iphotocr = new Intent(Activity_keyboardpreview_keyboard.this,
						Activity_photocrop_keyboard.class);
				// "flg" passes the orientation to the crop screen, and request code 7 comes back
				// through the default branch.
				iphotocr.putExtra("flg", tmpflg);
				startActivityForResult(iphotocr, 7);
				break;
			case RESULT_FROM_GALLERY:

				// The path lookup falls back to the second helper when the first throws. A toast
				// is shown only when both fail, and the preview stays.
				Uri uri = intent.getData();
				String selectedImagePath = null;
				try {
					selectedImagePath = KeyboardConstants.getRealPathFromURI(
							getApplicationContext(), uri);
				} catch (Exception e) {
					try {
						selectedImagePath = KeyboardConstants
								.getPathFromUriLolipop(getApplicationContext(),
										uri);
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(),
								"Load Image failed. Try again",
								Toast.LENGTH_LONG).show();
						// This break leaves the switch, so the crop screen is not opened.
						break;
					}
				}
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();

					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(selectedImagePath, options);

					// Uses the same target size as the camera branch: width w and height h - 100.
					options.inSampleSize = KeyboardConstants.calculateInSampleSize(
							options, KeyboardConstants.w, KeyboardConstants.h - 100);
					options.inJustDecodeBounds = false;
					// With a null path, new File throws NullPointerException, and a file that does
					// not decode fails below; either way the user stays here, as when the lookup fails.
					File file = new File(selectedImagePath);
					final Bitmap mainBitmap = BitmapFactory.decodeFile(
							selectedImagePath, options);

					// The orientation comes from the picked file's EXIF, and the upright image is
					// then written to mFileTemp, so both sources leave their image in the same
					// file.
					Bitmap original = adjustImageOrientation(file, mainBitmap);
					FileOutputStream out = new FileOutputStream(mFileTemp);
					original.compress(Bitmap.CompressFormat.JPEG, 100, out);

					out.flush();
					out.close();

				} catch (Exception e) {
					Toast.makeText(getApplicationContext(),
							"Load Image failed. Try again",
							Toast.LENGTH_LONG).show();
					// Leaving the switch here skips the crop screen, as with a failed path lookup.
					break;
				}

				ischangemake = true;
				iscamgalchng = true;
				iskbdbkgcolorchng =  false;
				Intent iphoto = new Intent(Activity_keyboardpreview_keyboard.this,
						Activity_photocrop_keyboard.class);
				iphoto.putExtra("flg", tmpflg);
				startActivityForResult(iphoto, 7);

				break;
			// Reached for the crop result (code 7) and for any other OK result. It reloads the
			// stored photo for the current orientation, sets the photo controls from its flag and
			// redraws the keys and text.
			default:

				try {
					if (!tmpflg) {
						ivImage.setImageBitmap(BitmapFactory
								.decodeFile(getFilesDir() + "/keyboard_image.png"));
					} else {
						ivImage.setImageBitmap(BitmapFactory
								.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
					}
					if (!tmpflg) {
						if (!KeyboardConstants.isPhotoSet) {
							change_photo_lay.setVisibility(View.GONE);
							photo_select_lay.setVisibility(View.VISIBLE);

						} else {
							change_photo_lay.setVisibility(View.VISIBLE);
							photo_select_lay.setVisibility(View.GONE);
						}
					} else {
						if (!KeyboardConstants.isLandScapePhotoSet) {
							change_photo_lay.setVisibility(View.GONE);
							photo_select_lay.setVisibility(View.VISIBLE);
						} else {
							change_photo_lay.setVisibility(View.VISIBLE);
							photo_select_lay.setVisibility(View.GONE);
						}
					}
					setClearButtonForPotrait();

					showProgress();
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							setKeyBackgroundNull();
							setKeyBackground();
							applyFontStyleAndColor();
						}
					}, 2000);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							hideProgress();
						}
					}, 3000);
				} catch (Exception e) {
				}
				break;
			}
		}
	}

	/**
	 * With unsaved edits, asks before leaving: Yes runs the save button's click, which saves and
	 * finishes, while No leaves without saving. Without edits it finishes at once; when opened
	 * from the notification, it also re-arms the daily alarm and opens
	 * Activity_createkeyboard_keyboard.
	 */
	@Override
	public void onBackPressed() {
		if(ischangemake)
		{
		final Dialog exitdialog = new Dialog(Activity_keyboardpreview_keyboard.this);
		exitdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitdialog.setContentView(R.layout.exit_popupwindow_custom);
		// Back cannot dismiss the dialog, so the user must pick Yes or No.
		exitdialog.setCancelable(false);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), "designfont.ttf");
		
		TextView txtDialogTitle = (TextView) exitdialog.findViewById(R.id.dialogtitle);
		TextView txtDialogLeave = (TextView) exitdialog.findViewById(R.id.tvLeave);
		TextView txtDialogCancel = (TextView) exitdialog.findViewById(R.id.tvCancel);
		
		txtDialogTitle.setText("Do you want to save keyboard setting ?");
		txtDialogLeave.setText("Yes");
		txtDialogCancel.setText("No");

		txtDialogTitle.setTypeface(tf);
		txtDialogLeave.setTypeface(tf);
		txtDialogCancel.setTypeface(tf);
		
		txtDialogLeave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// performClick runs the save listener synchronously; ischangemake is true on this
				// path, so save writes and finishes.
				savekeyboardSetting.performClick();
			}
		});
		txtDialogCancel.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View view) {
				
				exitdialog.dismiss();
				// RESULT_OK is returned even though nothing is saved.
				setResult(RESULT_OK);
				finish();
			}
		});
		exitdialog.show();
		
		
		}
		else
		{
			setResult(RESULT_OK);
			if(NotificationFlg)
			{
			// "fiveMinNoti" set to false and the current time are committed together below.
			edit.putBoolean("fiveMinNoti", false);
			 Intent intentAlarm = new Intent(getApplicationContext(),NotificationUtils.class);
	    	    // The earlier repeating alarm for the service is cancelled before the new one is
	    	    // set, so one alarm remains.
	    	    PendingIntent recurringnotifyIntent = PendingIntent.getService(getApplicationContext(), 0, intentAlarm,PendingIntent.FLAG_CANCEL_CURRENT);
	    	    AlarmManager alarmManagerrecursive = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
	    	    alarmManagerrecursive.cancel(recurringnotifyIntent);    
	    	    // First trigger: the date comes from now plus sevendayMillisecond, and the time of
	    	    // day from HourNotification, MinuteNotification and SecondNotification; the
	    	    // milliseconds are kept from now.
	    	    Calendar cal=Calendar.getInstance();
				cal.setTimeInMillis(System.currentTimeMillis()+KeyboardConstants.sevendayMillisecond); 
				
				edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
				edit.commit();
		        cal.set(Calendar.HOUR_OF_DAY, KeyboardConstants.HourNotification);
		        cal.set(Calendar.MINUTE, KeyboardConstants.MinuteNotification);
		        cal.set(Calendar.SECOND, KeyboardConstants.SecondNotification);
		        // RTC_WAKEUP uses wall-clock time and wakes the device, and the alarm then repeats
		        // every INTERVAL_DAY.
		        alarmManagerrecursive.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, recurringnotifyIntent);
			  // Opens Activity_createkeyboard_keyboard after a notification launch, since this
			  // preview has no other screen beneath it to return to.
			  this.startActivity(new Intent(getApplicationContext(),Activity_createkeyboard_keyboard.class));
			}
			finish();
		}
		
	}
	
	/**
	 * Rotates the bitmap by the image file's EXIF orientation and returns a mutable ARGB_8888
	 * copy. Tags for 90, 180 and 270 degrees rotate it, and any other value, flips included, keeps
	 * the bitmap as it is. It returns null when the EXIF data cannot be read, and both callers
	 * then fail inside their try blocks. Example: a 4000x3000 image tagged ROTATE_90 comes back as
	 * 3000x4000.
	 */
	public static Bitmap adjustImageOrientation(File image, Bitmap bitmap) {

	    ExifInterface exif;
	    try {
	        exif = new ExifInterface(image.getAbsolutePath());
	        int orientation = exif
	                .getAttributeInt(ExifInterface.TAG_ORIENTATION,
	                        ExifInterface.ORIENTATION_NORMAL);
	        int rotate = 0;
	        switch (orientation) {
	        case ExifInterface.ORIENTATION_NORMAL:

	            rotate = 0;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_90:
	            rotate = 90;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_180:
	            rotate = 180;
	            break;
	        case ExifInterface.ORIENTATION_ROTATE_270:
	            rotate = 270;
	            break;
	        }
	        // Only a nonzero rotation builds a new bitmap; the width and height passed in cover
	        // the whole source.
	        if (rotate != 0) {
	            int w = bitmap.getWidth();
	            int h = bitmap.getHeight();

	            // Setting pre rotate
	            Matrix mtx = new Matrix();
	            mtx.preRotate(rotate);

	            // Rotating Bitmap
	            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);

	        }

	    } catch (IOException e) {
	        return null;
	    }
	    // The copy is mutable and always ARGB_8888, whichever path produced the bitmap.
	    return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
	
	/**
	 * Chooser dialog for camera or gallery. It starts the same intents and request codes as the
	 * direct buttons, and re-enables the option buttons first.
	 */
	private void selectImage() {
		enableButton();
		final Dialog dialog = new Dialog(Activity_keyboardpreview_keyboard.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.change_photo_popup);

		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		tv_title.setTypeface(Typeface.createFromAsset(getAssets(),
				"designfont.ttf"));

		ImageView iv_camera = (ImageView) dialog.findViewById(R.id.iv_camera);
		ImageView iv_gallery = (ImageView) dialog.findViewById(R.id.iv_gallery);
		ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);

		iv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel shows the change layout again and closes the dialog.
				change_photo_lay.setVisibility(View.VISIBLE);
				photo_select_lay.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});

		iv_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(mFileTemp));

				startActivityForResult(intentCamera, RESULT_FROM_CAMERA);
				dialog.dismiss();
			}
		});

		iv_gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				intent.setType("image/*");
				startActivityForResult(intent, RESULT_FROM_GALLERY);
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Only the choose-background, font color and two orientation buttons are toggled; the
	 * thumbnails, lists, opacity tab and save stay clickable.
	 */
	private void disableButton() {
		btn_ChooseBg.setClickable(false);
		btn_Color.setClickable(false);
		btn_potrait.setClickable(false);
		btn_landscape.setClickable(false);
	}

	private void enableButton() {
		btn_ChooseBg.setClickable(true);
		btn_Color.setClickable(true);
		btn_potrait.setClickable(true);
		btn_landscape.setClickable(true);
	}

	/**
	 * Startup variant of applyFontStyleAndColor. The text color comes from the saved
	 * "selfontcolorkey" (white if absent) rather than textColorCode, and the shift icon uses
	 * firstletter instead of shiftoff1.
	 */
	private void applysavedFontStyleAndColor()
	{
		Log.e("font pos",  KeyboardConstants.CurrentFontStyle+"-");
		
		if(KeyboardConstants.CurrentFontStyle == 0)
		{
			// Position 0 loads defaultfont.ttf and falls back to the bold default typeface if the
			// asset cannot be loaded; other positions load their fontFromAsset entry with no
			// fallback.
			try {
				textStyle = Typeface.createFromAsset(getAssets(),"defaultfont.ttf");
			} catch (Exception e) {
				textStyle = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

			}
		}
		else
		{
			textStyle = Typeface.createFromAsset(getAssets(),KeyboardConstants.fontFromAsset[KeyboardConstants.CurrentFontStyle]);
		}
		
		ShiftDrawable = getResources().getDrawable(R.drawable.firstletter);
		DeleteDrawable = getResources().getDrawable(R.drawable.back);
		SpaceDrawable = getResources().getDrawable(R.drawable.space1);
		EnterDrawable = getResources().getDrawable(R.drawable.enter);

        textViewm1.setTypeface(textStyle);
		textViewx1.setTypeface(textStyle);
		textViewx2.setTypeface(textStyle);
		textViewx3.setTypeface(textStyle);
		textViewx4.setTypeface(textStyle);
		textViewx5.setTypeface(textStyle);
		textViewx6.setTypeface(textStyle);
		textViewx7.setTypeface(textStyle);
		textViewx8.setTypeface(textStyle);
		textViewx9.setTypeface(textStyle);
		textViewx10.setTypeface(textStyle);
		textViewx11.setTypeface(textStyle);

		letterLabelQ.setTypeface(textStyle);
		letterLabelW.setTypeface(textStyle);
		letterLabelE.setTypeface(textStyle);
		letterLabelR.setTypeface(textStyle);
		letterLabelT.setTypeface(textStyle);
		letterLabelY.setTypeface(textStyle);
		letterLabelU.setTypeface(textStyle);
		letterLabelI.setTypeface(textStyle);
		letterLabelO.setTypeface(textStyle);
		letterLabelP.setTypeface(textStyle);

		textViewl2.setTypeface(textStyle);
		textViewl3.setTypeface(textStyle);
		letterLabelA.setTypeface(textStyle);
		letterLabelS.setTypeface(textStyle);
		letterLabelD.setTypeface(textStyle);
		letterLabelF.setTypeface(textStyle);
		letterLabelG.setTypeface(textStyle);
		letterLabelH.setTypeface(textStyle);
		letterLabelJ.setTypeface(textStyle);
		letterLabelK.setTypeface(textStyle);
		letterLabelL.setTypeface(textStyle);
		letterLabelL1.setTypeface(textStyle);

		letterLabelZ.setTypeface(textStyle);
		letterLabelX.setTypeface(textStyle);
		letterLabelC.setTypeface(textStyle);
		letterLabelV.setTypeface(textStyle);
		letterLabelB.setTypeface(textStyle);
		letterLabelN.setTypeface(textStyle);
		letterLabelM.setTypeface(textStyle);

		labelDot.setTypeface(textStyle);
		labelComma.setTypeface(textStyle);
		labelNum.setTypeface(textStyle);
		
		
			// The saved color is read once and used for every label and icon below.
			int colr = prefs.getInt("selfontcolorkey", Color.WHITE);
			
			textViewm1.setTextColor(colr);
			textViewx1.setTextColor(colr);
			textViewx2.setTextColor(colr);
			textViewx3.setTextColor(colr);
			textViewx4.setTextColor(colr);
			textViewx5.setTextColor(colr);
			textViewx6.setTextColor(colr);
			textViewx7.setTextColor(colr);
			textViewx8.setTextColor(colr);
			textViewx9.setTextColor(colr);
			textViewx10.setTextColor(colr);
			textViewx11.setTextColor(colr);

			letterLabelQ.setTextColor(colr);
			letterLabelW.setTextColor(colr);
			letterLabelE.setTextColor(colr);
			letterLabelR.setTextColor(colr);
			letterLabelT.setTextColor(colr);
			letterLabelY.setTextColor(colr);
			letterLabelU.setTextColor(colr);
			letterLabelI.setTextColor(colr);
			letterLabelO.setTextColor(colr);
			letterLabelP.setTextColor(colr);

			textViewl2.setTextColor(colr);
			textViewl3.setTextColor(colr);
			letterLabelA.setTextColor(colr);
			letterLabelS.setTextColor(colr);
			letterLabelD.setTextColor(colr);
			letterLabelF.setTextColor(colr);
			letterLabelG.setTextColor(colr);
			letterLabelH.setTextColor(colr);
			letterLabelJ.setTextColor(colr);
			letterLabelK.setTextColor(colr);
			letterLabelL.setTextColor(colr);
			letterLabelL1.setTextColor(colr);

			letterLabelZ.setTextColor(colr);
			letterLabelX.setTextColor(colr);
			letterLabelC.setTextColor(colr);
			letterLabelV.setTextColor(colr);
			letterLabelB.setTextColor(colr);
			letterLabelN.setTextColor(colr);
			letterLabelM.setTextColor(colr);

			labelDot.setTextColor(colr);
			labelComma.setTextColor(colr);
			labelNum.setTextColor(colr);

			// SRC_IN keeps each icon's shape from its own alpha and fills it with the text color.
			ShiftDrawable.setColorFilter(new PorterDuffColorFilter(colr,PorterDuff.Mode.SRC_IN));
			DeleteDrawable.setColorFilter(new PorterDuffColorFilter(colr,PorterDuff.Mode.SRC_IN));
			SpaceDrawable.setColorFilter(new PorterDuffColorFilter(colr,PorterDuff.Mode.SRC_IN));
			EnterDrawable.setColorFilter(new PorterDuffColorFilter(colr,PorterDuff.Mode.SRC_IN));

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

				iv_IconDel.setBackground(DeleteDrawable);
				iv_IconEnter.setBackground(EnterDrawable);
				iv_IconShift.setBackground(ShiftDrawable);
				iv_IconSpace.setBackground(SpaceDrawable);
				// The top bar gets topBg as loaded in onCreate, bundled or online.
				changeRelativeWeight.setBackground(topBg);
				
			} else {

				iv_IconDel.setBackgroundDrawable(DeleteDrawable);
				iv_IconEnter.setBackgroundDrawable(EnterDrawable);
				iv_IconShift.setBackgroundDrawable(ShiftDrawable);
				iv_IconSpace.setBackgroundDrawable(SpaceDrawable);
				changeRelativeWeight.setBackgroundDrawable(topBg);
				
			}
			
			// Opacities from 0 to 255, taken from transparentKey and transparentTopbg; topBg is
			// already on the top bar, so its new alpha shows there.
			selectedKeyboard_trans.setAlpha(KeyboardConstants.transparentKey);
			topBg.setAlpha(KeyboardConstants.transparentTopbg);

	}
	
	/**
	 * Redraw variant used after each edit. It takes the font from CurrentFontStyle and the text
	 * and icon color from KeyboardConstants.textColorCode, then sets the icons, the top bar
	 * background and both opacities.
	 */
	private void applyFontStyleAndColor()
	{
		Log.e("font pos",  KeyboardConstants.CurrentFontStyle+"-");
		
		
		if(KeyboardConstants.CurrentFontStyle == 0)
		{
			try {
				textStyle = Typeface.createFromAsset(getAssets(),"defaultfont.ttf");
			} catch (Exception e) {
				textStyle = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);

			}
		}
		else
		{
			textStyle = Typeface.createFromAsset(getAssets(),KeyboardConstants.fontFromAsset[KeyboardConstants.CurrentFontStyle]);
		}
		
		// The icons are fetched again on each call, before the color filter is set on them.
		ShiftDrawable = getResources().getDrawable(R.drawable.shiftoff1);
		DeleteDrawable = getResources().getDrawable(R.drawable.back);
		SpaceDrawable = getResources().getDrawable(R.drawable.space1);
		EnterDrawable = getResources().getDrawable(R.drawable.enter);

        textViewm1.setTypeface(textStyle);
		textViewx1.setTypeface(textStyle);
		textViewx2.setTypeface(textStyle);
		textViewx3.setTypeface(textStyle);
		textViewx4.setTypeface(textStyle);
		textViewx5.setTypeface(textStyle);
		textViewx6.setTypeface(textStyle);
		textViewx7.setTypeface(textStyle);
		textViewx8.setTypeface(textStyle);
		textViewx9.setTypeface(textStyle);
		textViewx10.setTypeface(textStyle);
		textViewx11.setTypeface(textStyle);

		letterLabelQ.setTypeface(textStyle);
		letterLabelW.setTypeface(textStyle);
		letterLabelE.setTypeface(textStyle);
		letterLabelR.setTypeface(textStyle);
		letterLabelT.setTypeface(textStyle);
		letterLabelY.setTypeface(textStyle);
		letterLabelU.setTypeface(textStyle);
		letterLabelI.setTypeface(textStyle);
		letterLabelO.setTypeface(textStyle);
		letterLabelP.setTypeface(textStyle);

		textViewl2.setTypeface(textStyle);
		textViewl3.setTypeface(textStyle);
		letterLabelA.setTypeface(textStyle);
		letterLabelS.setTypeface(textStyle);
		letterLabelD.setTypeface(textStyle);
		letterLabelF.setTypeface(textStyle);
		letterLabelG.setTypeface(textStyle);
		letterLabelH.setTypeface(textStyle);
		letterLabelJ.setTypeface(textStyle);
		letterLabelK.setTypeface(textStyle);
		letterLabelL.setTypeface(textStyle);
		letterLabelL1.setTypeface(textStyle);

		letterLabelZ.setTypeface(textStyle);
		letterLabelX.setTypeface(textStyle);
		letterLabelC.setTypeface(textStyle);
		letterLabelV.setTypeface(textStyle);
		letterLabelB.setTypeface(textStyle);
		letterLabelN.setTypeface(textStyle);
		letterLabelM.setTypeface(textStyle);

		labelDot.setTypeface(textStyle);
		labelComma.setTypeface(textStyle);
		labelNum.setTypeface(textStyle);
		
		textViewm1.setTextColor(KeyboardConstants.textColorCode);
		textViewx1.setTextColor(KeyboardConstants.textColorCode);
		textViewx2.setTextColor(KeyboardConstants.textColorCode);
		textViewx3.setTextColor(KeyboardConstants.textColorCode);
		textViewx4.setTextColor(KeyboardConstants.textColorCode);
		textViewx5.setTextColor(KeyboardConstants.textColorCode);
		textViewx6.setTextColor(KeyboardConstants.textColorCode);
		textViewx7.setTextColor(KeyboardConstants.textColorCode);
		textViewx8.setTextColor(KeyboardConstants.textColorCode);
		textViewx9.setTextColor(KeyboardConstants.textColorCode);
		textViewx10.setTextColor(KeyboardConstants.textColorCode);
		textViewx11.setTextColor(KeyboardConstants.textColorCode);

		letterLabelQ.setTextColor(KeyboardConstants.textColorCode);
		letterLabelW.setTextColor(KeyboardConstants.textColorCode);
		letterLabelE.setTextColor(KeyboardConstants.textColorCode);
		letterLabelR.setTextColor(KeyboardConstants.textColorCode);
		letterLabelT.setTextColor(KeyboardConstants.textColorCode);
		letterLabelY.setTextColor(KeyboardConstants.textColorCode);
		letterLabelU.setTextColor(KeyboardConstants.textColorCode);
		letterLabelI.setTextColor(KeyboardConstants.textColorCode);
		letterLabelO.setTextColor(KeyboardConstants.textColorCode);
		letterLabelP.setTextColor(KeyboardConstants.textColorCode);

		textViewl2.setTextColor(KeyboardConstants.textColorCode);
		textViewl3.setTextColor(KeyboardConstants.textColorCode);
		letterLabelA.setTextColor(KeyboardConstants.textColorCode);
		letterLabelS.setTextColor(KeyboardConstants.textColorCode);
		letterLabelD.setTextColor(KeyboardConstants.textColorCode);
		letterLabelF.setTextColor(KeyboardConstants.textColorCode);
		letterLabelG.setTextColor(KeyboardConstants.textColorCode);
		letterLabelH.setTextColor(KeyboardConstants.textColorCode);
		letterLabelJ.setTextColor(KeyboardConstants.textColorCode);
		letterLabelK.setTextColor(KeyboardConstants.textColorCode);
		letterLabelL.setTextColor(KeyboardConstants.textColorCode);
		letterLabelL1.setTextColor(KeyboardConstants.textColorCode);

		letterLabelZ.setTextColor(KeyboardConstants.textColorCode);
		letterLabelX.setTextColor(KeyboardConstants.textColorCode);
		letterLabelC.setTextColor(KeyboardConstants.textColorCode);
		letterLabelV.setTextColor(KeyboardConstants.textColorCode);
		letterLabelB.setTextColor(KeyboardConstants.textColorCode);
		letterLabelN.setTextColor(KeyboardConstants.textColorCode);
		letterLabelM.setTextColor(KeyboardConstants.textColorCode);

		labelDot.setTextColor(KeyboardConstants.textColorCode);
		labelComma.setTextColor(KeyboardConstants.textColorCode);
		labelNum.setTextColor(KeyboardConstants.textColorCode);

		ShiftDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardConstants.textColorCode,PorterDuff.Mode.SRC_IN));
		DeleteDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardConstants.textColorCode,PorterDuff.Mode.SRC_IN));
		SpaceDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardConstants.textColorCode,PorterDuff.Mode.SRC_IN));
		EnterDrawable.setColorFilter(new PorterDuffColorFilter(KeyboardConstants.textColorCode,PorterDuff.Mode.SRC_IN));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

			iv_IconDel.setBackground(DeleteDrawable);
			iv_IconEnter.setBackground(EnterDrawable);
			iv_IconShift.setBackground(ShiftDrawable);
			iv_IconSpace.setBackground(SpaceDrawable);
			changeRelativeWeight.setBackground(topBg);
			
		} else {

			iv_IconDel.setBackgroundDrawable(DeleteDrawable);
			iv_IconEnter.setBackgroundDrawable(EnterDrawable);
			iv_IconShift.setBackgroundDrawable(ShiftDrawable);
			iv_IconSpace.setBackgroundDrawable(SpaceDrawable);
			changeRelativeWeight.setBackgroundDrawable(topBg);
			
		}
		

		// The same opacity step as at startup, so seek bar changes reach the top bar on the next
		// redraw.
		selectedKeyboard_trans.setAlpha(KeyboardConstants.transparentKey);
		topBg.setAlpha(KeyboardConstants.transparentTopbg);

	}
	
	/**
	 * onDestroy also runs after the back-key finish, so with NotificationFlg the alarm is set
	 * again here; the cancel before each set leaves one alarm.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
		
		if(NotificationFlg)
		{
		edit.putBoolean("fiveMinNoti", false);
		 Intent intentAlarm = new Intent(getApplicationContext(),NotificationUtils.class);
		  PendingIntent recurringnotifyIntent = PendingIntent.getService(getApplicationContext(), 0, intentAlarm,PendingIntent.FLAG_CANCEL_CURRENT);
		  AlarmManager alarmManagerrecursive = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		  alarmManagerrecursive.cancel(recurringnotifyIntent);
		    Calendar cal=Calendar.getInstance();
			cal.setTimeInMillis(System.currentTimeMillis()+KeyboardConstants.sevendayMillisecond); 
			edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
			edit.commit();
	        cal.set(Calendar.HOUR_OF_DAY, KeyboardConstants.HourNotification);
	        cal.set(Calendar.MINUTE,KeyboardConstants.MinuteNotification);
	        cal.set(Calendar.SECOND,KeyboardConstants.SecondNotification);
	        alarmManagerrecursive.setRepeating(AlarmManager.RTC_WAKEUP,cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, recurringnotifyIntent);
		}
		// System.gc() is only a request to the VM.
		System.gc();
		super.onDestroy();
	}

}
