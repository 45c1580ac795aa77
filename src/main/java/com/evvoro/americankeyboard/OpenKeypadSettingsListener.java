/*
 * On a tap, starts the keypad settings activity with backflg set to false, then counts the
 * navigation toward the interstitial alternation.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.view.MotionEvent;

import com.gummybutton.GummyButton;

class OpenKeypadSettingsListener implements GummyButton.OnTapListener {
    final MainActivity activity;

    OpenKeypadSettingsListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTap(MotionEvent motionEvent) {
        Intent intent = new Intent(this.activity.getApplicationContext(), KeypadSettingActivity.class);
        intent.putExtra("backflg", false);
        this.activity.startActivity(intent);
        // Show an interstitial on every other navigation
        if (this.activity.adCounter % 2 == 0) {
            AdsHandler.instance.showInterstitial();
        }
        // The counter is shared by all the main screen's tap listeners, so from 0 the taps go
        // show, skip, show, regardless of which button is tapped.
        this.activity.adCounter++;
    }
}
