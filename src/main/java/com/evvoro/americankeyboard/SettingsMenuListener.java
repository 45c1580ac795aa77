/*
 * Handles the main screen's popup menu by item id. Privacy opens PrivacyPolicyActivity, rate opens
 * this package's store page through a market: Uri, and share sends a plain-text message through a
 * chooser. More opens the developer page only when the activity reports a network connection.
 * Every click, including an unmatched id, is reported as handled.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;

/**
 * Overflow menu on the main screen, offering privacy policy, rate, share and more apps.
 */
class SettingsMenuListener implements PopupMenu.OnMenuItemClickListener {
    final MainActivity activity;

    SettingsMenuListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent;
        if (menuItem.getItemId() == R.id.privacy) {
            intent = new Intent(this.activity, PrivacyPolicyActivity.class);
            this.activity.startActivity(intent);
        } else if (menuItem.getItemId() == R.id.rateus) {
            // startActivity throws when no app handles market: Uris, and the catch turns that into
            // a toast instead of a crash.
            try {
                intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + this.activity.getPackageName()));
                this.activity.startActivity(intent);
            } catch (Exception unused) {
                Toast.makeText(this.activity.getApplicationContext(), "Playstore is Not Installed...!", 2).show();
            }
        } else if (menuItem.getItemId() == R.id.tellfriend) {
            intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.SUBJECT", "Take a look at:");
            // The shared text is the tellafriend string followed immediately by the package name,
            // with no separator added.
            intent.putExtra("android.intent.extra.TEXT", this.activity.getResources().getString(R.string.tellafriend) + this.activity.getPackageName());
            intent.setType("text/plain");
            this.activity.startActivity(Intent.createChooser(intent, "Share using"));
        } else if (menuItem.getItemId() == R.id.more) {
            if (this.activity.isNetworkAvailable()) {
                this.activity.openDeveloperPage();
            } else {
                Toast.makeText(this.activity, "No Internet Connection..", Toast.LENGTH_SHORT).show();
            }
        }
        return true;
    }
}
