/*
 * Turns the landscape height seek bar's position into a keyboard height once the finger lifts. It
 * stores that height in the static AppSettings fields and saves both the height and the step in
 * shared preferences. The base is the activity's halfWidth, shifted by a fixed dp amount for some
 * steps.
 */
package com.evvoro.americankeyboard;

import android.widget.SeekBar;

class KeyboardHeightLandSeekListener implements SeekBar.OnSeekBarChangeListener {
    final KeypadSettingActivity activity;

    KeyboardHeightLandSeekListener(KeypadSettingActivity keypadSettingActivity) {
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
        // The step is read from the activity's landHeightSeekBar rather than from the seekBar
        // argument.
        int progress = this.activity.landHeightSeekBar.getProgress();
        // Each seek bar step adds a fixed offset to the base landscape keyboard height
        if (progress != 0) {
            if (progress != 1) {
                if (progress != 2) {
                    if (progress == 3) {
                        // For example, step 3 gives halfWidth plus dpToPixels of 20, step 1 gives
                        // halfWidth minus 10, and step 0 gives minus 20. Step 2 and any value
                        // above 4 keep halfWidth.
                        AppSettings.keyboardHeightLand = this.activity.halfWidth + AppSettings.dpToPixels(this.activity.getApplicationContext(), 20.0f);
                    } else if (progress == 4) {
                        AppSettings.keyboardHeightLand = this.activity.halfWidth + AppSettings.dpToPixels(this.activity.getApplicationContext(), 40.0f);
                    } else {
                        AppSettings.keyboardHeightLand = this.activity.halfWidth;
                    }
                } else {
                    AppSettings.keyboardHeightLand = this.activity.halfWidth;
                }
            } else {
                AppSettings.keyboardHeightLand = this.activity.halfWidth - AppSettings.dpToPixels(this.activity.getApplicationContext(), 10.0f);
            }
        } else {
            AppSettings.dpToPixels(this.activity.getApplicationContext(), 20);
            AppSettings.keyboardHeightLand = this.activity.halfWidth - AppSettings.dpToPixels(this.activity.getApplicationContext(), 20.0f);
        }
        AppSettings.progressDefaultLand = progress;
        this.activity.editor.putInt("keyboardHeightLand", AppSettings.keyboardHeightLand);
        this.activity.editor.putInt("progressDefaultLand", progress);
        // commit writes synchronously, so both keys are stored before the handler returns.
        this.activity.editor.commit();
    }
}
