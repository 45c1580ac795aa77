package com.evvoro.americankeyboard;

import android.view.View;

/**
 * The btn_emoji button acts as the emoji key (-5000), which opens the panel on the people tab (0)
 * or closes it.
 */
class EmojiButtonClickListener implements View.OnClickListener
{
	private final SimpleIME ime;
	private final int index;

	EmojiButtonClickListener(SimpleIME ime, int index)
	{
		this.ime = ime;
		this.index = index;
	}

	@Override
	public void onClick(View v)
	{
		ime.onKey(-5000, new int[] { -5000 });

		SimpleIME.selectEmojiTab(ime, 0, index);
	}
}
