/*
 * Shows each language as a check box and keeps AppSettings.selectedLanguages in step with the
 * boxes: getView checks a box when the list holds the entry for it, and onClick adds or removes
 * that same entry, then stores the whole list as a JSON array. An entry joins name and list
 * position, e.g. a row "English(AZERTY)" at position 1 gives "English(AZERTY).1", so entries are
 * tied to this list's order.
 */
package com.evvoro.americankeyboard.adapter;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.evvoro.americankeyboard.AppSettings;
import com.evvoro.americankeyboard.LangActivity;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * Language rows with a check box. A tap adds or removes "Name.position" in
 * AppSettings.selectedLanguages and saves the list as "SelectedLanguages".
 */
public class LanguageAdapter extends BaseAdapter implements View.OnClickListener {

    final LangActivity activity;
    final ArrayList<String> languages;

    public LanguageAdapter(LangActivity langActivity, ArrayList<String> languages) {
        this.activity = langActivity;
        this.languages = languages;
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckBox row = convertView == null ? new CheckBox(activity) : (CheckBox) convertView;
        row.setText(languages.get(position));
        row.setTag(position);
        // Checked state is recomputed from the shared list on every bind, because a reused row
        // still carries the previous row's state.
        row.setChecked(AppSettings.selectedLanguages.contains(languages.get(position) + "." + position));
        row.setOnClickListener(this);
        return row;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        String key = languages.get(position) + "." + position;
        // The check box has already toggled when the click arrives, so isChecked reports the new
        // state.
        if (((CheckBox) view).isChecked()) {
            AppSettings.selectedLanguages.add(key);
        } else {
            AppSettings.selectedLanguages.remove(key);
        }
        // The whole list is rewritten on each tap, so the saved array always mirrors the in-memory
        // list.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("SelectedLanguages", new JSONArray(AppSettings.selectedLanguages).toString()).commit();
    }
}
