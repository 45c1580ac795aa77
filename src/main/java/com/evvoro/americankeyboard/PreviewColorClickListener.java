package com.evvoro.americankeyboard;

import android.graphics.Color;
import android.view.View;

class PreviewColorClickListener implements View.OnClickListener {
    final KeypadSettingActivity activity;

    PreviewColorClickListener(KeypadSettingActivity keypadSettingActivity) {
        this.activity = keypadSettingActivity;
    }

    @Override
    public void onClick(View view) {
        // Takes its start colour from alternateColors. The second picker argument is false here,
        // true for the text colour button.
        this.activity.currentColor = Color.parseColor(AppSettings.alternateColors[AppSettings.currentTheme]);
        this.activity.showColorPicker(false, false);
    }
}
