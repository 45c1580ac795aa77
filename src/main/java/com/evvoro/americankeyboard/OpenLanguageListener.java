/*
 * On a tap, starts the language activity with no extras, then shows an interstitial when
 * MainActivity's shared adCounter is even and increments it.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.view.MotionEvent;

import com.gummybutton.GummyButton;

class OpenLanguageListener implements GummyButton.OnTapListener {
    final MainActivity activity;

    OpenLanguageListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTap(MotionEvent motionEvent) {
        this.activity.startActivity(new Intent(this.activity, LangActivity.class));
        if (this.activity.adCounter % 2 == 0) {
            AdsHandler.instance.showInterstitial();
        }
        this.activity.adCounter++;
    }
}
