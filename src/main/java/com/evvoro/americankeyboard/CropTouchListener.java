/*
 * Turns touches on the crop image into a transform by feeding every event to four gesture
 * detectors and then rebuilding the image matrix. The matrix comes from the activity's scale,
 * rotation and centre fields.
 */
package com.evvoro.americankeyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class CropTouchListener implements View.OnTouchListener {
    final CropActivity cropActivity;

    CropTouchListener(CropActivity cropActivity) {
        this.cropActivity = cropActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.cropActivity.scaleDetector.onTouchEvent(motionEvent);
        this.cropActivity.rotateDetector.onTouchEvent(motionEvent);
        this.cropActivity.panDetector.onTouchEvent(motionEvent);
        this.cropActivity.opacityDetector.onTouchEvent(motionEvent);
        // Rotate around the centre of the scaled image, then move that centre to the focus point
        float pivotX = this.cropActivity.imageWidth * this.cropActivity.scaleFactor / 2.0f;
        float pivotY = this.cropActivity.imageHeight * this.cropActivity.scaleFactor / 2.0f;
        // Resetting first makes each event build the matrix from zero; without it, transforms
        // would pile up across events.
        this.cropActivity.baseMatrix.reset();
        this.cropActivity.baseMatrix.postScale(this.cropActivity.scaleFactor, this.cropActivity.scaleFactor);
        this.cropActivity.baseMatrix.postRotate(this.cropActivity.rotationOffset, pivotX, pivotY);
        // For example, width 400 at scale 1.5 gives pivotX 300, and a centerX of 540 shifts the
        // image 240, so its centre lands at 540.
        this.cropActivity.baseMatrix.postTranslate(this.cropActivity.centerX - pivotX, this.cropActivity.centerY - pivotY);
        ((ImageView) view).setImageMatrix(this.cropActivity.baseMatrix);
        // Returning true keeps the rest of the gesture coming to this listener.
        return true;
    }
}
