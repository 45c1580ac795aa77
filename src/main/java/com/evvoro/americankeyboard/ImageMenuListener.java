/*
 * Handles the image chooser's popup menu by testing the clicked item id against four menu ids and
 * launching the matching screen or intent. It does this through the activity owned by the nested
 * settings listener. The privacy and more-apps items stay inside the app; more-apps first checks
 * the network and shows a toast when offline. The rate-us and tell-a-friend items hand off to
 * other apps.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;

class ImageMenuListener implements PopupMenu.OnMenuItemClickListener {
    final ChooseImageActivity.SettingsMenuClickListener host;

    ImageMenuListener(ChooseImageActivity.SettingsMenuClickListener settingsMenuClickListener) {
        this.host = settingsMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent;
        if (menuItem.getItemId() == R.id.privacy) {
            intent = new Intent(this.host.activity, PrivacyPolicyActivity.class);
            this.host.activity.startActivity(intent);
        } else if (menuItem.getItemId() == R.id.rateus) {
            // Starting the market intent throws when nothing on the device handles that scheme;
            // the catch turns the failure into a toast.
            try {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + this.host.activity.getPackageName()));
                this.host.activity.startActivity(intent);
            } catch (Exception unused) {
                Toast.makeText(this.host.activity.getApplicationContext(), "Playstore is Not Installed...!", 2).show();
            }
        } else if (menuItem.getItemId() == R.id.tellfriend) {
            Intent intent2 = new Intent();
            intent2.setAction("android.intent.action.SEND");
            intent2.putExtra("android.intent.extra.SUBJECT", "Take a look at:");
            // The text sent is the tellafriend string with the package name appended directly.
            intent2.putExtra("android.intent.extra.TEXT", this.host.activity.getResources().getString(R.string.tellafriend) + this.host.activity.getPackageName());
            intent2.setType("text/plain");
            this.host.activity.startActivity(Intent.createChooser(intent2, "Share using"));
        } else if (menuItem.getItemId() == R.id.more) {
            if (this.host.activity.isNetworkAvailable()) {
                this.host.activity.openDeveloperPage();
            } else {
                Toast.makeText(this.host.activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
            }
        }
        // The click is always reported as handled, whatever the id.
        return true;
    }
}
