/*
 * Turns the portrait height seek bar's position into a keyboard height once the finger lifts. It
 * stores that height in the static AppSettings fields and saves both the height and the step in
 * shared preferences. The base is the activity's dialogHeight, shifted by a fixed dp amount for
 * some steps.
 */
package com.evvoro.americankeyboard;

import android.widget.SeekBar;

class KeyboardHeightSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KeypadSettingActivity activity;

    KeyboardHeightSeekListener(KeypadSettingActivity keypadSettingActivity) {
        this.activity = keypadSettingActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The step is taken from the activity's heightSeekBar, not from the seekBar argument.
        int progress = this.activity.heightSeekBar.getProgress();
        // Each seek bar step adds a fixed offset to the base portrait keyboard height
        if (progress != 0) {
            if (progress != 1) {
                if (progress != 2) {
                    if (progress != 3) {
                        if (progress != 4) {
                            AppSettings.keyboardHeight = this.activity.dialogHeight;
                        } else {
                            // For example, step 4 gives dialogHeight plus dpToPixels of 160, step
                            // 3 plus 110, step 2 plus 60, and step 0 minus 20. Step 1 and any
                            // value above 4 keep dialogHeight.
                            AppSettings.keyboardHeight = this.activity.dialogHeight + AppSettings.dpToPixels(this.activity.getApplicationContext(), 160.0f);
                        }
                    } else {
                        AppSettings.keyboardHeight = this.activity.dialogHeight + AppSettings.dpToPixels(this.activity.getApplicationContext(), 110.0f);
                    }
                } else {
                    AppSettings.keyboardHeight = this.activity.dialogHeight + AppSettings.dpToPixels(this.activity.getApplicationContext(), 60.0f);
                }
            } else {
                AppSettings.keyboardHeight = this.activity.dialogHeight;
            }
        } else {
            AppSettings.keyboardHeight = this.activity.dialogHeight - AppSettings.dpToPixels(this.activity.getApplicationContext(), 20.0f);
        }
        AppSettings.progressDefault = progress;
        this.activity.editor.putInt("keyboardHeight", AppSettings.keyboardHeight);
        this.activity.editor.putInt("progressDefault", progress);
        // Writing the step and the height in one synchronous commit keeps the two stored values
        // paired.
        this.activity.editor.commit();
    }
}
