/*
 * On a tap, starts the image chooser with NotificationFlg set to false, then shows an interstitial
 * when adCounter is even.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.view.MotionEvent;

import com.gummybutton.GummyButton;

class OpenImageChooserListener implements GummyButton.OnTapListener {
    final MainActivity activity;

    OpenImageChooserListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onTap(MotionEvent motionEvent) {
        Intent intent = new Intent(this.activity.getApplicationContext(), ChooseImageActivity.class);
        intent.putExtra("NotificationFlg", false);
        this.activity.startActivity(intent);
        if (this.activity.adCounter % 2 == 0) {
            AdsHandler.instance.showInterstitial();
        }
        // adCounter lives on MainActivity and is shared with the other tap listeners.
        this.activity.adCounter++;
    }
}
