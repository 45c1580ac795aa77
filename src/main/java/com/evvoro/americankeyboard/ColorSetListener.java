/*
 * Receives the colour picker's callbacks for the keypad settings screen. When a colour is
 * confirmed, it shows a toast, writes the colour into the activity's currentColor, and asks the
 * activity to apply it to the target chosen at construction.
 */
package com.evvoro.americankeyboard;

import android.widget.Toast;

import com.evvoro.americankeyboard.colorPicker.ColorPickerDialog;

/**
 * Remembers at construction which colour (key text or preview) updateColor sets to the confirmed one.
 */
class ColorSetListener implements ColorPickerDialog.ColorPickerListener {
    final KeypadSettingActivity activity;
    final boolean typeText;

    ColorSetListener(KeypadSettingActivity activity, boolean typeText) {
        this.activity = activity;
        this.typeText = typeText;
    }

    @Override
    public void onPickerReady(ColorPickerDialog dialog) {
    }

    @Override
    public void onColorSet(ColorPickerDialog dialog, int color) {
        Toast.makeText(this.activity.getApplicationContext(), "Color Successfully Set" ,Toast.LENGTH_SHORT).show();
        this.activity.currentColor = color;
        this.activity.updateColor(this.typeText);
    }
}
