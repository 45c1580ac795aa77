/*
 * Backs an emoji grid for a single category chosen at construction. Each item string is parsed to
 * a zero-based index into that category's KeyboardLayouts array and shown in a centred 26sp
 * TextView. A tap commits through the SimpleIME instance held in SimpleIME.inputService, which is
 * read at click time.
 */
package com.evvoro.americankeyboard.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvoro.americankeyboard.KeyboardLayouts;
import com.evvoro.americankeyboard.SimpleIME;

import java.util.ArrayList;

/**
 * The emoji grid: item "xN" shows entry N-1 of the array of its type (the tab, 0 to 4), and a tap
 * commits it through the matching SimpleIME commit method.
 */
public class EmojiGridAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> items;
	private final int type;
	private final String[] emoji;

	public EmojiGridAdapter(Context context, ArrayList<String> items, int type) {
		this.context = context;
		this.items = items;
		this.type = type;
		// type selects the array: 0 people, 1 flower, 2 bell, 3 car, 4 symbol. Any other value
		// throws ArrayIndexOutOfBoundsException here.
		emoji = new String[][] { KeyboardLayouts.peopleEmoji, KeyboardLayouts.flowerEmoji,
				KeyboardLayouts.bellEmoji, KeyboardLayouts.carEmoji, KeyboardLayouts.symbolEmoji }[type];
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setGravity(Gravity.CENTER);
		view.setTextSize(26);
		// The first character is skipped and the rest is parsed as a one-based number, so "x3"
		// gives index 2. A non-numeric remainder throws NumberFormatException, and a number beyond
		// the array's length throws when the text is set.
		final int index = Integer.parseInt(items.get(position).substring(1)) - 1;
		view.setText(emoji[index]);
		// A new listener is attached on every bind, so a recycled view commits the index of its
		// current item, not the one it was created for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SimpleIME ime = (SimpleIME) SimpleIME.inputService;
				switch (type) {
				case 0:
					ime.commitPeopleEmoji(index);
					break;
				case 1:
					ime.commitFlowerEmoji(index);
					break;
				case 2:
					ime.commitBellEmoji(index);
					break;
				case 3:
					ime.commitCarEmoji(index);
					break;
				// The default case covers type 4; no other type reaches here, because the
				// constructor throws for them.
				default:
					ime.commitSymbolEmoji(index);
				}
			}
		});
		return view;
	}
}
