/*
 * Lists layout options as centred text rows and hands a tapped row's position to the running input
 * service's chooseLayoutOption. SimpleIME.inputService is read at click time, so that service must
 * be running when a row is tapped.
 */
package com.evvoro.americankeyboard.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvoro.americankeyboard.SimpleIME;

import java.util.ArrayList;

/**
 * The layout options "1" to "5": a tap on option k switches to layout type k-1.
 */
public class OptionAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> options;

	public OptionAdapter(Context context, ArrayList<String> options) {
		this.context = context;
		this.options = options;
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * position is final because the click listener created below captures it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setGravity(Gravity.CENTER);
		view.setTextSize(22);
		view.setPadding(0, 20, 0, 20);
		view.setText(options.get(position));
		// A new listener is set on each bind, so a reused row reports its current position, not
		// the one it was first built for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SimpleIME) SimpleIME.inputService).chooseLayoutOption(position);
			}
		});
		return view;
	}
}
