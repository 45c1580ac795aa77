/*
 * Click handler bound to one SimpleIME. On each click it clears launchingSettings, starts the
 * activity in a new task with the boolean extra "backflg" set to true, and then removes the menu
 * views.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.view.View;

/**
 * Opens KeypadSettingActivity from the keyboard and empties menuContainer.
 */
class KeypadSettingClickListener implements View.OnClickListener
{

	final SimpleIME ime;
	
	KeypadSettingClickListener(SimpleIME ime)
	{
		this.ime=ime;
	}
	
	@Override
	public void onClick(View v)
	{
		ime.launchingSettings=false;
		Intent intent = new Intent(ime.getApplicationContext(), KeypadSettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("backflg", true);

		ime.startActivity(intent);
		ime.menuContainer.removeAllViews();
	}

}
