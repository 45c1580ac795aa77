package com.evvoro.americankeyboard;

import android.graphics.Color;
import android.view.View;

class TextColorClickListener implements View.OnClickListener {
    final KeypadSettingActivity activity;

    TextColorClickListener(KeypadSettingActivity keypadSettingActivity) {
        this.activity = keypadSettingActivity;
    }

    @Override
    public void onClick(View view) {
        // Seeds the picker with the default colour for the current theme. parseColor throws
        // on a malformed string.
        this.activity.currentColor = Color.parseColor(AppSettings.defaultColors[AppSettings.currentTheme]);
        this.activity.showColorPicker(false, true);
    }
}
