/*
 * Handles the font screen's popup menu by matching the clicked item id and acting through the
 * activity held by the nested settings listener. Privacy starts the privacy screen, and rate-us
 * opens a market page built from this package name. Tell-a-friend sends plain text through a share
 * chooser. More-apps opens the developer page only when isNetworkAvailable reports a connection,
 * otherwise it shows a toast.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;

class FontMenuListener implements PopupMenu.OnMenuItemClickListener {
    final FontActivity.FontSettingsButtonListener host;

    FontMenuListener(FontActivity.FontSettingsButtonListener fontSettingsButtonListener) {
        this.host = fontSettingsButtonListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent;
        if (menuItem.getItemId() == R.id.privacy) {
            intent = new Intent(this.host.activity, PrivacyPolicyActivity.class);
            this.host.activity.startActivity(intent);
        } else if (menuItem.getItemId() == R.id.rateus) {
            // If no app can handle the market URI, startActivity throws, and the catch turns that
            // into a toast.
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
            // The share text is the tellafriend resource string followed directly by the package
            // name.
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
        // Returning true marks the click consumed, even for an id that matches none of the four
        // branches.
        return true;
    }
}
