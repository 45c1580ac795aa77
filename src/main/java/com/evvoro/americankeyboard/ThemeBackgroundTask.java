/*
 * Resets the keyboard background to a stock theme for the chooser's current orientation, off the
 * UI thread and behind a progress dialog. onPreExecute opens the dialog and reads theme_no, and
 * doInBackground applies that theme and clears the matching photo flag. onPostExecute reloads the
 * preview from that orientation's PNG in the files directory, hides the background card and
 * dismisses the dialog.
 */
package com.evvoro.americankeyboard;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

class ThemeBackgroundTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog progressDialog;
    final ChooseImageActivity.ThemeBackgroundClickListener owner;
    /**
     * This is set from theme_no in onPreExecute, with 0 when the key is absent, before
     * doInBackground reads it.
     */
    int themeNo = 0;

    ThemeBackgroundTask(ChooseImageActivity.ThemeBackgroundClickListener listener) {
        this.owner = listener;
    }

    @Override
    protected Void doInBackground(Void... voidArr) {
        if (this.owner.activity.landscape) {
            AppSettings.setLandscapeTheme(this.owner.activity.getApplicationContext(), this.themeNo);
        } else {
            AppSettings.setPortraitTheme(this.owner.activity.getApplicationContext(), this.themeNo);
        }
        if (this.owner.activity.landscape) {
            AppSettings.isPhotoSetLand = false;
            this.owner.activity.prefsEditor.putBoolean("isPhotoSetLand", false);
        } else {
            AppSettings.isPhotoSet = false;
            this.owner.activity.prefsEditor.putBoolean("isPhotoSet", false);
        }
        // apply returns at once and writes asynchronously, while commit blocks until written; the
        // older branch uses commit.
        if (Build.VERSION.SDK_INT >= 11) {
            this.owner.activity.prefsEditor.apply();
        } else {
            this.owner.activity.prefsEditor.commit();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void voidR) {
        if (this.owner.activity.landscape) {
            this.owner.activity.previewImage.setImageBitmap(BitmapFactory.decodeFile(this.owner.activity.getFilesDir() + "/keyboard_image_land.png"));
        } else {
            this.owner.activity.previewImage.setImageBitmap(BitmapFactory.decodeFile(this.owner.activity.getFilesDir() + "/keyboard_image.png"));
        }
        this.owner.activity.themeBackgroundCard.setVisibility(View.GONE);
        // progressDialog is only assigned in onPreExecute, which AsyncTask runs before this
        // method.
        this.progressDialog.dismiss();
        super.onPostExecute(voidR);
    }

    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(this.owner.activity);
        this.themeNo = this.owner.activity.prefs.getInt("theme_no", 0);
        this.progressDialog.setTitle("Please Wait..");
        this.progressDialog.setMessage("Setting Theme Background");
        this.progressDialog.show();
        super.onPreExecute();
    }
}
