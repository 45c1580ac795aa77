/*
 * Tapping the bell tab shows the bell grid, then passes the view's digit tag and this listener's
 * index to SimpleIME.selectEmojiTab.
 */
package com.evvoro.americankeyboard;

import android.view.View;

class BellTabClickListener implements View.OnClickListener
{
	private final SimpleIME ime;
	private final int index;

	BellTabClickListener(SimpleIME ime, int index)
	{
		this.ime = ime;
		this.index = index;
	}

	@Override
	public void onClick(View v)
	{
		ime.showBellGrid();

		SimpleIME.selectEmojiTab(ime, Integer.parseInt((String) v.getTag()),
				index);
	}
}
