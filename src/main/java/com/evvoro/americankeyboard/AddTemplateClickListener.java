/*
 * Saves the text last typed in the keyboard as a reusable template when the add button is clicked.
 * If the menu bar is hidden, it first clears the suggestions and shows the menu bar. It then
 * removes one leading space from SimpleIME.lastText and appends the text to the shared
 * AppSettings.templates list. It stores the whole list under "templates", rebuilds the template
 * list adapter and types a space into the current field.
 */
package com.evvoro.americankeyboard;

import android.view.View;
import android.widget.Toast;

import com.evvoro.americankeyboard.adapter.TemplateListAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

class AddTemplateClickListener implements View.OnClickListener {

    final SimpleIME ime;

    AddTemplateClickListener(SimpleIME ime) {
        this.ime = ime;
    }

    public void onClick(View view) {
        if (this.ime.menuBar.getVisibility() == View.GONE) {
            this.ime.hintWordLayout.setVisibility(View.GONE);
            this.ime.suggestions = null;
            this.ime.suggestions = new ArrayList();
            this.ime.suggestionList.setAdapter(AppSettings.createSuggestionAdapter(this.ime.getApplicationContext(), this.ime.suggestions, this.ime.hintPosition, this.ime.suggestionList.getWidth()));
            this.ime.menuBar.setVisibility(View.VISIBLE);
        }
        // Only one leading space is removed, so "  abc" is stored as " abc".
        if (SimpleIME.lastText.startsWith(" ")) {
            SimpleIME.lastText = SimpleIME.lastText.substring(1, SimpleIME.lastText.length());
        }
        this.ime.prefsEditor = this.ime.prefs.edit();
        // A string set keeps neither order nor duplicates, so the stored copy can lose both, while
        // the in-memory AppSettings.templates list keeps them.
        Set<String> templateSet = new HashSet<>();
        AppSettings.templates.add(SimpleIME.lastText);
        SimpleIME.lastText = "";
        SimpleIME.hidingKeyboard = true;
        SimpleIME.inputActive = true;
        this.ime.addTemplateBar.setVisibility(View.GONE);
        SimpleIME.templatePanel.setVisibility(View.GONE);
        this.ime.templateListView.setVisibility(View.VISIBLE);
        templateSet.addAll(AppSettings.templates);
        this.ime.prefsEditor.putStringSet("templates", templateSet);
        // commit writes synchronously, so the preference is on disk before the list view is
        // rebuilt.
        this.ime.prefsEditor.commit();
        this.ime.templateAdapter = new TemplateListAdapter(this.ime.getApplicationContext(), AppSettings.templates);
        this.ime.templateListView.setAdapter(this.ime.templateAdapter);
        this.ime.templateListView.setTextFilterEnabled(true);
        this.ime.getCurrentInputConnection().commitText(" ", 1);
        Toast.makeText(this.ime.getApplicationContext(), "Successfully Template Added", Toast.LENGTH_LONG).show();
    }
}
