/*
 * Switches the image chooser into landscape mode by setting the activity's landscape flag,
 * refreshing the preview and swapping the two buttons' pressed and unpressed backgrounds.
 */
package com.evvoro.americankeyboard;

import android.view.View;
import android.widget.ImageButton;

import com.cheetahl.keyboard.emoji.theme.info.R;

class LandscapeButtonListener implements View.OnClickListener {
    final ChooseImageActivity activity;
    final ImageButton landscapeButton;
    final ImageButton portraitButton;

    /**
     * The first button is stored as the portrait one and the second as the landscape one.
     */
    LandscapeButtonListener(ChooseImageActivity chooseImageActivity, ImageButton imageButton, ImageButton imageButton2) {
        this.activity = chooseImageActivity;
        this.portraitButton = imageButton;
        this.landscapeButton = imageButton2;
    }

    @Override
    public void onClick(View view) {
        this.activity.landscape = true;
        this.activity.updatePreview(this.activity.landscape);
        this.portraitButton.setBackgroundResource(R.drawable.port_unpresed);
        this.landscapeButton.setBackgroundResource(R.drawable.landscape_presed);
        // Only the button for the other orientation stays clickable, so a repeated tap on
        // landscape does nothing.
        this.portraitButton.setClickable(true);
        this.landscapeButton.setClickable(false);
    }
}
