package com.evvoro.americankeyboard;

import android.widget.Toast;

import com.evvoro.americankeyboard.colorPicker.ColorPickerDialog;

/**
 * Remembers at construction which colour (key text or preview) updateColor sets to the confirmed one.
 */
class ColorSetListener implements ColorPickerDialog.ColorPickerListener {
    final KeypadSettingActivity activity;
    final boolean landscape;

    ColorSetListener(KeypadSettingActivity keypadSettingActivity, boolean z) {
        this.activity = keypadSettingActivity;
        this.landscape = z;
    }

    @Override
    public void onPickerReady(ColorPickerDialog colorPickerDialog) {
    }

    @Override
    public void onColorSet(ColorPickerDialog colorPickerDialog, int i) {
        // The toast shows before the activity applies the colour.
        Toast.makeText(this.activity.getApplicationContext(), "Color Successfully Set" ,Toast.LENGTH_SHORT).show();
        this.activity.currentColor = i;
        this.activity.updateColor(this.landscape);
    }
}
