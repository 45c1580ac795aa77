/*
 * Backs a list of font names whose rows are radio buttons: getView draws each row in its own font
 * and checks the row matching the shared AppSettings.fontIndex, and a click on any row writes that
 * index back, stores it in the default preferences and redraws so the check moves.
 */
package com.evvoro.americankeyboard.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.evvoro.americankeyboard.AppSettings;

import java.util.ArrayList;

/**
 * Font rows, each drawn in its own font, the chosen one checked. A tap sets and saves
 * AppSettings.fontIndex.
 */
public class FontListAdapter extends BaseAdapter implements View.OnClickListener {

    final Context context;
    final ArrayList<String> fontNames;

    public FontListAdapter(Context context, ArrayList<String> fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    @Override
    public int getCount() {
        return fontNames.size();
    }

    @Override
    public Object getItem(int position) {
        return fontNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused by the list, so every property below is set again for each position, or
        // a reused row would keep an old font or check state.
        RadioButton row = convertView == null ? new RadioButton(context) : (RadioButton) convertView;
        row.setText(fontNames.get(position));
        // Row 0 uses the bold default face instead of an asset; every other position needs a
        // matching entry in AppSettings.fontAssets.
        row.setTypeface(position == 0 ? Typeface.DEFAULT_BOLD : Typeface.createFromAsset(context.getAssets(), AppSettings.fontAssets[position]));
        // The position rides on the row as its tag, since the one shared click listener has no
        // other way to learn which row was tapped.
        row.setTag(position);
        row.setChecked(position == AppSettings.fontIndex);
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View view) {
        AppSettings.fontIndex = (Integer) view.getTag();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("fontIndex", AppSettings.fontIndex).commit();
        // Rebinding all rows leaves only the newly chosen index checked.
        notifyDataSetChanged();
    }
}
