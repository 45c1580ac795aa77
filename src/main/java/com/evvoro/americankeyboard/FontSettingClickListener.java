/*
 * Click handler that clears the IME's launchingSettings flag and starts FontActivity in a new
 * task, with the boolean extra "fontflg" set to true.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.view.View;

class FontSettingClickListener implements View.OnClickListener
{

	final SimpleIME ime;
	
	FontSettingClickListener(SimpleIME ime)
	{
		this.ime=ime;
	}
	
	@Override
	public void onClick(View view)
	{
		ime.launchingSettings=false;


		Intent intent = new Intent(ime.getApplicationContext(), FontActivity.class);
		// An activity started from the IME's application context, which is not an activity, needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("fontflg", true);
		ime.startActivity(intent);
	}

}
