/*
 * On a tap, starts the font activity with fontflg set to false. It then shows an interstitial when
 * MainActivity's adCounter is even, and increments that counter after each tap.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.view.MotionEvent;

import com.gummybutton.GummyButton;

class OpenFontListener implements GummyButton.OnTapListener {
    final MainActivity activity;

    OpenFontListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTap(MotionEvent motionEvent) {
        Intent intent = new Intent(this.activity.getApplicationContext(), FontActivity.class);
        intent.putExtra("fontflg", false);
        this.activity.startActivity(intent);
        if (this.activity.adCounter % 2 == 0) {
            AdsHandler.instance.showInterstitial();
        }
        this.activity.adCounter++;
    }
}
