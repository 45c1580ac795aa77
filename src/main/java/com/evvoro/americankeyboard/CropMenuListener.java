/*
 * Handles the crop screen's popup menu by comparing the clicked item id with four menu ids,
 * reaching the activity through the nested settings listener it was built with. Privacy opens a
 * local screen and rate-us opens a market page for this package. Tell-a-friend opens a share
 * chooser, and more-apps opens the developer page only after the network check passes.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;

class CropMenuListener implements PopupMenu.OnMenuItemClickListener {
    final CropActivity.SettingsButtonListener host;

    CropMenuListener(CropActivity.SettingsButtonListener settingsButtonListener) {
        this.host = settingsButtonListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent;
        if (menuItem.getItemId() == R.id.privacy) {
            intent = new Intent(this.host.activity, PrivacyPolicyActivity.class);
            this.host.activity.startActivity(intent);
        } else if (menuItem.getItemId() == R.id.rateus) {
            // On a device with no app for the market scheme, startActivity throws, so the failure
            // becomes a toast instead of a crash.
            try {
                Intent intent2 = new Intent("android.intent.action.VIEW");
                intent2.setData(Uri.parse("market://details?id=" + this.host.activity.getPackageName()));
                this.host.activity.startActivity(intent2);
            } catch (Exception unused) {
                Toast.makeText(this.host.activity.getApplicationContext(), "Playstore is Not Installed...!", 2).show();
            }
        } else if (menuItem.getItemId() == R.id.tellfriend) {
            intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.SUBJECT", "Take a look at:");
            // The share text is the tellafriend string with the package name appended directly,
            // with no separator added here.
            intent.putExtra("android.intent.extra.TEXT", this.host.activity.getResources().getString(R.string.tellafriend) + this.host.activity.getPackageName());
            intent.setType("text/plain");
            this.host.activity.startActivity(Intent.createChooser(intent, "Share using"));
        } else if (menuItem.getItemId() == R.id.more) {
            if (this.host.activity.isNetworkAvailable()) {
                this.host.activity.openDeveloperPage();
            } else {
                Toast.makeText(this.host.activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
            }
        }
        // Returning true marks every click as handled, including ids that match no branch.
        return true;
    }
}
