/*
 * Switches the input view to the editor layout. If the menu bar is hidden, it first brings the bar
 * back with an empty suggestion strip. It then clears the grid container and builds a new editor
 * keyboard. The special keys on that keyboard get the service's shared icons before the keyboard
 * is installed. Setting needsKeyboardRefresh at the end makes KeyboardToggleClickListener rebuild
 * the normal layout the next time it closes its popup.
 */
package com.evvoro.americankeyboard;

import android.inputmethodservice.Keyboard;
import android.view.View;

import com.cheetahl.keyboard.emoji.theme.info.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Switches the input view to the editor key layout. It hides the emoji grid, the candidate list
 * and the option pad.
 */
class EditorModeClickListener implements View.OnClickListener {
    final SimpleIME ime;

    EditorModeClickListener(SimpleIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(View v) {
        HorizontalListView hintStrip;
        ime.suggestionsShown = false;
        // The suggestion list is replaced by a new empty one behind a new adapter, so the strip
        // shows no old words when the menu bar returns.
        if (ime.menuBar.getVisibility() == View.GONE) {
            ime.hintWordLayout.setVisibility(View.GONE);
            ime.suggestions = null;
            ime.suggestions = new ArrayList<>();
            hintStrip = ime.suggestionList;
            hintStrip.setAdapter(AppSettings.createSuggestionAdapter(ime.getApplicationContext(), ime.suggestions, ime.hintPosition, ime.suggestionList.getWidth()) );
            ime.menuBar.setVisibility(View.VISIBLE);
        }
        if (ime.languagePanel.getVisibility() == View.GONE) {
            ime.languagePanel.setVisibility(View.GONE);
        }
        ime.gridContainer.removeView(ime.emojiGrid);
        ime.gridContainer.removeView(ime.bottomView);
        ime.gridContainer.removeView(ime.candidateList);
        ime.emojiLayout.setVisibility(View.GONE);
        ime.menuContainer.setVisibility(View.GONE);
        ime.customTextOptionPad.setVisibility(View.GONE);
        ime.keyboardView.setVisibility(View.VISIBLE);
        // A new keyboard is built from the editor XML on every click, so icons set on an earlier
        // instance do not carry over and the loop below must set them again.
        ime.currentKeyboard = new CustomKeyboard(ime.getApplicationContext(), R.xml.editor, ime.keyboardHeight, 1);
        Iterator keys = ime.currentKeyboard.getKeys().iterator();
        while (true) {
            if (!keys.hasNext()) {
                ime.keyboardView.setKeyboard(ime.currentKeyboard);
                AppSettings.needsKeyboardRefresh = true;
                return;
            }
            Keyboard.Key key = (Keyboard.Key) keys.next();
            // Only each key's first code is checked. Keys matching no case keep the icon from the
            // XML, and 32 is the space character.
            switch (key.codes[0]) {
                default:
                    break;
                case Keyboard.KEYCODE_DELETE:
                case -2264:
                    key.icon = ime.deleteIcon;
                    break;
                case -978903:
                case Keyboard.KEYCODE_SHIFT:
                    key.icon = ime.shiftIcon;
                    break;
                case Keyboard.KEYCODE_DONE:
                    key.icon = ime.doneIcon;
                    break;
                case 32:
                    key.icon = ime.spaceIcon;
            }
        }
    }
}
