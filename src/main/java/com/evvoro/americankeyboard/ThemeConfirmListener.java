/*
 * Handles the Yes choice in the theme dialog: it clears the custom-photo flags for both
 * orientations in AppSettings and in preferences, saves themeIndex as "theme_no" in the same
 * commit, applies the theme through AppSettings.applyTheme, marks it as current and redraws the
 * activity's list.
 */
package com.evvoro.americankeyboard;

import android.content.DialogInterface;

class ThemeConfirmListener implements DialogInterface.OnClickListener {
	final ThemeActivity clickListener;
	final int themeIndex;
	
	ThemeConfirmListener(ThemeActivity activity, int themeIndex) {
		clickListener = activity;
		this.themeIndex = themeIndex;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppSettings.isPhotoSet = false;
		AppSettings.isPhotoSetLand = false;
		
		clickListener.prefsEditor.putBoolean("isPhotoSet", false);
		clickListener.prefsEditor.putBoolean("isPhotoSetLand", false);
		
		clickListener.prefsEditor.putInt("theme_no", themeIndex);
		clickListener.prefsEditor.commit();
		
		AppSettings.applyTheme(clickListener.getApplicationContext(), themeIndex);
		AppSettings.currentTheme = themeIndex;

		clickListener.adapter.notifyDataSetChanged();
		
	}

}
