package com.evvoro.americankeyboard;

import android.inputmethodservice.Keyboard;
import android.view.View;

import com.cheetahl.keyboard.emoji.theme.info.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Switches the input view to the editor key layout. It hides the emoji grid, the candidate list
 * and the option pad. 8 is View.GONE and 0 is View.VISIBLE.
 */
class EditorModeClickListener implements View.OnClickListener {
    final SimpleIME ime;

    EditorModeClickListener(SimpleIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(View v) {
        HorizontalListView localHorizontalListView;
        ime.suggestionsShown = false;
        // When the emoji panel is hidden, the suggestion strip gets an adapter over a new empty
        // list, so no old suggestions show once the panel appears.
        if (ime.menuBar.getVisibility() == 8) {
            ime.hintWordLayout.setVisibility(8);
            ime.suggestions = null;
            ime.suggestions = new ArrayList<>();
            localHorizontalListView = ime.suggestionList;
            localHorizontalListView.setAdapter(AppSettings.createSuggestionAdapter(ime.getApplicationContext(), ime.suggestions, ime.hintPosition, ime.suggestionList.getWidth()) );
            ime.menuBar.setVisibility(0);
        }
        if (ime.languagePanel.getVisibility() == 8) {
            ime.languagePanel.setVisibility(8);
        }
        ime.gridContainer.removeView(ime.emojiGrid);
        ime.gridContainer.removeView(ime.bottomView);
        ime.gridContainer.removeView(ime.candidateList);
        ime.emojiLayout.setVisibility(8);
        ime.menuContainer.setVisibility(8);
        ime.customTextOptionPad.setVisibility(8);
        ime.keyboardView.setVisibility(0);
        // A new keyboard is built from R.xml.editor on every click, so icons set on the previous
        // keyboard's keys must be applied again below.
        ime.currentKeyboard = new CustomKeyboard(ime.getApplicationContext(), R.xml.editor, ime.keyboardHeight, 1);
        Iterator localIterator = ime.currentKeyboard.getKeys().iterator();
        // The loop ends only through the return. setKeyboard runs after every key has its icon, so
        // the view draws the replaced icons.
        while (true) {
            if (!localIterator.hasNext()) {
                ime.keyboardView.setKeyboard(ime.currentKeyboard);
                // Makes KeyboardToggleClickListener rebuild the regular layout the next time it
                // returns to the keys.
                AppSettings.needsKeyboardRefresh = true;
                return;
            }
            Keyboard.Key localKey = (Keyboard.Key) localIterator.next();
            // Only a key's first code chooses its icon. Keys with any other first code keep the
            // icon from the XML.
            switch (Integer.parseInt(String.valueOf(localKey.codes[0]))) {
                default:
                    break;
                case -5:
                case -2264:
                    localKey.icon = ime.deleteIcon;
                    break;
                case -978903:
                case -1:
                    localKey.icon = ime.shiftIcon;
                    break;
                case -4:
                    localKey.icon = ime.doneIcon;
                    break;
                case 32:
                    localKey.icon = ime.spaceIcon;
            }
        }
    }
}
