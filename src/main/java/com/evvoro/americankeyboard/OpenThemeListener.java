/*
 * On a tap, starts the theme activity for a result with flgbool set to false, then applies the
 * same even-count interstitial rule as the other tap listeners.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.view.MotionEvent;

import com.gummybutton.GummyButton;

class OpenThemeListener implements GummyButton.OnTapListener {
    final MainActivity activity;

    OpenThemeListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTap(MotionEvent motionEvent) {
        Intent intent = new Intent(this.activity.getApplicationContext(), ThemeActivity.class);
        intent.putExtra("flgbool", false);
        // Request code 6 is the value MainActivity's result callback receives for this launch.
        this.activity.startActivityForResult(intent, 6);
        if (this.activity.adCounter % 2 == 0) {
            AdsHandler.instance.showInterstitial();
        }
        this.activity.adCounter++;
    }
}
