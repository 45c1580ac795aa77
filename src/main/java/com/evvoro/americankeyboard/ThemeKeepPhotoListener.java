/*
 * Handles the No choice in the theme dialog: it keeps any custom photo, saves themeIndex as
 * "theme_no", and applies the theme only to orientations without a photo, portrait through
 * setPortraitTheme and landscape through setLandscapeTheme. It then commits, marks the theme as
 * current and redraws the list.
 */
package com.evvoro.americankeyboard;

import android.content.DialogInterface;

class ThemeKeepPhotoListener implements DialogInterface.OnClickListener {
	final ThemeActivity clickListener;
	final int themeIndex;
	
	ThemeKeepPhotoListener(ThemeActivity activity, int themeIndex) {
		clickListener = activity;
		this.themeIndex = themeIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		clickListener.prefsEditor.putInt("theme_no", themeIndex);
		if(!AppSettings.isPhotoSet) {
			AppSettings.setPortraitTheme(clickListener.getApplicationContext(), themeIndex);
		}
		if(!AppSettings.isPhotoSetLand) {
			AppSettings.setLandscapeTheme(clickListener.getApplicationContext(), themeIndex);
		}
		clickListener.prefsEditor.commit();

		AppSettings.currentTheme = themeIndex;
		clickListener.adapter.notifyDataSetChanged();
		
	}

}
