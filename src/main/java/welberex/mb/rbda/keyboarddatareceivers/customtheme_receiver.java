/*
 * Advances the keyboard theme on each broadcast, either to a chosen or next downloaded (online)
 * theme or to the next bundled asset theme, and records the choice in the THEME_PREFS preferences.
 * onReceive updates shared static values in KeyboardConstants (screen size, theme numbers, text
 * and hint colours). It stages every preference write in one editor and saves them once at the
 * end. Background photos are reloaded on an AsyncTask, which reads the mContext and positionTheme
 * fields after onReceive returns.
 */
package welberex.mb.rbda.keyboarddatareceivers;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.IOException;

import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.THEME_PREFS;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.h;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.hintColorCode;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.isLandScapePhotoSet;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.isPhotoSet;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.isUpHoneycomb;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.onlineSelectedThemePackageName;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.onlineThemeSelected;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.selectedOnlineThemeNo;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.selectedThemeNo;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.setPhoto;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.setPhotoFromOnlineTheme;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.setPhotoFromOnlineThemeLandscapeOnly;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.setPhotoFromOnlineThemePortraitOnly;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.setPhotoLandscapeOnly;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.setPhotoPortraitOnly;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.textColorCode;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.totalOnlineThemes;
import static welberex.mb.rbda.oriyakeyboard.KeyboardConstants.w;
import static welberex.mb.rbda.oriyakeyboard.KeyboardService.char_colorCodes;

public class customtheme_receiver extends BroadcastReceiver {

	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void onReceive(Context context, Intent intent) {
		prefs = context.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		this.mContext = context;
		DisplayMetrics dm= context.getResources().getDisplayMetrics();
		// Screen width and height are copied into the shared statics w and h on every broadcast.
		w = dm.widthPixels;
		h = dm.heightPixels;
		edit = prefs.edit();
		edit.putBoolean("isColorCodeChange", false);
		PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		// isOnline selects the downloaded-theme branch, and fromAlarm marks a scheduled rotation
		// rather than a direct choice; both default to false when absent.
		isOnlineSelected = intent.getBooleanExtra("isOnline", false);
		fromAlarm = intent.getBooleanExtra("fromAlarm", false);
		if(isOnlineSelected){
			onlineThemeSelected = true;
			// A direct choice takes the theme number, package path and colours from the extras,
			// with colours defaulting to white and the number to 0.
			if(!fromAlarm){
				edit.putBoolean("onlineThemeSelected", true);
				boolean isSelectAll = intent.getBooleanExtra("isSelectAll", false);
				edit.putBoolean("isSelectAll", isSelectAll);
				onlineSelectedThemePackageName = intent.getStringExtra("onlineSelectedPackageName");
				textColorCode = intent.getIntExtra("textColorCode", Color.WHITE);
				hintColorCode = intent.getIntExtra("textColorCode", Color.WHITE);
				selectedOnlineThemeNo = intent.getIntExtra("onlineSelectedThemeNo", 0);
				edit.putInt("textColorCode", textColorCode);
				edit.putInt("hintColorCode", hintColorCode);
				edit.putInt("onlineSelectedThemeNo", selectedOnlineThemeNo);
				edit.putInt("theme_no", selectedOnlineThemeNo);
				edit.putInt("selectedThemeNoOnline", selectedOnlineThemeNo);
				edit.putString("onlineSelectedThemePackageName", onlineSelectedThemePackageName);
				// Photos are reloaded off the main thread only when photochange is set. Each
				// variant loads only if the matching isPhotoSet flags are still clear when the
				// task runs.
				if(prefs.getBoolean("photochange", false)){
					new AsyncTask<Void, Void, Void>(){
						@Override
						protected Void doInBackground(Void... params) {
							if(!isPhotoSet && !isLandScapePhotoSet){
								setPhotoFromOnlineTheme(mContext);
							}
							if(!isLandScapePhotoSet){
								setPhotoFromOnlineThemeLandscapeOnly(mContext);
							}
							if(!isPhotoSet){
								setPhotoFromOnlineThemePortraitOnly(mContext);
							}
							
							return null;
						}
					}.execute();
				}
			}else{
				// Scheduled rotation steps to the next online theme and wraps at
				// totalOnlineThemes, so with 5 themes, number 4 goes to 0.
				selectedOnlineThemeNo++;
				if(selectedOnlineThemeNo>=totalOnlineThemes)selectedOnlineThemeNo = 0;
				if(prefs.getBoolean("isAllRepeat", false)){
					new AsyncTask<Void, Void, Void>(){
						@Override
						protected Void doInBackground(Void... params) {
							if(!isPhotoSet && !isLandScapePhotoSet){
								setPhotoFromOnlineTheme(mContext);
							}
							if(!isLandScapePhotoSet){
								setPhotoFromOnlineThemeLandscapeOnly(mContext);
							}
							if(!isPhotoSet){
								setPhotoFromOnlineThemePortraitOnly(mContext);
							}
							return null;
						}
					}.execute();
				}
				edit.putInt("theme_no", selectedOnlineThemeNo);
				edit.putInt("onlineSelectedThemeNo", selectedOnlineThemeNo);
				edit.putInt("selectedThemeNoOnline", selectedOnlineThemeNo);
				try{
					// The colour is the centre pixel of the theme's colorcode.png under the stored
					// package path. If decoding fails, decodeFile returns null, and the resulting
					// exception falls back to white.
					Bitmap bm = BitmapFactory.decodeFile(onlineSelectedThemePackageName+"/theme"+selectedOnlineThemeNo+"/colorcode.png");
					hintColorCode =  bm.getPixel(bm.getWidth()/2, bm.getHeight()/2);
					textColorCode =hintColorCode;
				}catch(Exception e){
					hintColorCode = textColorCode = Color.WHITE;
				}
				edit.putInt("textColorCode", textColorCode);
				edit.putInt("hintColorCode", hintColorCode);
			}
		}else{
			// Bundled theme: the stored number advances by one within the chosen asset folder.
			int theme_no = prefs.getInt("theme_no", 0);
			
			theme_no += 1;int tmpPos = 0;
			int selectedFolder = prefs.getInt("folderPosition", 0);
			String folder = prefs.getString("folderName", "1glass");
			isStatic = prefs.getBoolean("staticTheme", false);
			int listLength = 0;
			try {
				// The folder's asset count bounds the index. If listing throws, listLength stays 0
				// and the index always resets to 0.
				listLength = context.getAssets().list(folder).length;
			} catch (IOException e) {
				e.printStackTrace();
			}
			// For example, with 7 assets, stored 6 becomes 7 and wraps to 0.
			theme_no = theme_no>=listLength?0:theme_no;
			edit.putInt("theme_no", theme_no);
			// tmpPos turns the per-folder number into a global index, offset 7 per folder: folder
			// 1, theme 3 gives 10, and other folders get no offset. This index selects the entry
			// in char_colorCodes below.
			switch(selectedFolder){
			case 0:
				tmpPos = theme_no;
				break;
			case 1:tmpPos = theme_no+7;
				break;
			case 2:tmpPos = theme_no+14;
				break;
			default:
				tmpPos = theme_no;
				break;
			}
			edit.putInt("tmpPos", tmpPos);
			// It is copied to a field so the background task can still read it.
			positionTheme = tmpPos;
			if(prefs.getBoolean("isAllRepeat", false)){
				new AsyncTask<Void, Void, Void>(){
					@Override
					protected Void doInBackground(Void... params) {
						if(!isPhotoSet && !isLandScapePhotoSet){
							setPhoto(mContext, positionTheme);
						}
						if(!isLandScapePhotoSet){
							setPhotoLandscapeOnly(mContext,positionTheme);
						}
						if(!isPhotoSet){
							setPhotoPortraitOnly(mContext,positionTheme);
						}
						
						return null;
					}
				}.execute();
			}
			selectedThemeNo = theme_no;
			
			textColorCode = char_colorCodes[tmpPos];
			hintColorCode = char_colorCodes[tmpPos];
			edit.putBoolean("onlineThemeSelected", false);
			edit.putInt("textColorCode", textColorCode);
			edit.putInt("hintColorCode", hintColorCode);
			onlineThemeSelected = false;
		}
		// All staged edits are saved here: apply writes asynchronously, while commit blocks until
		// the write finishes.
		if(isUpHoneycomb){
			edit.apply();
		}else{
			edit.commit();
		}
	}

	/**
	 * This is kept for the background photo tasks, which run after onReceive returns.
	 */
	Context mContext;
	int positionTheme = 0;
	boolean isStatic = false;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	boolean isOnlineSelected = false;
	boolean fromAlarm;
}
