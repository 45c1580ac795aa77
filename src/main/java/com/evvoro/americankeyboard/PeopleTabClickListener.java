package com.evvoro.americankeyboard;

import android.view.View;

class PeopleTabClickListener implements View.OnClickListener
{
	private final SimpleIME ime;
	private final int index;

	PeopleTabClickListener(SimpleIME ime, int index)
	{
		this.ime = ime;
		this.index = index;
	}

	@Override
	public void onClick(View v)
	{
		// showPeopleGrid does not add its grid to the container, so it is added here.
		ime.showPeopleGrid();
		ime.gridContainer.addView(ime.emojiGrid);

		SimpleIME.selectEmojiTab(ime, Integer.parseInt((String) v.getTag()),
				index);
	}
}
