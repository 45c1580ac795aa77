/*
 * Forwards each click on its view to the shared AdsHandler instance, which is asked to show an
 * interstitial ad.
 */
package com.evvoro.americankeyboard;

import android.view.View;

class AdsButtonListener implements View.OnClickListener
{

	private final SimpleIME ime;

	AdsButtonListener(SimpleIME ime)
	{
		this.ime = ime;
	}

	@Override
	public void onClick(View v)
	{
		AdsHandler.instance.showInterstitial();
	}

}
