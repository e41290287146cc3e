/*
 * Shows an image file chosen earlier in a fixed-ratio cropper, lets the user rotate it, and on
 * save scales the crop to keyboard size and writes it as a PNG in app storage. The "flg" intent
 * extra picks portrait or landscape. onCreate fills shared static sizes in KeyboardConstants,
 * which the background save task reads later. After writing, the task deletes the source file,
 * marks the photo as set, schedules a repeating alarm for NotificationUtils and finishes with
 * RESULT_OK.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class Activity_photocrop_keyboard extends Activity implements View.OnClickListener
{
	CropImageView civ;
	SharedPreferences.Editor edit;
	/**
	 * Static, so it keeps its value between instances; onCreate sets it from the intent and the
	 * save task reads it to choose the target size, file and flags.
	 */
	public static boolean ispotraitImage=true;

	@Override
	protected void onDestroy()
	{
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.photocrop_keyboard);

		edit = getSharedPreferences(KeyboardConstants.THEME_PREFS, MODE_PRIVATE).edit();

		Display getOrient = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		getOrient.getMetrics(dm);

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Recorded for the current orientation; the save task uses w as the portrait image width
		// and h as the landscape image width.
		KeyboardConstants.w = metrics.widthPixels;
		KeyboardConstants.h = metrics.heightPixels;
		
		int Dynamic_Default_Height = 0;
			// A third of the screen height, e.g. a 1920-pixel-high display gives 640.
			Dynamic_Default_Height = dm.heightPixels / 3;

		Typeface tf = Typeface.createFromAsset(getAssets(), "designfont.ttf");

		TextView tv = (TextView) findViewById(R.id.textView1);
		tv.setTypeface(tf);

		// Half the screen width, e.g. 1080 gives 540, used as the default landscape keyboard
		// height.
		final int Default_Width = dm.widthPixels / 2;

		// -1 marks an unset height; only then is the default filled in, so a height already stored
		// elsewhere is kept.
		if (KeyboardConstants.DynamicKeyboardHeight == -1)
		{
			KeyboardConstants.DynamicKeyboardHeight = Dynamic_Default_Height;
		}

		if (KeyboardConstants.DynamicKeyboardHeightLandScape == -1)
		{
			KeyboardConstants.DynamicKeyboardHeightLandScape = Default_Width;
		}

		Bitmap bitmap = BitmapFactory.decodeFile(Activity_keyboardpreview_keyboard.mFileTemp.getAbsolutePath());

		findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		
		// getExtras() must not be null here; a true "flg" selects landscape, and a missing key
		// reads as false, giving portrait.
		if(this.getIntent().getExtras().getBoolean("flg"))
			ispotraitImage=false;
		else
			ispotraitImage=true;
		
		civ = (CropImageView) findViewById(R.id.imageView1);

		civ.setFixedAspectRatio(true);
		
		// The crop box is locked to 10:7 for portrait and 10:4 for landscape.
		if(ispotraitImage){
			civ.setAspectRatio(10, 7);
		} else {
			civ.setAspectRatio(10, 4);
		}
		
		civ.setImageBitmap(bitmap);

		findViewById(R.id.save_btn).setOnClickListener(this);
		findViewById(R.id.rotate).setOnClickListener(this);

	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.rotate:
				// Each tap turns the photo itself a quarter turn clockwise.
				civ.rotateImage(90);
				break;
			case R.id.save_btn:
				// The crop is taken on the UI thread before the task starts, so the task only
				// handles a finished bitmap.
				saveImage saveImg=new saveImage(civ.getCroppedImage());
				// On newer platforms the task goes to the thread pool, so it does not queue behind
				// other AsyncTasks on the default serial executor.
				if (KeyboardConstants.isUpHoneycomb)
				{
					saveImg.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				}
				else
				{
					saveImg.execute();
				}
				break;
		}
	}

	class saveImage extends AsyncTask<Void, Void, Void>
	{
		Bitmap bmp;
		ProgressDialog pd;

		public saveImage(Bitmap bitmap){
			bmp=bitmap;
		}
		
		@Override
		protected void onPreExecute()
		{
			pd = new ProgressDialog(Activity_photocrop_keyboard.this, R.style.AppDialogTheme);
			pd.setMessage("Croping Image . . . ");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// Sizes are read again here, so the output matches the current display metrics.
			DisplayMetrics metrics = getResources().getDisplayMetrics();

			KeyboardConstants.w = metrics.widthPixels;
			KeyboardConstants.h = metrics.heightPixels;
			
			File tempsaveFile = new File(getFilesDir().getAbsolutePath() + "/keyboard_image.png");
			File tempsaveFileLandScape = new File(getFilesDir().getAbsolutePath() + "/keyboard_image_land.png");
			
			try
			{
				if(ispotraitImage){
					/** Writing portrait Image*/
					try
					{
						// Stretches the crop to full width by keyboard height, e.g. 1080 by 640;
						// if scaling throws, the unscaled crop is written instead.
						bmp=Bitmap.createScaledBitmap(bmp, KeyboardConstants.w, KeyboardConstants.DynamicKeyboardHeight, false);
					}
					catch (Exception e)
					{
					}
					// Any earlier portrait image at this path is overwritten.
					FileOutputStream out = new FileOutputStream(tempsaveFile);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				} else {
					/** Writing Landscape Image*/
					try
					{
						// Landscape output is h wide by the landscape keyboard height.
						bmp=Bitmap.createScaledBitmap(bmp, KeyboardConstants.h, KeyboardConstants.DynamicKeyboardHeightLandScape, false);
					}
					catch (Exception e)
					{
					}
					
					FileOutputStream out = new FileOutputStream(tempsaveFileLandScape);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.close();
				}
				// Drops Picasso's cached copies so the new file is loaded instead of a stale image.
				Picasso.with(getApplicationContext()).invalidate(tempsaveFile);
				Picasso.with(getApplicationContext()).invalidate(tempsaveFileLandScape);
			}
			catch (IOException e)
			{
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Runs after the background step, even when writing failed, so the source image file
			// is removed in either case.
			if (Activity_keyboardpreview_keyboard.mFileTemp.exists())
			{
				Activity_keyboardpreview_keyboard.mFileTemp.delete();
			}

			
			// Marks the matching orientation as having a photo and turns off its background-colour
			// mode.
			if(ispotraitImage){
				KeyboardConstants.isPhotoSet = true;
				KeyboardConstants.ispotraitbgcolorchange = false;
			} else {
				KeyboardConstants.isLandScapePhotoSet = true;
				KeyboardConstants.islandscapebgcolorchange = false;
			}
			
			pd.dismiss();

			// Static flag left for the preview activity to read.
			Activity_keyboardpreview_keyboard.iscamgalclick = true;

			startImageAlarm();
			setResult(RESULT_OK);
			finish();
			super.onPostExecute(result);
		}

	}

	/**
	 * Time when the alarm was last scheduled, kept in a static field.
	 */
	public static long curtime;
	
	private void startImageAlarm()
	{
		Intent intent = new Intent(getApplicationContext(), NotificationUtils.class);
		
	    // The same intent and request code 0 always match the same PendingIntent, so cancel below
	    // removes any earlier alarm.
	    PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
	    
	    AlarmManager am=(AlarmManager) getSystemService(Context.ALARM_SERVICE);
	    am.cancel(pendingIntent);
	    Calendar cal = Calendar.getInstance();
	    
	    // Starts from now plus the configured offset, then sets that day's clock time to the
	    // configured hour, minute and second, so the first trigger can fall earlier or later than
	    // the exact offset.
	    cal.setTimeInMillis(System.currentTimeMillis()+KeyboardConstants.sevendayMillisecond);
	    curtime = System.currentTimeMillis();
	    cal.set(Calendar.HOUR_OF_DAY, KeyboardConstants.HourNotification);
	    cal.set(Calendar.MINUTE, KeyboardConstants.MinuteNotification);
	    cal.set(Calendar.SECOND, KeyboardConstants.SecondNotification);
	    
	    // Repeats daily. Cancelling first, together with FLAG_CANCEL_CURRENT,
	    // means each save replaces any earlier schedule.
	    am.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
	}
	
}
