/*
 * Alternates between the key layout and the layout-options popup. Both branches first clear the
 * grid container and hide the emoji layout, the menu container and the option pad. Closing then
 * shows the key view with a fade-in, while opening hides the key view and calls showLayoutOptions.
 * When EditorModeClickListener has set needsKeyboardRefresh, closing also rebuilds the current
 * keyboard and reapplies the special-key icons before installing it.
 */
package com.evvoro.americankeyboard;

import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.cheetahl.keyboard.emoji.theme.info.R;

import java.util.Iterator;

/**
 * Flips between the key layout and the layout-options popup. candidatesOpen records which of the two
 * is showing.
 */
class KeyboardToggleClickListener implements View.OnClickListener {
    final SimpleIME ime;

    KeyboardToggleClickListener(SimpleIME ime) {
        this.ime = ime;
    }

    @Override
    public void onClick(View view) {
        // candidatesOpen and emojiOpen flip together in both branches, so the next click takes the
        // other branch.
        if (this.ime.candidatesOpen) {
            this.ime.candidatesOpen = false;
            this.ime.emojiOpen = false;
            if (this.ime.languagePanel.getVisibility() == View.VISIBLE) {
                this.ime.languagePanel.setVisibility(View.GONE);
            }
            this.ime.gridContainer.removeView(this.ime.emojiGrid);
            this.ime.gridContainer.removeView(this.ime.bottomView);
            this.ime.gridContainer.removeView(this.ime.candidateList);
            this.ime.emojiLayout.setVisibility(View.GONE);
            this.ime.menuContainer.setVisibility(View.GONE);
            this.ime.keyboardView.setVisibility(View.VISIBLE);
            this.ime.customTextOptionPad.setVisibility(View.GONE);
            // The animation is attached to the view that was just made visible, so the keys fade
            // in as the popup goes away.
            this.ime.keyboardView.setAnimation(AnimationUtils.loadAnimation(this.ime.getApplicationContext(), R.anim.fadein));
            // Without the flag the view keeps the keyboard it last had. The flag is set after the
            // editor layout was shown, and in that case the view would otherwise stay on the
            // editor keys.
            if (AppSettings.needsKeyboardRefresh) {
                this.ime.rebuildKeyboard();
                // This is the same code-to-icon mapping as in the editor listener, applied to
                // ime.currentKeyboard after rebuildKeyboard has run.
                Iterator keys = this.ime.currentKeyboard.getKeys().iterator();
                while (keys.hasNext()) {
                    Keyboard.Key key = (Keyboard.Key) keys.next();
                    Drawable icon;
                    switch (key.codes[0]) {
                        default:
                            // continue skips the assignment after the switch. Keys with other
                            // first codes keep their icon, and icon is read only after a
                            // case has set it.
                            continue;
                        case Keyboard.KEYCODE_DELETE:
                        case -2264:
                            icon = this.ime.deleteIcon;
                            break;
                        case Keyboard.KEYCODE_SHIFT:
                        case -978903:
                            icon = this.ime.shiftIcon;
                            break;
                        case Keyboard.KEYCODE_DONE:
                            icon = this.ime.doneIcon;
                            break;
                        case 32:
                            icon = this.ime.spaceIcon;
                            break;
                    }
                    key.icon = icon;
                }
                // The keyboard goes to the view only after every icon is set, so it is drawn with
                // them.
                this.ime.keyboardView.setKeyboard(this.ime.currentKeyboard);
            }
        } else {
            // Opening hides the key view and empties customTextOptionPad before
            // showLayoutOptions, so nothing from an earlier use stays in the pad.
            this.ime.candidatesOpen = true;
            this.ime.emojiOpen = true;
            // customPadOpen is set only in this opening branch; the closing branch leaves it
            // unchanged.
            AppSettings.customPadOpen = true;
            this.ime.keyboardView.setVisibility(View.GONE);
            if (this.ime.languagePanel.getVisibility() == View.VISIBLE) {
                this.ime.languagePanel.setVisibility(View.GONE);
            }
            this.ime.gridContainer.removeView(this.ime.emojiGrid);
            this.ime.gridContainer.removeView(this.ime.bottomView);
            this.ime.gridContainer.removeView(this.ime.candidateList);
            this.ime.emojiLayout.setVisibility(View.GONE);
            this.ime.menuContainer.setVisibility(View.GONE);
            this.ime.customTextOptionPad.setVisibility(View.GONE);
            this.ime.customTextOptionPad.removeAllViews();
            this.ime.showLayoutOptions();
        }
    }
}
