/*
 * Shows saved templates as text rows, commits a tapped one into the field the input service is
 * bound to, and narrows the rows through a Filter. templates is never changed here; shown starts
 * as that same list and is replaced by each filter result, and getCount, getItem and getView read
 * only shown. When a filter run finds nothing, the input service is asked to show its bar for
 * adding a template.
 */
package com.evvoro.americankeyboard.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evvoro.americankeyboard.SimpleIME;

import java.util.ArrayList;

/**
 * The template list: one row per template, filtered by the typed text; a tap commits the template.
 */
public class TemplateListAdapter extends BaseAdapter implements Filterable {

	private final Context context;
	private final ArrayList<String> templates;
	/**
	 * Points either at templates itself or at the latest filter result; every row lookup goes
	 * through it.
	 */
	private ArrayList<String> shown;

	public TemplateListAdapter(Context context, ArrayList<String> templates) {
		this.context = context;
		this.templates = templates;
		shown = templates;
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView == null ? new TextView(context) : (TextView) convertView;
		view.setPadding(20, 15, 20, 15);
		view.setTextSize(16);
		final String template = shown.get(position);
		view.setText(template);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commitText with 1 leaves the cursor just after the inserted template.
				SimpleIME.inputService.getCurrentInputConnection().commitText(template, 1);
			}
		});
		return view;
	}

	// One filter for the list, so a newer request cancels an older one still running.
	private Filter filter;

	@Override
	public Filter getFilter() {
		if (filter != null) {
			return filter;
		}
		return filter = new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence text) {
				// Matching is a case-insensitive substring test: typing "ADDR" keeps "My address".
				// Filtering runs off the UI thread, so it reads only templates and builds a fresh
				// list rather than touching shown.
				ArrayList<String> found = new ArrayList<String>();
				for (String template : templates) {
					if (template.toLowerCase().contains(text.toString().toLowerCase())) {
						found.add(template);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence text, FilterResults results) {
				// Swapped on the UI thread, then the list redraws from the new rows.
				shown = (ArrayList<String>) results.values;
				notifyDataSetChanged();
				// No template matches the typed text: offer it as a new one.
				if (results.count == 0) {
					((SimpleIME) SimpleIME.inputService).showAddTemplateBar();
				}
			}
		};
	}
}
