package com.evvoro.americankeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvoro.americankeyboard.AppSettings;
import com.evvoro.americankeyboard.SimpleIME;

/**
 * The keyboard's language list, one row per "Name.idx" in AppSettings.selectedLanguages; a tap
 * makes idx the keyboard language, saves it and loads its letters.
 */
public class KeyboardLanguageAdapter extends BaseAdapter {

	private final Context context;

	public KeyboardLanguageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return AppSettings.selectedLanguages.size();
	}

	@Override
	public Object getItem(int position) {
		return AppSettings.selectedLanguages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setPadding(20, 15, 20, 15);
		view.setTextSize(18);
		final String language = AppSettings.selectedLanguages.get(position);
		view.setText(language.substring(0, language.lastIndexOf('.')));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppSettings.languageIndex = Integer.parseInt(language.substring(language.lastIndexOf('.') + 1));
				AppSettings.saveSettings(context);
				AppSettings.layoutType = 0;
				SimpleIME ime = (SimpleIME) SimpleIME.inputService;
				// -2830 loads the letters of the new language; resetKeyboardView hides the list
				// and saves layout 0; the second-layout button follows the new language.
				ime.onKey(-2830, new int[] { -2830 });
				ime.resetKeyboardView();
				ime.updateSetKeyboardButton();
			}
		});
		return view;
	}
}
