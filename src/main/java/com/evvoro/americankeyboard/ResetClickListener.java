/*
 * On click, resets the keyboard's input state: it clears the typed word list and the input, emoji,
 * settings and hiding flags. It then hides the language panel, emoji layout and menu container,
 * detaches the emoji grid, bottom view and candidate list from gridContainer, and shows the
 * template panel through showTemplatePanel.
 */
package com.evvoro.americankeyboard;

import android.view.View;

import java.util.ArrayList;

class ResetClickListener implements View.OnClickListener {

    final SimpleIME ime;

    ResetClickListener(SimpleIME ime) {
        this.ime = ime;
    }

    public void onClick(View view) {
        SimpleIME.wordList = null;
        SimpleIME.wordList = new ArrayList();
        SimpleIME.inputActive = false;
        this.ime.emojiOpen = false;
        this.ime.launchingSettings = false;
        SimpleIME.hidingKeyboard = false;
        if (this.ime.languagePanel.getVisibility() == View.VISIBLE) {
            this.ime.languagePanel.setVisibility(View.GONE);
        }
        // removeView does nothing for a view that is not a child, so repeated clicks do not fail
        // here.
        this.ime.gridContainer.removeView(this.ime.emojiGrid);
        this.ime.gridContainer.removeView(this.ime.bottomView);
        this.ime.gridContainer.removeView(this.ime.candidateList);
        this.ime.emojiLayout.setVisibility(View.GONE);
        this.ime.menuContainer.setVisibility(View.GONE);
        this.ime.showTemplatePanel();
    }
}
