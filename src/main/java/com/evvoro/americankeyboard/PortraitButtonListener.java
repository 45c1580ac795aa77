/*
 * A tap clears the activity's landscape flag and refreshes its preview before restyling the two
 * buttons, marking portrait as pressed and landscape as unpressed.
 */
package com.evvoro.americankeyboard;

import android.view.View;
import android.widget.ImageButton;

import com.cheetahl.keyboard.emoji.theme.info.R;

/**
 * Switches the image chooser to portrait mode; LandscapeButtonListener switches it back.
 */
class PortraitButtonListener implements View.OnClickListener {
    final ChooseImageActivity activity;
    final ImageButton landscapeButton;
    final ImageButton portraitButton;

    /**
     * Arguments come in the same order as in LandscapeButtonListener, portrait button first and
     * landscape second; swapping them would restyle the wrong buttons.
     */
    PortraitButtonListener(ChooseImageActivity chooseImageActivity, ImageButton imageButton, ImageButton imageButton2) {
        this.activity = chooseImageActivity;
        this.portraitButton = imageButton;
        this.landscapeButton = imageButton2;
    }

    @Override
    public void onClick(View view) {
        this.activity.landscape = false;
        this.activity.updatePreview(this.activity.landscape);
        this.portraitButton.setBackgroundResource(R.drawable.port_presed);
        this.landscapeButton.setBackgroundResource(R.drawable.landscape_unpresed);
        // Only the inactive landscape button stays clickable, so tapping portrait a second time
        // does nothing.
        this.landscapeButton.setClickable(true);
        this.portraitButton.setClickable(false);
    }
}
