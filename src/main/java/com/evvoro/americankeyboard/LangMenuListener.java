/*
 * Handles the language screen's popup menu by matching the clicked item id and acting through the
 * activity that the nested settings listener holds. Privacy starts the privacy screen, and rate-us
 * views a market page for this package. Tell-a-friend shares plain text through a chooser.
 * More-apps opens the developer page only when the network check passes and shows a toast
 * otherwise.
 */
package com.evvoro.americankeyboard;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.cheetahl.keyboard.emoji.theme.info.R;

class LangMenuListener implements PopupMenu.OnMenuItemClickListener {
    final LangActivity.SettingsMenuClickListener host;

    LangMenuListener(LangActivity.SettingsMenuClickListener settingsMenuClickListener) {
        this.host = settingsMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Intent intent;
        if (menuItem.getItemId() == R.id.privacy) {
            intent = new Intent(this.host.activity, PrivacyPolicyActivity.class);
            this.host.activity.startActivity(intent);
        } else if (menuItem.getItemId() == R.id.rateus) {
            // startActivity throws if no app handles the market URI; the catch reports that with a
            // toast.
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
            // The shared text is the tellafriend string with the package name added directly after
            // it.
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
        // Every click is reported as handled, including ids matched by no branch.
        return true;
    }
}
