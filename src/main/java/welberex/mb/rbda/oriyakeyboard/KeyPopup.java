/*
 * Backs the language-choice popup: each row shows a language label and a radio button, and the
 * button is styled active when the row's position equals KeyboardConstants.CurrentLang. Releasing
 * a touch on either the radio button or the row layout makes that position the current language.
 * It then writes the choice to two preference stores, rebuilds the keyboard view and closes the
 * popup through the keyboard view it was given.
 */
package welberex.mb.rbda.oriyakeyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class KeyPopup extends BaseAdapter{

	Context context;
	CustomKeyboardView kv;
	ArrayList<String> list;
	private LayoutInflater infalter;
	Typeface fontstyle;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	/**
	 * The typeface, the default-preferences editor and the inflater are built once here; the touch
	 * handlers of every row reuse the same `edit` editor.
	 */
	public KeyPopup(Context context, ArrayList<String> list,CustomKeyboardView kv) {
		this.context=context;
		this.list=list;
		this.kv=kv;
		fontstyle=Typeface.createFromAsset(context.getAssets(), "langfont.ttf");
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		edit = prefs.edit();
		infalter = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public String getItem(int position) {
		return list.get(position);
	}
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder holder;
		
		// Rows are recycled: a fresh view gets its child views cached in a ViewHolder tag, and a
		// reused view reads them back instead of searching again.
		if(convertView==null){
			
			convertView = infalter.inflate(R.layout.language_custom_popup, null);

			holder= new ViewHolder();
			holder.txt_Mediumtext=(TextView)convertView.findViewById(R.id.LangName);
			holder.rdolang= (RadioButton) convertView.findViewById(R.id.rdo_lang);
			holder.popup_lay=(LinearLayout)convertView.findViewById(R.id.popup_item_lay);
			convertView.setTag(holder);
			
		}
		else{
			holder=(ViewHolder) convertView.getTag();
		}
		
		
		// The label comes from the position alone, not from the list, so only two rows are told
		// apart: 0 is Oriya and every other position is English.
		if(position==0){
			holder.txt_Mediumtext.setText("Oriya");
		}else{
			holder.txt_Mediumtext.setText("English");
		}
		holder.txt_Mediumtext.setTypeface(fontstyle);
		
		// Both branches set the drawable, so a recycled row never keeps the previous row's active
		// state.
		if(KeyboardConstants.CurrentLang==position){
			
			holder.txt_Mediumtext.setTextColor(Color.parseColor("#B80E5F"));
			holder.rdolang.setBackgroundResource(R.drawable.option_active);
		}else
		{
			holder.txt_Mediumtext.setTextColor(Color.parseColor("#B80E5F"));
			holder.rdolang.setBackgroundResource(R.drawable.option_deactive);
		}		
		
		// Returning true for every action consumes the whole gesture, so only this listener reacts
		// to touches on the button.
		holder.rdolang.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("NewApi") 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					{
						holder.txt_Mediumtext.setTextColor(Color.parseColor("#B80E5F"));
						break;
					}
						
					case MotionEvent.ACTION_UP:
					{
						KeyboardConstants.flg_lang_change=position;
						// Setting both statics before saving means the rebuilt keyboard below
						// already sees the new language.
						KeyboardConstants.CurrentLang = position;
						
						// Position 0 stores the string "false" and any other position stores
						// "true" in "custmlangpref", and the shared KeyboardHelper.isenglang flag
						// is set to match.
						if(position==0){
							SharedPreferences prefs = context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("isenglang","false");
							KeyboardHelper.isenglang=false;
							editor.commit();
							
						}else{
							SharedPreferences prefs = context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = prefs.edit();
							editor.putString("isenglang","true");
							KeyboardHelper.isenglang=true;
							editor.commit();
							
						}
										
						// The saved name is the list entry at this position, while the row label
						// shown comes from the position rule above.
						edit.putInt("flg_lang_change",KeyboardConstants.flg_lang_change);
						edit.putString("SelectedLangName",list.get(position));
												
						// apply writes in the background on newer platforms; commit writes
						// synchronously otherwise.
						if(KeyboardConstants.isUpHoneycomb){
							edit.apply();	
						}else{
							edit.commit();	
						}						
						
						// The keyboard view is rebuilt first, then the popup is refreshed and
						// dismissed, so the popup closes over the keyboard for the new language.
						KeyboardService.setKeyboardView();
						kv.setPopup();
                        kv.dismissLangPopup();

					}
					break;
					
				}
				
				return true;
			}
		});
		
		// Repeats the radio button's handling, so touching anywhere on the row switches the
		// language the same way.
		holder.popup_lay.setOnTouchListener(new View.OnTouchListener() {
			
			@SuppressLint("NewApi") 
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:{
							holder.txt_Mediumtext.setTextColor(Color.parseColor("#B80E5F"));
						break;	
					}
						
					case MotionEvent.ACTION_UP:{
							KeyboardConstants.flg_lang_change=position;
							KeyboardConstants.CurrentLang = position;
							
							if(position==0){
								SharedPreferences prefs = context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("isenglang","false");
								editor.commit();
								KeyboardHelper.isenglang=false;
								
							}else{
								SharedPreferences prefs = context.getSharedPreferences("custmlangpref", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = prefs.edit();
								editor.putString("isenglang","true");
								editor.commit();
								KeyboardHelper.isenglang=true;
								
							}	
							edit.putInt("flg_lang_change",KeyboardConstants.flg_lang_change);
							edit.putString("SelectedLangName",list.get(position));
													
							if(KeyboardConstants.isUpHoneycomb){
								edit.apply();	
							}else{
								edit.commit();	
							}						
							
							KeyboardService.setKeyboardView();
							kv.setPopup();
							kv.dismissLangPopup();
						}
						break;
				}
				return true;
			}
		});
		
		return convertView;
	}
	
	
	static class ViewHolder{
		
		protected TextView txt_Mediumtext;
		protected RadioButton rdolang;
		protected LinearLayout popup_lay;
	}
	/**
	 * The id is simply the row position.
	 */
	@Override
	public long getItemId( int position) {
		return position;
	}

}
