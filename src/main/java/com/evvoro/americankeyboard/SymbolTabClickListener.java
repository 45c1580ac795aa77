/*
 * Shows the keyboard's symbol grid on click, then passes the view's tag, parsed as an int, and the
 * stored index to SimpleIME.selectEmojiTab.
 */
package com.evvoro.americankeyboard;

import android.view.View;

class SymbolTabClickListener implements View.OnClickListener
{
	private final SimpleIME ime;

	private final int index;

	SymbolTabClickListener(SimpleIME ime, int index)
	{
		this.ime = ime;
		this.index = index;
	}

	@Override
	public void onClick(View v)
	{

		ime.showSymbolGrid();

		SimpleIME.selectEmojiTab(ime, Integer.parseInt((String) v.getTag()),
				index);
	}
}
