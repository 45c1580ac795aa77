/*
 * Handles the keypad settings screen's popup menu by matching the clicked item id and acting
 * through the activity held by the nested privacy listener. Privacy opens the privacy screen, and
 * rate-us views a market URI built from this package name. Tell-a-friend offers plain-text sharing
 * through a chooser. More-apps opens the developer page only when the network check succeeds and
 * shows a toast otherwise.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;

class KeypadMenuListener implements PopupMenu.OnMenuItemClickListener {
    final KeypadSettingActivity.PrivacyMenuClickListener host;

    KeypadMenuListener(KeypadSettingActivity.PrivacyMenuClickListener privacyMenuClickListener) {
        this.host = privacyMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent;
        if (menuItem.getItemId() == R.id.privacy) {
            intent = new Intent(this.host.activity, PrivacyPolicyActivity.class);
            this.host.activity.startActivity(intent);
        } else if (menuItem.getItemId() == R.id.rateus) {
            // Launching the market URI throws when no installed app handles it, so the catch shows
            // a toast in place of a crash.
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
            // The tellafriend string is concatenated directly with the package name to form the
            // shared text.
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
        // true is returned for every item, so the menu treats each click as consumed.
        return true;
    }
}
