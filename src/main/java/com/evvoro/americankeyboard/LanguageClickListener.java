/*
 * The flag is reset before showLanguageList runs, so that call already sees it as false.
 */
package com.evvoro.americankeyboard;

import android.view.View;

/**
 * Clears launchingSettings and shows the language list.
 */
class LanguageClickListener implements View.OnClickListener
{

	final SimpleIME ime;
	
	LanguageClickListener(SimpleIME ime)
	{
		this.ime=ime;
	}
	
	@Override
	public void onClick(View view) 
	{
		ime.launchingSettings=false;
		ime.showLanguageList();
	}

}
